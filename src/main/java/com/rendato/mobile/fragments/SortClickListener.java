/*
 * Opens UsDiscountFragment's sort-type dialog when the sort button is tapped.
 */
package com.rendato.mobile.fragments;

import android.view.View;

class SortClickListener implements View.OnClickListener {

    final UsDiscountFragment fragment;

    SortClickListener(UsDiscountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSortDialog();
    }

}
