/*
 * Starts ShopWebViewActivity under Robolectric and checks, through the WebView's shadow, what it
 * loads from its intent extras. It also checks how links, new intents and the back key move
 * through the same WebView. The automatic price search is checked against finished pages and
 * against page content handed back through the INTERFACE JavaScript object. intent builds the
 * launch intent with a fixed pid and optional price and mkt extras, and start runs the activity up
 * to resumed on it. The helpers fetch the client and interface that the activity registered on its
 * WebView and call them directly, as a loading page would.
 */
package com.rendato.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopWebViewActivityTest {

    private static Intent intent(String url, String price, String mkt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebViewActivity.class)
                .putExtra("url", url).putExtra("pid", "60110");
        if (price != null) {
            intent.putExtra("price", price);
        }
        // Leaving out mkt lets the activity fall back to its default market, which the first test
        // expects to be etc.
        return mkt == null ? intent : intent.putExtra("mkt", mkt);
    }

    private static ActivityController<ShopWebViewActivity> start(String price, String mkt) {
        return Robolectric.buildActivity(ShopWebViewActivity.class, intent("http://shop.example/p", price, mkt)).setup();
    }

    private static ShadowWebView web(ShopWebViewActivity activity) {
        return shadowOf(activity.webView);
    }

    /** A page finishing, as the WebView reports it to its client. */
    private static void pageFinished(ShopWebViewActivity activity) {
        web(activity).getWebViewClient().onPageFinished(activity.webView, "http://shop.example/p");
    }

    /**
     * This fetches the object registered under INTERFACE and calls it as the injected javascript:
     * URL would.
     */
    private static void processContent(ShopWebViewActivity activity, String content) {
        ((ShopWebViewHelper) web(activity).getJavascriptInterface("INTERFACE")).processContent(content);
    }

    @Test
    public void loadsUrlFromExtrasWithHeaders() {
        ShopWebViewActivity activity = Robolectric.buildActivity(ShopWebViewActivity.class,
                intent("http://bricknoti.example/p", "-1", null)).setup().get();
        // The test expects the bricknoti.example host to be loaded as brickand.example, with a
        // google.com Referer and an empty X-Requested-With header.
        assertEquals("http://brickand.example/p", web(activity).getLastLoadedUrl());
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://www.google.com");
        headers.put("X-Requested-With", "");
        assertEquals(headers, web(activity).getLastAdditionalHttpHeaders());
        // A price of -1 leaves the price unset, and no auto search starts without a price.
        assertNull(activity.price);
        assertEquals("etc", activity.market);
        assertEquals("60110", activity.pid);
        assertFalse(activity.autoSearching);
    }

    @Test
    public void linksAndNewIntentsLoadInTheSameWebView() {
        ActivityController<ShopWebViewActivity> controller = start("79.99", "amazonus");
        ShopWebViewActivity activity = controller.get();
        // Returning true means the activity handles the link itself, loading it in the same
        // WebView instead of handing it to another app.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://shop.example/next"));
        assertEquals("http://shop.example/next", web(activity).getLastLoadedUrl());
        controller.newIntent(intent("http://shop.example/other", "5", "legous"));
        assertEquals("http://shop.example/other", web(activity).getLastLoadedUrl());
        // The price arrives as "5" and is stored as "$5", so a new intent replaces the price and
        // market too.
        assertEquals("$5", activity.price);
        assertEquals("legous", activity.market);
    }

    @Test
    public void backGoesThroughHistoryBeforeLeaving() {
        ShopWebViewActivity activity = start(null, null).get();
        web(activity).pushEntryToHistory("http://shop.example/p");
        web(activity).pushEntryToHistory("http://shop.example/next");
        // The first press goes back one page. The second, with no page left behind, finishes the
        // activity without another goBack, so the count stays at 1.
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(1, web(activity).getGoBackInvocations());
            assertEquals(i == 1, activity.isFinishing());
        }
    }

    @Test
    public void menuInflatesShopMenu() {
        ShopWebViewActivity activity = start(null, null).get();
        // PopupMenu is used only to get a real Menu to inflate into.
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
    }

    @Test
    public void autoSearchOnAmazonusSearchesEachFinishedPage() {
        ShopWebViewActivity activity = start("79.99", "amazonus").get();
        pageFinished(activity);
        assertEquals("Looking for the price…", ShadowToast.getTextOfLatestToast());
        // The search runs script that hands the page content back to processContent through the
        // INTERFACE object.
        assertTrue(web(activity).getLastLoadedUrl().startsWith("javascript:window.INTERFACE.processContent("));
    }

    @Test
    public void processContentReloadsUntilThePriceIsFound() {
        ShopWebViewActivity activity = start("79.99", "amazonus").get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The price 79.99 is searched as $79.99, so content showing only $84.99 is a miss and
        // reloads the page.
        processContent(activity, "$84.99");          // not found while searching: load again
        assertEquals(1, web(activity).getReloadInvocations());
        assertFalse(shadowOf(vibrator).isVibrating());
        processContent(activity, "<span>$79.99</span>"); // found: alert, stop searching
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(activity.autoSearching);
        processContent(activity, "$84.99");          // search off: nothing
        assertEquals(1, web(activity).getReloadInvocations());
    }

    @Test
    public void noSearchWhenPausedOrTurnedOff() {
        ActivityController<ShopWebViewActivity> controller = start("79.99", "amazonus");
        // Once paused, a finished page loads nothing new, so the last URL is still the first one.
        controller.pause();
        pageFinished(controller.get());
        assertEquals("http://shop.example/p", web(controller.get()).getLastLoadedUrl());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_enable_autosearch", false).commit();
        // With the autosearch preference off, a price and the amazonus market no longer start the
        // search.
        assertFalse(start("79.99", "amazonus").get().autoSearching);
    }
}
