package com.rendato.mobile.fragments;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DomesticDiscountFragment$5
	implements MaterialDialog.ListCallbackSingleChoice
{

	DomesticDiscountFragment$5(DomesticDiscountFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * which picks both the label and the market key. The page goes back to 1, and the current sort
	 * key carries over to the new market.
	 */
	public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
	{
		fragment.marketIndex = which;
		fragment.marketButton.setText((new StringBuilder()).append(fragment.marketNames[fragment.marketIndex]).append(" \u25BC").toString());
		fragment.market = fragment.marketKeys[which];
		fragment.page = 1;
		fragment.showProgress();
		fragment.api.getKRProducts(fragment.market, fragment.page, 40, fragment.sortKey, new DomesticDiscountFragment$5$1(this));
		dialog.dismiss();
		return true;
	}

	final DomesticDiscountFragment fragment;
}
