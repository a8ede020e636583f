package com.rendato.mobile.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DomesticDiscountFragment$4
	implements MaterialDialog.ListCallbackSingleChoice
{

	DomesticDiscountFragment$4(DomesticDiscountFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * which indexes both sortNames and sortKeys, so the two arrays must match in order. The page
	 * goes back to 1 because a new order starts the listing over.
	 */
	public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
	{
		fragment.sortIndex = which;
		fragment.sortButton.setText((new StringBuilder()).append(fragment.sortNames[fragment.sortIndex]).append(" \u25BC").toString());
		fragment.sortKey = fragment.sortKeys[which];
		fragment.page = 1;
		fragment.showProgress();
		fragment.api.getKRProducts(fragment.market, fragment.page, 40, fragment.sortKey, new DomesticDiscountFragment$4$1(this));
		dialog.dismiss();
		return true;
	}

	final DomesticDiscountFragment fragment;
}
