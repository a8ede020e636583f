/*
 * Shows a shop page in a WebView, loading the URL, price, product id and market from the launching
 * intent; a new intent loads into the same view. JavaScript is enabled and ShopWebViewHelper is
 * exposed to pages as INTERFACE. While auto-search is on, each finished page load runs a script
 * that passes the price element's HTML to that helper. onStart turns auto-search on for the
 * amazonus market when the preference allows it, and onPause turns it off. Every link followed is
 * loaded in the same view with an emptied X-Requested-With header.
 */
package com.rendato.mobile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ShopWebViewActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; every method that touches it relies on onCreate having run first.
     */
    WebView webView;

    /**
     * Holds the price formatted as "$" plus the intent's value, or null when there is no price or
     * it is negative.
     */
    String price = null;
    /**
     * Set only by loadIntent; it becomes "etc" when the intent has a url but no mkt.
     */
    String market = null;
    String pid = "";
    Vibrator vibrator;
    /**
     * Read in onPageFinished to decide whether to run the price lookup again after each load.
     */
    boolean autoSearching = false;
    boolean pageLoading = false;


    /**
     * The short toast is shown again every 500 ms and cancelled once durationMs has passed, so the
     * message can stay up for a set length of time.
     */
    private void showRepeatingToast(String message, int durationMs) {
        final Toast toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        new CountDownTimer(durationMs, 500) {
            public void onTick(long millisUntilFinished) {
                toast.show();
            }

            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }


    /**
     * Intents without a "url" extra change nothing, leaving price, pid and market as they were.
     */
    public void loadIntent(Intent intent) {
        if( intent.hasExtra("url")) {
            String loadUrl = intent.getStringExtra("url");

            if(intent.hasExtra("price")) {
                price = intent.getStringExtra("price");
                // parseFloat throws NumberFormatException on a non-numeric price. Otherwise "12.5"
                // becomes "$12.5" and "-1" becomes null.
                float pricef = Float.parseFloat(price);
                if(pricef < 0)
                    price = null;
                else
                    price = "$" + price;
            }
            else
                price = null;

            if(intent.hasExtra("pid")) {
                pid = intent.getStringExtra("pid");
            }
            if(intent.hasExtra("mkt")) {
                market = intent.getStringExtra("mkt");
            }
            else
                market = "etc";

            // String.replace changes every occurrence in the URL, not just the first.
            if(loadUrl.contains("bricknoti"))
                loadUrl = loadUrl.replace("bricknoti", "brickand");
            //load web
            Map<String,String> extraHeaders = new HashMap<String, String>();
            // These headers go only with this first load; links followed later get just the
            // emptied X-Requested-With from shouldOverrideUrlLoading.
            extraHeaders.put("Referer", "http://www.google.com");
            extraHeaders.put("X-Requested-With", "");

            webView.loadUrl(loadUrl, extraHeaders);
        }
    }

    public void searchPrice() {
        Log.d("SHOPWEB", "LOOK FOR:" + price);

        // The script sends the innerHTML of the element with id priceblock_ourprice, or an empty
        // string when there is none, to processContent on the exposed INTERFACE object.
        webView.loadUrl("javascript:window.INTERFACE.processContent(" +
                "document.getElementById('priceblock_ourprice') ? " +
                "document.getElementById('priceblock_ourprice').innerHTML : '');");
    }

    public void stopAutoSearch() {
        Log.d("SHOPWEB", "STOP AUTO SEARCH");
        autoSearching = false;
    }

    public void startAutoSearch() {
        Log.d("SHOPWEB", "START AUTO SEARCH");
        autoSearching = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_web_view);
        price = null;
        ParseAnalytics.trackAppOpenedInBackground(getIntent());

        webView = (WebView) findViewById(R.id.shop_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The interface is registered before any page loads, so every page can reach
        // window.INTERFACE.
        webView.addJavascriptInterface(new ShopWebViewHelper(this, this), "INTERFACE");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("SHOPWEB", "PAGE STARTED:" + url);
                pageLoading = true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.d("SHOPWEB", "PAGE FINISHED:" + url);
                pageLoading = false;
                // Every finished load while auto-search is on shows the searching toast briefly
                // and runs the price script again.
                if (autoSearching) {
                    Log.d("SHOPWEB", "Search text again");
                    String str = getResources().getString(R.string.shop_web_find_price);
                    showRepeatingToast(str, 500);
                    searchPrice();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("SHOPWEB", "PAGE ERROR:" + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("X-Requested-With", "");

                view.loadUrl(url, extraHeaders);
                return true;
            }
        });

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shop_web_view, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        boolean res = true;
        // Back moves through the WebView's history first and only leaves the activity when there
        // is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            // If it wasn't the Back key or there's no web page history, bubble up to the default
            // system behavior (probably exit the activity)
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("SHOPWEB", "ON NEW INTENT");
        // setIntent makes later getIntent calls, such as the one in onStart, return this newest
        // intent.
        setIntent(intent);
        loadIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Auto-search is turned off whenever the activity pauses; onStart turns it back on if the
        // conditions still hold.
        stopAutoSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start loads the intent's page; a return keeps the page the user is on.
        if (webView.getUrl() == null)
            loadIntent(getIntent());

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so auto-search runs unless the user has turned it off.
        boolean autosearch = pref.getBoolean("pref_enable_autosearch", true);

        if(autosearch && market.equals("amazonus"))
        {
            startAutoSearch();
        }
    }
}
