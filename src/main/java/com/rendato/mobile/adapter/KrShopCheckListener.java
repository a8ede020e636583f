/*
 * Records a change to one product's Korean-shop switch in the alarm dialog; the product id is
 * fixed when the listener is built.
 */
package com.rendato.mobile.adapter;

import android.util.Log;
import android.widget.CompoundButton;

class KrShopCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PopularAdapter adapter;
    final String productId;

    KrShopCheckListener(PopularAdapter adapter, String productId) {
        this.adapter = adapter;
        this.productId = productId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Log.d("POPULAR_ADAPTER", "KR SHOP :" + isChecked);

        // Checked means alerts are wanted, so the id leaves the "pref_excKrshop" list; unchecked
        // adds it. The row count updates only when the dialog is dismissed.
        if (isChecked)
            adapter.prefs.removeExcluded(productId,"pref_excKrshop");
        else
            adapter.prefs.addExcluded(productId,"pref_excKrshop");
    }
}
