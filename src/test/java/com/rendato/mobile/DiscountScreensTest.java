/*
 * Robolectric tests that open the discount screens from MainActivity's drawer and check their
 * rows, sort dialogs, market switches, paging and the intents their buttons start, against a
 * backend started before each test. open() builds the activity lazily, so every screen a test
 * opens shares one activity. choose(), click() and texts() drive and read views, while loadMore()
 * and failures() count log lines under a screen's tag to tell that a response has come in. Some
 * tests give hand-written Gson products straight to a fragment. The paging test and the no-answer
 * test move the proxy away and restart the default backend in finally.
 */
package com.rendato.mobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendato.mobile.adapter.DomesticDiscountViewHolder;
import com.rendato.mobile.adapter.DomesticDiscountAdapter;
import com.rendato.mobile.fragments.DiscountFragment;
import com.rendato.mobile.fragments.UsDiscountFragment;
import com.rendato.mobile.model.DiscountItem;
import com.rendato.mobile.model.KRProduct;
import com.rendato.mobile.model.Product;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 7 and 10: the discount lists (by market, US, domestic) and the retired list. */
@RunWith(RobolectricTestRunner.class)
public class DiscountScreensTest {

    /**
     * Null at the start of each test, because JUnit makes a new instance per test, and then set by
     * the first open() call.
     */
    private MainActivity activity;

