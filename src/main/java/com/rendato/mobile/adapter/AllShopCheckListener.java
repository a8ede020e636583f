/*
 * Handles a row's master notification switch. Turning it on removes the product from the
 * whole-item exclusion list and shows the alarm button; turning it off excludes the product and
 * hides the button.
 */
package com.rendato.mobile.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

class AllShopCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PopularAdapter adapter;

    AllShopCheckListener(PopularAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PopularTag tag = (PopularTag)buttonView.getTag();

        Log.d("POPULAR_ADAPTER", "ALL SHOP :" + isChecked);
        if (isChecked) {
            adapter.prefs.removeExcluded(tag.product.get_id(), "pref_excItems");
            tag.holder.alarmButton.setVisibility(View.VISIBLE);
        }
        else {
            adapter.prefs.addExcluded(tag.product.get_id(), "pref_excItems");
            tag.holder.alarmButton.setVisibility(View.INVISIBLE);
        }


        // The refresh hides the count while the item is excluded, and shows the enabled-shop
        // fraction again once it is re-enabled.
        adapter.updateExcludedCount(tag.holder.alertStatus, tag.product.get_id());
    }
}
