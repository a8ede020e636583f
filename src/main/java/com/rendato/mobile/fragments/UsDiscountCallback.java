/*
 * Takes the US discount list requested in UsDiscountFragment.onCreate, puts it in the fragment's
 * adapter and sorts it by the current sortType. Failures are only logged.
 */
package com.rendato.mobile.fragments;

import android.util.Log;

import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UsDiscountCallback implements Callback<Products> {

    final UsDiscountFragment fragment;

    UsDiscountCallback(UsDiscountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(Products products, Response response) {
        onProductsLoaded(products, response);
    }

    public void onProductsLoaded(Products products, Response response) {
        // products must not be null. If the fragment is detached, showProducts skips the update
        // and sortDiscounts then works on whatever adapter was there before.
        List<Product> prods = products.getProducts();
        fragment.showProducts(prods);
        fragment.sortDiscounts();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Log.e("US_DISCOUNTFRG", retrofitError.getUrl() + ": " + retrofitError.getMessage());
    }

}
