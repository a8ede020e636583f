package com.rendato.mobile.fragments;

import android.util.Log;

import com.rendato.mobile.model.KRProduct;
import com.rendato.mobile.model.KRProducts;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DomesticDiscountFragment$7$1
	implements Callback
{

	DomesticDiscountFragment$7$1(DomesticDiscountFragment$7 owner)
	{
		this.owner = owner;
	}

	/**
	 * page is raised only after a successful fetch. The next load-more then asks for the page
	 * after this one.
	 */
	public void success(KRProducts products, Response response)
	{
		owner.fragment.page = 1 + owner.fragment.page;
		List<KRProduct> items = products.getProducts();
		if(items.size() == 0)
		{
			owner.fragment.productAdapter.notifyDataSetChanged();
			Log.d("DOM_DISCOUT", "NO MORE!");
		} else
		{
			owner.fragment.productAdapter.addProducts(items);
		}
	}

	/**
	 * page stays as it was, so the next load-more asks for the same page again.
	 */
	public void failure(RetrofitError error)
	{
		Log.e("DOM_DISCOUT", (new StringBuilder()).append(error.getUrl()).append(": ").append(error.getMessage()).toString());
		owner.fragment.productAdapter.notifyDataSetChanged();
	}

	public void success(Object obj, Response response)
	{
		success((KRProducts)obj, response);
	}

	final DomesticDiscountFragment$7 owner;
}