    /**
     * Tests that move the proxy call Backend.start() again in their finally blocks, so later tests
     * still see the default data.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void discountsByMarket() {
        View root = open(2);
        ListView list = root.findViewById(android.R.id.list);
        // The converted price column is only read once a KRW rate is known as well as an adapter.
        Backend.await(() -> list.getAdapter() != null && MainApplication.getExchangeRate("KRW") > 0);
        assertEquals(asList("70905", "60110", "75105", "31050", "42056"), ids(list));
        View row = row(list, 0);
        // Saving 59.99 − 47.99 = 12.0, and 12.0 / 59.99 is 20.0%.
        assertEquals("$59.99 $47.99 $12.0(20.0%) (₩55,932)",
                texts(row, R.id.itemPrice, R.id.salePrice, R.id.savePrice, R.id.convertedSalePrice));
        assertEquals(time("2017-01-09T09:00:00Z"), texts(row, R.id.itemUpdated));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lowestFlag).getVisibility());
        // The second row is not the lowest price, so its flag is hidden but keeps its space
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.lowestFlag).getVisibility());
        assertEquals("http://www.amazon.com/dp/B01JRA9RCM", click(row, R.id.openShop).getDataString());
        // Price details open as a separate activity that is given the product id as an extra.
        Intent detail = click(row, R.id.openPrices);
        assertEquals(DetailedStockInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("70905", detail.getStringExtra("product_pid"));

        // The sort dialog re-sorts the loaded rows: the adapter stays, so nothing was reloaded.
        ListAdapter loaded = list.getAdapter();
        // Sort item 0 gives back the first order shown, and item 2 gives the name order (the US
        // test checks its label).
        choose(root, R.id.btn_sort, 1);
        assertEquals(asList("60110", "70905", "75105", "42056", "31050"), ids(list));
        choose(root, R.id.btn_sort, 0);
        assertEquals(asList("70905", "60110", "75105", "31050", "42056"), ids(list));
        choose(root, R.id.btn_sort, 2);
        assertEquals(asList("31050", "60110", "75105", "42056", "70905"), ids(list));
        // The same adapter instance proves the rows were re-sorted in place and not fetched again.
        assertSame(loaded, list.getAdapter());

        // Walmart: reloaded, sorted by name; its affiliate link when it has one, else its link.
        choose(root, R.id.btn_market, 7);
        // A market change puts in a new adapter, so waiting for it to differ from the earlier one
        // marks the reload.
        Backend.await(() -> list.getAdapter() != loaded);
        assertEquals("Walmart ▼", texts(root, R.id.btn_market));
        assertEquals(asList("10255", "75105", "70905"), ids(list));
        // The second row has an affiliate link, while the third falls back to the product's own
        // link.
        assertEquals("http://click.example/walmart/75105", click(row(list, 1), R.id.openShop).getDataString());
        assertEquals("http://www.walmart.com/product/70905", click(row(list, 2), R.id.openShop).getDataString());
    }

    @Test
    public void usDiscounts() {
        // Without the Korean locale, drawer position 1 is the US list. Under ko-rKR the same
        // position shows the domestic list.
        View root = open(1);
        ListView list = root.findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(asList("70905", "31050", "75105", "60110", "42056", "21305", "10255"), ids(list));
        View row = row(list, 0);
        // Saving 59.99 − 44.99 = 15.0, which is 25.0% of 59.99.
        assertEquals("$59.99 $44.99 Yoyo.com $15.0(25.0%)",
                texts(row, R.id.itemPrice, R.id.salePrice, R.id.itemMarket, R.id.savePrice));
        assertEquals(time("2017-01-12T09:00:00Z"), texts(row, R.id.itemUpdated));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lowestFlag).getVisibility());
        assertEquals("http://click.example/yoyo/70905", click(row, R.id.openShop).getDataString());
        assertEquals("70905", click(row, R.id.openPrices).getStringExtra("product_pid"));

        choose(root, R.id.btn_sort, 2);
        // The button label names the chosen sort, followed by ▼.
        assertEquals("Name ▼", texts(root, R.id.btn_sort));
        assertEquals(asList("10255", "31050", "60110", "21305", "75105", "42056", "70905"), ids(list));
        choose(root, R.id.btn_sort, 1);
        assertEquals(asList("42056", "70905", "21305", "75105", "31050", "60110", "10255"), ids(list));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void domesticDiscounts() {
        // Position 1 under ko-rKR is the domestic list, which shows a spinner while its first
        // request is under way.
        View root = open(1);
        View spinner = root.findViewById(R.id.progress_container_id);
        ViewGroup recycler = root.findViewById(R.id.list_container_id);
        // Child 0 of the container is the list and child 1 is the refresh indicator checked after
        // the pull.
        ListView list = (ListView) recycler.getChildAt(0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(View.GONE, spinner.getVisibility());
        // The default market is the first one the adapter handles, LEGO Shop KR.
        assertEquals("LEGO Shop KR ▼", texts(root, R.id.btn_market));
        List<String> legokr = asList("31050", "10251", "60110", "71040", "75105");
        assertEquals(legokr, column(list, R.id.product_id));
        // 35,900 − 32,300 = 3,600 won, and 3,600 / 35,900 is about 10.03%, shown as 10%.
        assertEquals("35,900원 32,300원 3,600원 (10%)",
                texts(row(list, 0), R.id.product_price, R.id.sale_price, R.id.save_amount));
        assertEquals("http://click.example/legokr/31050", click(row(list, 0), R.id.openShop).getDataString());

        // Pull-to-refresh at the top; the user then scrolls to the end, which asks for the next
        // page: it is empty and appends nothing. A second later the refresh stops at the top.
        pull(list);
        // The pull shows the refresh indicator right away, before any response.
        assertEquals(View.VISIBLE, recycler.getChildAt(1).getVisibility());
        loadMore(list, "DOM_DISCOUT");
        // The list has scrolled off the top while the refresh is still running.
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertEquals(legokr, column(list, R.id.product_id));
        // Moving the main looper on by 1.1 s runs the delayed end of the refresh, which hides the
        // indicator and scrolls back to row 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, recycler.getChildAt(1).getVisibility());
        assertEquals(0, list.getFirstVisiblePosition());

        // Homeplus, from page 1 again (the load-more moved the page on); its link is wrapped.
        ListAdapter before = list.getAdapter();
        choose(root, R.id.btn_market, 3);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Backend.await(() -> list.getAdapter() != before);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Homeplus ▼", texts(root, R.id.btn_market));
        assertEquals(asList("75105", "42056", "70905"), column(list, R.id.product_id));
        View row = row(list, 0);
        // 199,900 − 159,900 = 40,000 won, which is 20% of 199,900.
        assertEquals("199,900원 159,900원 40,000원 (20%)",
                texts(row, R.id.product_price, R.id.sale_price, R.id.save_amount));
        // The wrapped link carries the shop's product URL, percent-encoded, in its tu parameter.
        assertEquals("http://click.linkprice.com/click.php?m=homeplus1&a=YOUR_AFFILIATE_ID&l=9999&l_cd1=3&l_cd2=0"
                + "&tu=http%3A%2F%2Fdirect.homeplus.co.kr%2Fproduct%2F75105", click(row, R.id.openShop).getDataString());

        // Sort by price, from page 1 again; then E-Mart in that order, its link wrapped too.
        loadMore(list, "DOM_DISCOUT");
        ListAdapter homeplus = list.getAdapter();
        choose(root, R.id.btn_sort, 1);
        Backend.await(() -> list.getAdapter() != homeplus);
        assertEquals(asList("70905", "75105", "42056"), column(list, R.id.product_id));
        ListAdapter byPrice = list.getAdapter();
        choose(root, R.id.btn_market, 2);
        Backend.await(() -> list.getAdapter() != byPrice);
        assertEquals(asList("70905", "60110", "42056"), column(list, R.id.product_id));
        assertEquals("http://click.linkprice.com/click.php?m=emart&a=YOUR_AFFILIATE_ID&l=9999&l_cd1=3&l_cd2=0"
                + "&tu=http%3A%2F%2Femart.ssg.com%2Fproduct%2F70905", click(row(list, 0), R.id.openShop).getDataString());
    }

    @Test
    public void retiredItems() {
        // Drawer position 5 is the retired list.
        View root = open(5);
        ListView list = (ListView) ((ViewGroup) root.findViewById(R.id.list_container_id)).getChildAt(0);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(asList("10243", "10244", "21108", "10188", "79003"), column(list, R.id.product_id));
        // Name, price, category and year of row 3, joined by single spaces.
        assertEquals("Death Star $399.99 Star Wars 2008", texts(row(list, 3),
                R.id.product_name, R.id.product_price, R.id.product_category, R.id.product_year));

        // The next page is empty; the sort dialog then starts again from page 1.
        loadMore(list, "RETIREDITEMFRG");
        // Still five rows, because the empty page added nothing and no footer row was counted.
        assertEquals(5, column(list, R.id.product_id).size());
        ListAdapter before = list.getAdapter();
        choose(root, R.id.btn_sort, 1);
        Backend.await(() -> list.getAdapter() != before);
        assertEquals(asList("21108", "79003", "10244", "10243", "10188"), column(list, R.id.product_id));

        // For retired items, the price button opens a dialog in the same activity, not a new
        // activity.
        row(list, 4).findViewById(R.id.openPrices).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("10188 Death Star", shadowOf(dialog).getTitle().toString());
        assertEquals("$399.99", ((TextView) dialog.findViewById(R.id.itemPrice)).getText().toString());
        ListView prices = dialog.findViewById(R.id.infoList);
        // The dialog lists one market price line for this product.
        assertEquals(1, prices.getAdapter().getCount());
        View line = row(prices, 0);
        assertEquals("Amazon US third-party sellers $450.00", texts(line, R.id.marketName, R.id.currentPrice));
        assertEquals("http://www.amazon.com/dp/B002EEP3NO", click(line, R.id.openBtn).getDataString());
    }

    /** The paging arithmetic, on a data file of fifteen copies of the backend's products. */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void loadMoreAppendsEachNextPageOnce() throws Exception {
        // The copies server takes over the proxy until the finally block, so every request in this
        // test sees 15 copies of each product.
        BackendServer copies = copiesBackend(15);
        try {
            // Domestic (75 products at LEGO Shop KR): 40 first, then pages 3 and 4 of 20.
            ListView list = (ListView) ((ViewGroup) open(1).findViewById(R.id.list_container_id)).getChildAt(0);
            Backend.await(() -> list.getAdapter() != null);
            // The first load holds 40 rows, two pages of 20. After that, each loadMore adds the
            // next page.
            assertEquals(40, column(list, R.id.product_id).size());
            loadMore(list, "DOM_DISCOUT");
            assertEquals(60, column(list, R.id.product_id).size());
            loadMore(list, "DOM_DISCOUT");
            List<String> ids = column(list, R.id.product_id);
            // A set of the same size as the list shows that no page was added twice.
            assertEquals(75, new HashSet<>(ids).size());
            assertEquals(75, ids.size());

            // Retired (75 products): 40, then page 2 of 40.
            ListView retired = (ListView) ((ViewGroup) open(5).findViewById(R.id.list_container_id)).getChildAt(0);
            Backend.await(() -> retired.getAdapter() != null);
            loadMore(retired, "RETIREDITEMFRG");
            ids = column(retired, R.id.product_id);
            assertEquals(75, new HashSet<>(ids).size());
            assertEquals(75, ids.size());
        } finally {
            // Pooled connections are dropped so that later requests open new connections to the
            // restored backend. The default backend is restarted before the copies server stops.
            ConnectionPool.getDefault().evictAll();
            Backend.start();
            copies.stop();
        }
    }

