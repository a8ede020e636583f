/*
 * When the alarm-settings dialog closes, recomputes the row's enabled-shop count. The shop
 * switches only write preferences, so without this the status text would stay stale.
 */
package com.rendato.mobile.adapter;

import android.content.DialogInterface;

class AlarmDialogDismissListener implements DialogInterface.OnDismissListener {
    final PopularAdapter adapter;
    final PopularViewHolder holder;
    final String productId;

    AlarmDialogDismissListener(PopularAdapter adapter, PopularViewHolder holder, String productId) {
        this.adapter = adapter;
        this.holder = holder;
        this.productId = productId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        adapter.updateExcludedCount(holder.alertStatus,productId);
    }
}
