package com.rendato.mobile;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The page's window.INTERFACE: searchPrice() hands it the page's price block. When the block shows
 * the expected price the user is alerted and the auto-search stops; otherwise, while the
 * auto-search is on, the page is loaded again so the search goes on.
 */
public class ShopWebViewHelper {

    final ShopWebViewActivity activity;
    private ShopWebViewActivity shopActivity;

    public ShopWebViewHelper(ShopWebViewActivity activity, ShopWebViewActivity shopActivity) {
        this.activity = activity;
        this.shopActivity = shopActivity;
    }

    @JavascriptInterface
    public void processContent(String content) {
        Log.d("SHOPWEB", "PRICE BLOCK:" + content);
        if (shopActivity.price != null && content != null && content.contains(shopActivity.price)) {
            shopActivity.vibrator.vibrate(1000);
            shopActivity.stopAutoSearch();
        } else if (shopActivity.autoSearching) {
            // JavaScript calls arrive on a background thread; the WebView is used on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.webView.reload();
                }
            });
        }
    }
}
