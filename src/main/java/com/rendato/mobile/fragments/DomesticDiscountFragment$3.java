package com.rendato.mobile.fragments;

import android.util.Log;

import com.rendato.mobile.model.KRProduct;
import com.rendato.mobile.model.KRProducts;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the first domestic page. It shows the list, then hands it the products. A failure
 * is only logged.
 */
class DomesticDiscountFragment$3
	implements Callback
{

	DomesticDiscountFragment$3(DomesticDiscountFragment fragment)
	{
		this.fragment = fragment;
	}

	public void success(KRProducts products, Response response)
	{
		fragment.showList();
		List<KRProduct> items = products.getProducts();
		fragment.showProducts(items);
	}

	public void failure(RetrofitError error)
	{
		Log.e("DOM_DISCOUT", (new StringBuilder()).append(error.getUrl()).append(": ").append(error.getMessage()).toString());
	}

	/**
	 * Calls arrive through the raw Callback type. The cast routes them to the typed success, so
	 * any other body type throws ClassCastException.
	 */
	public void success(Object obj, Response response)
	{
		success((KRProducts)obj, response);
	}

	final DomesticDiscountFragment fragment;
}
