/*
 * Takes the Retrofit reply to a SearchFragment keyword search and replaces the fragment's list
 * with the results, sorted by numeric id. When nothing is found it shows a toast instead. Failures
 * are only logged, so the previous list stays on screen.
 */
package com.rendato.mobile.fragments;

import android.util.Log;
import android.widget.Toast;

import com.rendato.mobile.R;
import com.rendato.mobile.adapter.ItemSource;
import com.rendato.mobile.adapter.ProductArrayAdapter;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SearchCallback implements Callback<Products> {
    final SearchFragment fragment;

    SearchCallback(SearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void success(Products products, Response response) {
        handleSearchResults(products, response);
    }

    public void handleSearchResults(Products products, Response response) {
        // products must not be null here, though the list it holds may be.
        List<Product> prods = products.getProducts();
        // A null or empty product list shows a "not found" toast, unless the fragment is detached,
        // and leaves the current results in place.
        if(prods == null || prods.size() == 0) {
            if(fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.warn_search_not_found),Toast.LENGTH_SHORT).show();
        } else {
            // The reply can arrive after the fragment has detached; getActivity() is then null and
            // the adapter needs a context, so the results are dropped.
            if(fragment.getActivity() != null) {
                fragment.productAdapter = new ProductArrayAdapter(fragment.getActivity(), prods, ItemSource.ITEMS_SEARCH_RESULTS);

                // The adapter is sorted before setListAdapter, so the list first draws in id
                // order.
                fragment.productAdapter.sort(new ProductIdComparator(this));
                fragment.setListAdapter(fragment.productAdapter);
            }

        }
    }


    @Override
    public void failure(RetrofitError retrofitError) {
        Log.e("SEARCHTFRG", retrofitError.getUrl() + ": " + retrofitError.getMessage());
    }


}
