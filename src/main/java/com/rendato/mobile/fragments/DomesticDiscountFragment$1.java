package com.rendato.mobile.fragments;

import android.view.View;

/**
 * Market button listener that opens the owning fragment's market dialog.
 */
class DomesticDiscountFragment$1 implements View.OnClickListener
{

	DomesticDiscountFragment$1(DomesticDiscountFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.showMarketDialog();
	}

	final DomesticDiscountFragment fragment;
}
