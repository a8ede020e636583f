/*
 * Drives the product detail screen under Robolectric against the shared backend server. The start
 * helper opens it with a product's extras and waits for the tab strip to fill, and the tabs,
 * shownPage and rows helpers read back the tab titles and each row's visible texts. The tests
 * cover the toolbar, year and MSRP, each region's rows, won prices in Korea locale, the open
 * button's link and favourites. The last tests build StockViewAdapter on products parsed here to
 * pin its row rules case by case.
 */
package com.rendato.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.gson.Gson;
import com.parse.ParseInstallation;
import com.squareup.okhttp.ConnectionPool;
import com.rendato.mobile.adapter.StockViewAdapter;
import com.rendato.mobile.fragments.Region;
import com.rendato.mobile.model.Product;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailedStockInfoActivityTest {

    @Before
    public void setUp() {
        // Besides starting the server once, this repoints the proxy at it, undoing a test that
        // pointed it at its own server.
        Backend.start();
    }

    /** Started as the list screens' detail buttons do; returns once the detail has arrived. */
    private static DetailedStockInfoActivity start(String pid, String name) {
        // These are the same two extras the list adapters' detail buttons put.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedStockInfoActivity.class)
                .putExtra("product_name", name).putExtra("product_pid", pid);
        DetailedStockInfoActivity activity = Robolectric.buildActivity(DetailedStockInfoActivity.class, intent).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        // start knows the detail has loaded by waiting on the tab strip while the looper is idled.
        Backend.await(() -> tabs.getChildCount() > 0);
        return activity;
    }

    private static List<String> tabs(DetailedStockInfoActivity activity) {
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static ListView shownPage(DetailedStockInfoActivity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // Idling after the click lets the pager switch to that tab before its page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
    }

    /** Each row's shown texts: shop, price, KRW conversion, saving, lowest price. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView asks the adapter for a new view for each position.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int id : new int[] {R.id.marketLabel, R.id.price, R.id.convertedPrice, R.id.discountAmount, R.id.lowestPrice}) {
                TextView t = row.findViewById(id);
                // Hidden or empty views are left out, so a row with no saving lists only the texts
                // it shows.
                if (t.getVisibility() == View.VISIBLE && t.length() > 0) {
                    s.append(s.length() > 0 ? " " : "").append(t.getText());
                }
            }
            rows.add(s.toString());
        }
        return rows;
    }

    private static String text(DetailedStockInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarShowsNameAndBackArrowLeaves() {
        DetailedStockInfoActivity activity = start("75105", "Millennium Falcon");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Millennium Falcon", toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                // The navigation arrow is the toolbar's ImageButton child; clicking it should
                // finish the activity.
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsYearAndMsrpOrNa() throws Exception {
        DetailedStockInfoActivity activity = start("75105", "Millennium Falcon");
        assertEquals("2015", text(activity, R.id.text_year));
        assertEquals("$149.99", text(activity, R.id.text_msrp));

        Path data = Files.createTempFile("detail", ".json");
        // One product with no year data, served by a second server, so the year should fall back
        // to N/A.
        Files.write(data, "{\"products\":[{\"_id\":\"1\",\"name\":\"Plain\",\"price\":5}]}".getBytes());
        BackendServer own = BackendServer.start(data);
        BackendServer.pointProxyAt(own.getPort());
        ConnectionPool.getDefault().evictAll(); // else a kept connection reaches the first server
        try {
            assertEquals("N/A", text(start("1", "Plain"), R.id.text_year));
        } finally {
            // Stopped and evicted again so that later tests do not reuse a connection to this
            // server.
            own.stop();
            Files.delete(data);
            ConnectionPool.getDefault().evictAll();
        }
    }

    @Test
    public void tabsShowEachRegionsShopRows() {
        DetailedStockInfoActivity activity = start("75105", "Millennium Falcon");
        assertEquals(Arrays.asList("US", "EU"), tabs(activity));
        // Savings are taken from the $149.99 MSRP, and the expected percents are whole numbers:
        // for Walmart, 149.99 - 114.99 = 35.00 and 35.00 / 149.99 = 23.3%, shown as 23.0%; for
        // Toys"R"Us, 10.00 / 149.99 = 6.7%, shown as 7.0%. The LEGO row equals the MSRP and shows
        // no saving, and the warehouse row shows no lowest price.
        assertEquals(Arrays.asList("LEGO Shop US $149.99 $149.99", "Amazon US $119.99 $30.00(20.0%) $115.00",
                "Walmart $114.99 $35.00(23.0%) $114.99", "Toys\"R\"Us US $139.99 $10.00(7.0%) $129.99",
                "Amazon US Warehouse Deals $101.50 $48.49(32.0%)"), rows(shownPage(activity, 0)));
        assertEquals(Arrays.asList("Amazon UK $125.00 $24.99(17.0%) $120.00", "Amazon DE $134.00 $15.99(11.0%) $130.00",
                "Amazon FR $140.00 $9.99(7.0%) $138.00", "Amazon ES $118.00 $31.99(21.0%) $118.00"),
                rows(shownPage(activity, 1)));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreaLocaleAddsWonPricesAndKrTabFirst() {
        // At 1100 won to the dollar, Amazon US 119.99 converts to 131,989 and Amazon JP 129.99 to
        // 142,989.
        MainApplication.exchangeRates.put("KRW", 1100.0);
        DetailedStockInfoActivity activity = start("75105", "Millennium Falcon");
        // The MSRP line adds the KR price after a slash.
        assertEquals("$149.99/₩199,900", text(activity, R.id.text_msrp));
        assertEquals(Arrays.asList("KR", "US", "EU"), tabs(activity));
        // Homeplus saves 199,900 - 159,900 = 40,000, which is 20.0% of the KR shop price.
        assertEquals(Arrays.asList("LEGO Shop KR ₩199,900 ₩199,900", "Homeplus ₩159,900 ₩40,000(20.0%) ₩159,900"),
                rows(shownPage(activity, 0)));
        assertEquals("Amazon US $119.99 (₩131,989) $30.00(20.0%) $115.00", rows(shownPage(activity, 1)).get(1));
        // Row 4 of the third tab, which is EU in this locale.
        assertEquals("Amazon JP $129.99 (₩142,989) $20.00(13.0%) $125.00", rows(shownPage(activity, 2)).get(4));
    }

    @Test
    public void openButtonOpensShopLink() {
        DetailedStockInfoActivity activity = start("75105", "Millennium Falcon");
        ListView list = shownPage(activity, 0);
        // Row 3 of the US page is the Toys"R"Us row; its open button should start a view intent on
        // the truus record's link.
        list.getAdapter().getView(3, null, list).findViewById(R.id.openBtn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://click.example/truus/75105", view.getDataString());
    }

    @Test
    public void addToFavouritesKeepsEarlierOnes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An id saved beforehand, so the click must add to the set rather than replace it.
        prefs.edit().putStringSet("pref_fav_items", new HashSet<>(Arrays.asList("60110"))).commit();
        DetailedStockInfoActivity activity = start("75105", "Millennium Falcon");
        activity.findViewById(R.id.add_to_favorite).performClick();
        assertEquals("Added 75105", ShadowToast.getTextOfLatestToast());
        HashSet<String> both = new HashSet<>(Arrays.asList("60110", "75105"));
        assertEquals(both, prefs.getStringSet("pref_fav_items", null));
        // The same two ids must also reach the Parse installation's fav_items list.
        assertEquals(both, new HashSet<>(ParseInstallation.getCurrentInstallation().getList("fav_items")));
    }

    // Rules of StockViewAdapter, on products made here.

    private static ListView list(Region region, String productJson) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Gson accepts the bare keys and single quotes used below and maps them onto a Product,
        // with no network involved.
        list.setAdapter(new StockViewAdapter(RuntimeEnvironment.getApplication(), region,
                new Gson().fromJson(productJson, Product.class), null));
        return list;
    }

    private static String link(ListView list, int row) throws Exception {
        // The open button's tag is a JSONObject whose url is the link that row opens.
        return ((JSONObject) list.getAdapter().getView(row, null, list).findViewById(R.id.openBtn).getTag()).getString("url");
    }

    @Test
    public void usRowsOutOfStockSavingLowestAndWarehouse() throws Exception {
        ListView list = list(Region.REGION_US, "{price:100, legous:{link:'l', price:0, lp:90}, amazonus:{link:'a', price:80},"
                + " targetus:{price:50}, walmart:{link:'w', affl:'wa', price:120}, amazonuswd:{price:70, lp:60}}");
        // From the JSON: legous at price 0 shows Out of stock and $90.00 from its lp. Amazonus at
        // 80 against a price of 100 saves 20.00, or 20.0%. Targetus has no link and gets no row.
        // Walmart at 120 shows no saving. Amazonuswd at 70 saves 30.00 and shows no lowest price
        // although its lp is 60.
        assertEquals(Arrays.asList("LEGO Shop US Out of stock $90.00", "Amazon US $80.00 $20.00(20.0%)",
                "Walmart $120.00", "Amazon US Warehouse Deals $70.00 $30.00(30.0%)"), rows(list));
        // Walmart opens its affl value rather than its link, and the warehouse row opens the
        // amazonus link.
        assertEquals("wa", link(list, 2));
        assertEquals("a", link(list, 3));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void outOfStockRowHidesARecycledConversion() {
        MainApplication.exchangeRates.put("KRW", 1100.0);
        ListView list = list(Region.REGION_US, "{legous:{link:'l', price:0}, amazonus:{link:'a', price:80}}");
        View inStock = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, inStock.findViewById(R.id.convertedPrice).getVisibility());
        // The in-stock row is passed back as convertView for the out-of-stock row.
        View outOfStock = list.getAdapter().getView(0, inStock, list);
        assertSame(inStock, outOfStock);
        // The reused view must hide the conversion that the earlier bind showed.
        assertEquals(View.GONE, outOfStock.findViewById(R.id.convertedPrice).getVisibility());
    }

    @Test
    public void amazonuswdNeedsPositivePriceAndAmazonusLink() {
        // Warehouse deals alone give no row, and an amazonus entry without a link gives neither
        // row; a warehouse price of 0 leaves only the amazonus row.
        assertEquals(0, list(Region.REGION_US, "{amazonuswd:{price:70}}").getCount());
        assertEquals(0, list(Region.REGION_US, "{amazonus:{price:80}, amazonuswd:{price:70}}").getCount());
        assertEquals(1, list(Region.REGION_US, "{amazonus:{link:'a', price:80}, amazonuswd:{price:0}}").getCount());
    }
}
