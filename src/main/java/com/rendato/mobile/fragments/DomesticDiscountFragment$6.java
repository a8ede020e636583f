package com.rendato.mobile.fragments;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The Handler is created when the pull fires, so the delayed task runs on that thread's looper.
 */
class DomesticDiscountFragment$6
	implements SwipeRefreshLayout.OnRefreshListener
{

	DomesticDiscountFragment$6(DomesticDiscountFragment fragment)
	{
		this.fragment = fragment;
	}

	// Pull to refresh: stops the indicator after a second and scrolls back to the top
	public void onRefresh()
	{
		(new Handler()).postDelayed(new DomesticDiscountFragment$6$1(this), 1000L);
	}

	final DomesticDiscountFragment fragment;
}
