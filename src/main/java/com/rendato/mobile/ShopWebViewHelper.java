package com.rendato.mobile;

/**
 * Only stores the two activities passed in; it has no behavior.
 */
public class ShopWebViewHelper {

    final ShopWebViewActivity activity;
    private ShopWebViewActivity shopActivity;

    public ShopWebViewHelper(ShopWebViewActivity activity, ShopWebViewActivity shopActivity) {
        this.activity = activity;
        this.shopActivity = shopActivity;
    }
}
