/*
 * Opens the per-shop alarm dialog for a row's product. The product and row holder come from the
 * PopularTag that getView stores on the alarm button.
 */
package com.rendato.mobile.adapter;

import android.view.View;

class AlarmSettingClickListener implements android.view.View.OnClickListener{
    final PopularAdapter adapter;

    AlarmSettingClickListener(PopularAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        PopularTag tag = (PopularTag)v.getTag();

        adapter.showAlarmDialog(tag.product,tag.holder,v);
    }
}