    /** The discount filter and the places of missing update times, on products of our own. */
    @Test
    public void discountFilterAndMissingUpdateTimes() {
        // Position 2 is the by-market DiscountFragment. Once it has loaded, its rows are replaced
        // by hand-written products.
        View root = open(2);
        DiscountFragment byMarket = (DiscountFragment) shown();
        ListView list = root.findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter() != null);
        // Choosing sort 1 before populateList means the new products are sorted by that choice as
        // they are shown.
        choose(root, R.id.btn_sort, 1);
        // Kept only with a price at the market more than 10% below the list price (b: none, c:
        // not below, d: exactly 10%); a missing update time sorts last.
        byMarket.populateList(products("{_id:a,name:A,price:100,amazonus:{price:80}},"
                + "{_id:b,name:B,price:100},{_id:c,name:C,price:100,amazonus:{price:100}},"
                + "{_id:d,name:D,price:100,amazonus:{price:90}},"
                + "{_id:e,name:E,price:100,amazonus:{price:89,updated:'2017-01-01T00:00:00.000Z'}}"));
        // e comes first because it has an update time. a, which has none, is placed after it.
        assertEquals(asList("e", "a"), ids(list));

        root = open(1);
        UsDiscountFragment us = (UsDiscountFragment) shown();
        ListView usList = root.findViewById(android.R.id.list);
        Backend.await(() -> usList.getAdapter() != null);
        choose(root, R.id.btn_sort, 1);
        // f's current deal has no update time, and g's has one.
        us.showProducts(products("{_id:f,name:F,price:10,currentdeal:{}},"
                + "{_id:g,name:G,price:10,currentdeal:{updated:'2017-01-01T00:00:00.000Z'}}"));
        // Unlike populateList, showProducts is followed here by an explicit sortDiscounts call
        // before the order is read.
        us.sortDiscounts();
        assertEquals(asList("g", "f"), ids(usList));
    }

    /** Rows without a shop link open nothing; a reused domestic row keeps no earlier figures. */
    @Test
    public void rowsWithoutALinkOpenNothing() {
        View root = open(2);
        DiscountFragment byMarket = (DiscountFragment) shown();
        ListView list = root.findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter() != null);
        byMarket.populateList(products("{_id:a,name:A,price:100,amazonus:{price:80}}"));
        // Null means no activity was started, because the market entry has no link.
        assertNull(click(row(list, 0), R.id.openShop));

        root = open(1);
        UsDiscountFragment us = (UsDiscountFragment) shown();
        ListView usList = root.findViewById(android.R.id.list);
        Backend.await(() -> usList.getAdapter() != null);
        // The current deal names a market whose entry has no link.
        us.showProducts(products("{_id:b,name:B,price:10,currentdeal:{market:walmart,price:8},lowest:{price:8},walmart:{}}"));
        assertNull(click(row(usList, 0), R.id.openShop));

        // The adapter is built directly for the homeplus market, with one product that has a
        // homeplus entry and one that does not.
        DomesticDiscountAdapter domestic = new DomesticDiscountAdapter(activity, "homeplus", Arrays.asList(new Gson().fromJson(
                "[{_id:c,name:C,price:100,homeplus:{price:80,dcrate:0.2,link:'http://h.example/c'}},{_id:d,name:D,price:50}]",
                KRProduct[].class)));
        DomesticDiscountViewHolder holder = domestic.createViewHolder(list);
        // Binding product 0 and then product 1 into the same holder checks that the second bind
        // clears the first product's sale figures.
        domestic.bindProduct(holder, 0);
        domestic.bindProduct(holder, 1);
        // Product d has no market entry, so sale and saving are empty. Joining "50원", "" and ""
        // with spaces gives "50원" plus two spaces.
        assertEquals("50원  ", texts(holder.itemView, R.id.product_price, R.id.sale_price, R.id.save_amount));
        assertNull(click(holder.itemView, R.id.openShop));
    }

    /** 32 products with two discount rates or two update times, mixed: equal ones keep their order. */
    @Test
    public void sortsManyEqualRatesAndTimes() {
        View root = open(2);
        DiscountFragment byMarket = (DiscountFragment) shown();
        ListView list = root.findViewById(android.R.id.list);
        Backend.await(() -> list.getAdapter() != null);
        choose(root, R.id.btn_sort, 1);
        // These ties differ only in rate, so sort 1 keeps all 32 equal. Switching to sort 0 orders
        // them by rate, and the test expects higher rates first with ties in their original order.
        byMarket.populateList(ties(false));
        choose(root, R.id.btn_sort, 0);
        assertEquals(TIES_SORTED, ids(list));
        // These ties differ only in update time. Sort 1 is expected to put newer ones first,
        // stably.
        byMarket.populateList(ties(true));
        choose(root, R.id.btn_sort, 1);
        assertEquals(TIES_SORTED, ids(list));
        // Loading again while sort 1 is already chosen sorts on load, giving the same order.
        byMarket.populateList(ties(true));
        assertEquals(TIES_SORTED, ids(list));

        root = open(1);
        UsDiscountFragment us = (UsDiscountFragment) shown();
        ListView usList = root.findViewById(android.R.id.list);
        Backend.await(() -> usList.getAdapter() != null);
        choose(root, R.id.btn_sort, 1);
        us.showProducts(ties(true));
        us.sortDiscounts();
        assertEquals(TIES_SORTED, ids(usList));
    }

    /** With no backend to answer, the domestic list's failed requests leave no spinner behind. */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void domesticRequestsThatGetNoAnswer() {
        // Requests now go through the proxy to port 9. The test expects each one to fail and
        // leaves the proxy there until the finally block.
        BackendServer.pointProxyAt(9);
        // Dropping pooled connections stops a connection to the running backend from being reused.
        ConnectionPool.getDefault().evictAll();
        try {
            View root = open(1);
            View spinner = root.findViewById(R.id.progress_container_id);
            Backend.await(() -> failures() == 1);
            assertEquals(View.GONE, spinner.getVisibility());
            choose(root, R.id.btn_market, 3);
            // A market change shows the spinner again for its new request.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            Backend.await(() -> failures() == 2);
            assertEquals(View.GONE, spinner.getVisibility());
        } finally {
            Backend.start();
        }
    }

    /**
     * Counts log lines under the domestic tag that begin with the API's base URL. The test takes
     * each such line as one failed request.
     */
    private static long failures() {
        return ShadowLog.getLogsForTag("DOM_DISCOUT").stream().filter(l -> l.msg.startsWith("http://api.toyshop.example")).count();
    }

    /** Chooses drawer item pos; returns the shown screen's view, its first request under way. */
    private View open(int pos) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, pos, pos);
        activity.getFragmentManager().executePendingTransactions();
        return shown().getView();
    }

    /**
     * The fragment now in the frame container, which is the screen the drawer last opened.
     */
    private android.app.Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the button, then item i of the dialog it opens. */
    private static void choose(View root, int button, int i) {
        root.findViewById(button).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getChildAt(i), i, i);
    }

    /** Taps the view and returns the activity it started. */
    private Intent click(View parent, int id) {
        parent.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls to the end and waits for the answer to the load-more request that follows. */
    private static void loadMore(ListView list, String tag) {
        long answers = answers(tag);
        list.setSelection(list.getCount() - 1);
        Backend.await(() -> answers(tag) > answers);
    }

    /**
     * Counts the log lines a screen writes under its tag for each response it gets.
     */
    private static long answers(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith("GOT THE RESULT")).count();
    }

    /** A downward drag of 80dp on the list. */
    private static void pull(ListView list) {
        float y = 80 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10 + y, 0));
    }

    /**
     * A null convertView makes the adapter build a new row each time, so rows read earlier are
     * never reused.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of view id in each row that has one (the load-more footer has none). */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(id) != null) {
                texts.add(texts(row, id));
            }
        }
        return texts;
    }

    /** The ids of the items of a list of products or discount items. */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            ids.add(item instanceof Product ? ((Product) item).get_id() : ((DiscountItem) item).get_id());
        }
        return ids;
    }

    /**
     * Empty texts still get their separating space, so three views reading "50원", "" and "" join
     * to "50원" followed by two spaces.
     */
    private static String texts(View parent, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) parent.findViewById(id)).getText());
        }
        return s.toString();
    }

    /**
     * Formats relative to the current clock, so the expected text matches what the row shows at
     * test time.
     */
    private static String time(String instant) {
        return DateUtils.getRelativeTimeSpanString(Instant.parse(instant).toEpochMilli()).toString();
    }

    /**
     * The inputs use unquoted names and single quotes, which Gson's lenient parsing of strings
     * accepts.
     */
    private static List<Product> products(String json) {
        return Arrays.asList(new Gson().fromJson("[" + json + "]", Product[].class));
    }

    /** A mix of two values that a comparator without a 0 for equal items can't sort. */
    private static final String TIES = "10100110111001011011001110000101";
    /**
     * The ids of the '1' positions in index order, then the '0' positions in index order: a stable
     * sort that puts high before low.
     */
    private static final List<String> TIES_SORTED = new ArrayList<>();

    static {
        for (char c : "10".toCharArray()) {
            for (int i = 0; i < TIES.length(); i++) {
                if (TIES.charAt(i) == c) {
                    TIES_SORTED.add("" + i);
                }
            }
        }
    }

    /** Products 0 to 31, higher (1) or lower (0) by TIES: in their update times, or else in their rates. */
    private static List<Product> ties(boolean byTime) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < TIES.length(); i++) {
            boolean high = TIES.charAt(i) == '1';
            String updated = "'2017-01-0" + (byTime && high ? 2 : 1) + "T00:00:00.000Z'";
            double rate = !byTime && high ? 0.3 : 0.2;
            json.append(i > 0 ? "," : "").append("{_id:'").append(i).append("',name:N,price:100,amazonus:{price:")
                    .append(100 - rate * 100).append(",updated:").append(updated).append("},currentdeal:{discountrate:")
                    .append(rate).append(",updated:").append(updated).append("}}");
        }
        return products(json.toString());
    }

    /** A backend stand-in on n copies of the data file's products (ids suffixed -0, -1, ...). */
    private static BackendServer copiesBackend(int n) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/products.json")), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(json).getAsJsonObject();
        JsonArray products = new JsonArray();
        for (int k = 0; k < n; k++) {
            for (JsonElement p : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("products")) {
                p.getAsJsonObject().addProperty("_id", p.getAsJsonObject().get("_id").getAsString() + "-" + k);
                products.add(p);
            }
        }
        data.add("products", products);
        Path file = Files.createTempFile("products", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The new server gets the proxy, and pooled connections to the old backend are dropped so
        // requests reach it.
        BackendServer server = BackendServer.start(file);
        BackendServer.pointProxyAt(server.getPort());
        ConnectionPool.getDefault().evictAll();
        return server;
    }
}
