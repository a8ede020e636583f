/*
 * Records a change to one product's Amazon JP switch in the alarm dialog; the product id is fixed
 * when the listener is built.
 */
package com.rendato.mobile.adapter;

import android.util.Log;
import android.widget.CompoundButton;

class AmazonJpCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PopularAdapter adapter;
    final String productId;

    AmazonJpCheckListener(PopularAdapter adapter, String productId) {
        this.adapter = adapter;
        this.productId = productId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Log.d("POPULAR_ADAPTER", "AMAZONJP  :" + isChecked);

        // Checked means alerts are wanted, so the id leaves the "pref_excAmazonJP" list; unchecked
        // adds it. The row count updates only when the dialog is dismissed.
        if (isChecked)
            adapter.prefs.removeExcluded(productId,"pref_excAmazonJP");
        else
            adapter.prefs.addExcluded(productId,"pref_excAmazonJP");
    }
}
