/*
 * Applies a pick from UsDiscountFragment's sort dialog. It stores the index as sortType, puts that
 * label with a down arrow on the sort button, re-sorts the list and closes the dialog.
 */
package com.rendato.mobile.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SortChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final UsDiscountFragment fragment;

    SortChoiceListener(UsDiscountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        fragment.sortType = which;
        fragment.sortButton.setText(fragment.sortTypes[fragment.sortType] + " \u25BC");
        fragment.sortDiscounts();
        dialog.dismiss();
        return true;
    }
}
