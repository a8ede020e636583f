/*
 * Shows warehouse items fetched once when the fragment is created, with an ad banner above the
 * list. onCreate builds a Retrofit client, starts the warehouseItems request and, on success,
 * wraps the whole Products response in a ProductListAdapter. onCreateView nests the ListFragment's
 * own list inside a custom layout, and onViewCreated styles that list. Screen views are reported
 * to Flurry on creation and through AnalyticsHelper on every resume.
 */
package com.rendato.mobile.fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.ProductListAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WarehouseFragment extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("AWDFRG", "ON CREATE");

        FlurryAgent.logEvent("PAGE_VIEW_AWD");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://backend.example")
                .build();

        // The client and api are local, so this fragment makes no request beyond this one.
        ApiInterface api = restAdapter.create(ApiInterface.class);

        api.warehouseItems(new Callback<Products>() {
            @Override
            public void success(Products products, Response response) {
                    // Every returned product is logged before the list is built.
                    List items = products.getProducts();
                    for (int i = 0; i < items.size(); i++) {
                        Log.d("AWDFRG", items.get(i).toString());
                    }

                // getActivity() is null if the fragment was detached before the response arrived;
                // the result is then dropped.
                if(getActivity() != null) {
                    // Products are handed over without any filtering or sorting in this class.
                    ProductListAdapter listAdapter = new ProductListAdapter(getActivity(), products);
                    setListAdapter(listAdapter);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("AWDFRG", error.getUrl() + ": " + error.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.general_listview_layout, container,false);
        AdView adView = (AdView)rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The ListFragment's own list view, placed into the layout's container
        View view = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);

        FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.list_container_id);
        frameLayout.addView(view);

        return rootView;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Log.d("AWDFRG", "ONLISTITEMCLICK:" + position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to this screen reports it again.
        AnalyticsHelper.sendScreenName(getActivity(), "/awd-list");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        // The list gets no dividers and the frame color as its background.
        getListView().setBackgroundColor(getResources().getColor(R.color.frame));
    }
}
