package com.rendato.mobile.fragments;

import android.view.View;

/**
 * Sort button listener that opens the owning fragment's sort dialog.
 */
class DomesticDiscountFragment$2 implements View.OnClickListener
{

	DomesticDiscountFragment$2(DomesticDiscountFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View v)
	{
		fragment.showSortDialog();
	}

	final DomesticDiscountFragment fragment;
}
