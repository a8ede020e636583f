/*
 * Robolectric tests that open list screens from MainActivity's drawer and check their rows, shop
 * and price intents, search behaviour, notification history and favourites. Before each test a
 * default CookieHandler is put in place that records the path and query of every request the app's
 * HTTP client makes. The activity is built only after that, so requests made at startup are
 * recorded too, and the earlier handler is put back after the test. open() waits for a minimum row
 * count, and requestsTo() filters the recorded requests by prefix.
 */
package com.rendato.mobile;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendato.mobile.adapter.ProductListAdapter;
import com.rendato.mobile.model.NotificationEntry;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Warehouse, New items, Search, Notification history and Favourites, each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /** The app's HTTP requests (path?query): its HTTP client asks the default CookieHandler for each one. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Read when the test instance is built and put back in tearDown, so the recording handler does
     * not carry over into other tests.
     */
    private final CookieHandler previous = CookieHandler.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        // Returning an empty map adds no cookies. The handler is only used to see which requests
        // the client makes.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // A request without a query is recorded with "?null", because Java string
                // concatenation turns a null into "null".
                requests.add(uri.getPath() + "?" + uri.getQuery());
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CookieHandler.setDefault(previous);
    }

    /** Chooses drawer item pos and waits until the shown list has at least n rows. */
    private ListView open(int pos, int n) {
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ListFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container)).getListView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Product) list.getAdapter().getItem(i)).get_id());
        }
        return ids;
    }

    /**
     * Matches by prefix, so a path alone finds every query sent to it.
     */
    private List<String> requestsTo(String path) {
        List<String> found = new ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(path)) {
                found.add(r);
            }
        }
        return found;
    }

    private Intent clicked(View row, int buttonId) {
        row.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void warehouseRowsWithSavingsKrwAndButtons() {
        // The converted won price needs the exchange rate, so the test waits for it before opening
        // the screen.
        Backend.await(() -> MainApplication.getExchangeRate("KRW") > 0);
        ListView list = open(3, 1);
        assertEquals(Arrays.asList("10251", "75105", "71040"), ids(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("$169.99", text(row, R.id.itemPrice));
        assertEquals("$139.0", text(row, R.id.salePrice));
        // 169.99 − 139.0 = 30.99, with the percentage shown as 18.0.
        assertEquals("$30.99(18.0%)", text(row, R.id.savePrice));
        assertEquals("(₩162,004)", text(row, R.id.convertedSalePrice));
        Intent shop = clicked(row, R.id.openShop);
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://www.amazon.com/gp/aw/ol/B0163FX4W6/ref=mw_dp_olp?ie=UTF8&condition=used&m=A2L77EE7U53NWQ",
                shop.getDataString());
        Intent prices = clicked(row, R.id.openPrices);
        assertEquals(DetailedStockInfoActivity.class.getName(), prices.getComponent().getClassName());
        assertEquals("10251", prices.getStringExtra("product_pid"));
        assertEquals("Brick Bank", prices.getStringExtra("product_name"));
    }

    @Test
    public void warehouseLinkRewriteAndSavingsOnlyWhenCheaper() {
        // Product 1's link has a /gp/product/ path, which is rewritten to the used-offer URL.
        // Product 2's link ends in a slash and gets "?m=", and product 3's already has a query and
        // gets "&m=".
        Products products = new Gson().fromJson("{products: ["
                + "{_id: '1', price: 10, amazonuswd: {price: 10}, amazonus: {link: 'http://a.example/gp/product/B0X1/ref=x'}},"
                + "{_id: '2', price: 10, amazonuswd: {price: 9}, amazonus: {link: 'http://a.example/shop/'}},"
                + "{_id: '3', price: 10, amazonuswd: {price: 11}, amazonus: {link: 'http://a.example/?id=3'}},"
                + "{_id: '4', price: 10}, {_id: '5', price: 10, amazonuswd: {price: 9}}]}", Products.class);
        ProductListAdapter adapter = new ProductListAdapter(activity, products);
        String[] urls = {"http://www.amazon.com/gp/aw/ol/B0X1/ref=mw_dp_olp?ie=UTF8&condition=used&m=A2L77EE7U53NWQ",
                "http://a.example/shop/?m=A2L77EE7U53NWQ", "http://a.example/?id=3&m=A2L77EE7U53NWQ"};
        // Only product 2's warehouse price (9) is below its list price (10). Product 1's is equal,
        // and product 3's (11) is higher.
        int[] savings = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(urls[i], clicked(row, R.id.openShop).getDataString());
            assertEquals(savings[i], row.findViewById(R.id.savePrice).getVisibility());
            // Without the Korean locale, no converted price is shown.
            assertEquals(View.GONE, row.findViewById(R.id.convertedSalePrice).getVisibility());
        }
        // A row reused for a product without a listing keeps nothing of the earlier one and
        // offers no shop; a listing without a store link opens nothing.
        View reused = adapter.getView(3, adapter.getView(1, null, null), null);
        assertEquals("", text(reused, R.id.salePrice));
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.savePrice).getVisibility());
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.openShop).getVisibility());
        // Product 5 has a warehouse price but no market entry with a link.
        assertNull(clicked(adapter.getView(4, null, null), R.id.openShop));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void newItemsShowKrNamePriceAndCategory() {
        // Position 4 is the new-items list. Under ko-rKR it shows Korean names and both prices.
        ListView list = open(4, 1);
        assertEquals(9, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("70905", text(row, R.id.product_id));
        assertEquals("배트모빌", text(row, R.id.product_name));
        assertEquals("$59.99/₩79,900", text(row, R.id.product_price));
        assertEquals("레고 배트맨 무비", text(row, R.id.product_category));
    }

    @Test
    public void searchWarnsOnShortQueryOrdersByIdAndKeepsListWhenNotFound() {
        ListView list = open(6, 0);
        SearchView search = activity.findViewById(R.id.search_view);
        search.setQuery("7", true);
        // A one-character query gives a minimum-length warning.
        assertEquals(activity.getString(R.string.warn_keyworld_min_length), ShadowToast.getTextOfLatestToast());

        search.setQuery("er", true);
        Backend.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("10244", "21108", "31050", "79003"), ids(list));   // sent as 31050, 10244, 21108, 79003
        // Exactly one request, so the one-character query sent nothing.
        assertEquals(Arrays.asList("/apiv2/mobile/search-products?term=er"), requestsTo("/apiv2/mobile/search-products"));

        search.setQuery("zzz", true);
        String notFound = activity.getString(R.string.warn_search_not_found);
        Backend.await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        // A search that finds nothing keeps the four earlier rows.
        assertEquals(4, list.getAdapter().getCount());

        // A "not found" that comes after the user has left the screen is dropped.
        search.setQuery("zzzz", true);
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 0, 0);
        Backend.await(() -> requestsTo("/apiv2/mobile/search-products?term=zzzz").size() == 1);
        long until = System.currentTimeMillis() + 500;
        // Waits a further 500 ms after the request goes out, so the late answer is handled while
        // the test is still running.
        Backend.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void notificationHistoryNewestFirstDropsOldAndOpensLink() {
        NotificationDbHelper db = NotificationDbHelper.getInstance(activity);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        // Two days ago plus one hour, which is 47 hours old.
        db.insertNotification(entry("kept", cal));                    // just inside two days
        cal.add(Calendar.HOUR_OF_DAY, -2);
        // Moved back two hours, to 49 hours old.
        db.insertNotification(entry("old", cal));                     // just past two days
        db.insertNotification(entry("new", Calendar.getInstance()));

        ListView list = open(7, 0);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("new", text(row, R.id.notiTitle));
        assertEquals("kept", text(list.getAdapter().getView(1, null, list), R.id.notiTitle));
        // The database also holds only two entries after the screen opens, so the old entry was
        // deleted and not just hidden.
        assertEquals(2, db.getAllNotifications().size());

        list.performItemClick(row, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/new", view.getDataString());
    }

    private static NotificationEntry entry(String title, Calendar when) {
        NotificationEntry e = new NotificationEntry();
        e.title = title;
        e.pid = "60110";
        e.market = "legous";
        e.link = "http://shop.example/" + title;
        // Ten digits, two each for year, month, day, hour and minute, so larger numbers are later
        // times within one century.
        e.timestamp = Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(when.getTime()));
        return e;
    }

    @Test
    public void favouritesShowStoredSetsAndSendNothingWithoutAny() {
        // Position 8 is the favourites list. With no stored set, it shows no rows.
        ListView list = open(8, 0);
        assertEquals(0, list.getAdapter().getCount());

        Set<String> favs = new HashSet<>(Arrays.asList("10251", "60110"));
        // commit() writes synchronously, so the reopened screen reads the new set.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putStringSet("pref_fav_items", favs).commit();
        list = open(8, 2);
        assertEquals(favs, new HashSet<>(ids(list)));
        assertEquals("Brick Bank", text(list.getAdapter().getView(ids(list).indexOf("10251"), null, list), R.id.product_name));
        List<String> sent = requestsTo("/apiv3/mobile/products/customlist");
        // One request in total, which shows the first, empty open sent none.
        assertEquals(1, sent.size());
        // The ids go in the query joined by commas. They are compared as a set because their order
        // is not checked.
        assertEquals(favs, new HashSet<>(Arrays.asList(sent.get(0).replace("/apiv3/mobile/products/customlist?ids=", "").split(","))));
    }
}
