package com.rendato.mobile.fragments;

import android.util.Log;

import java.util.List;

/**
 * Load-more listener. It keeps the list handed to its constructor in items.
 */
class DomesticDiscountFragment$7
	implements com.marshalchen.ultimaterecyclerview.UltimateRecyclerView.OnLoadMoreListener
{

	DomesticDiscountFragment$7(DomesticDiscountFragment fragment, List list)
	{
		this.fragment = fragment;
		items = list;
	}

	// Requests the page after the current one when the list asks for more
	public void loadMore(int lastPos, int maxLastVisiblePos)
	{
		Log.d("DOM_DISCOUT", (new StringBuilder()).append("COUNT:").append(lastPos).append(" MAXLASTPOS:").append(maxLastVisiblePos).toString());
		Log.d("DOM_DISCOUT", (new StringBuilder()).append("LOAD NEXT PAGE:").append(fragment.page).toString());
		// Asks for page + 1, 40 items, with the current market and sort. fragment.page itself
		// changes only in the success callback.
		fragment.api.getKRProducts(fragment.market, 1 + fragment.page, 40, fragment.sortKey, new DomesticDiscountFragment$7$1(this));
	}

	final DomesticDiscountFragment fragment;
	final List items;
}
