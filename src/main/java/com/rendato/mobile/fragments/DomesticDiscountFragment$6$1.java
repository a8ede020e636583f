package com.rendato.mobile.fragments;

class DomesticDiscountFragment$6$1
	implements Runnable
{

	DomesticDiscountFragment$6$1(DomesticDiscountFragment$6 owner)
	{
		this.owner = owner;
	}

	/**
	 * Only hides the refresh indicator and scrolls to the top. Nothing is reloaded.
	 */
	public void run()
	{
		owner.fragment.productList.setRefreshing(false);
		owner.fragment.layoutManager.scrollToPosition(0);
	}

	final DomesticDiscountFragment$6 owner;
}
