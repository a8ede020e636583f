/*
 * Reads the saved ids from default preferences in onCreate and, when there are any, requests those
 * products in one call and installs the reply as the list adapter once it arrives. onCreateView
 * inflates a root holding an ad view and a frame, then puts the ListFragment's own list view into
 * that frame; onViewCreated styles that list. The request and the views are set up separately, so
 * the reply can come before or after the views exist.
 */
package com.rendato.mobile.fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.ProductsAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Products;

import java.util.Set;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The sets saved by "add to favourites" (pref_fav_items), fetched once in onCreate by their ids and
 * shown in the standard ListFragment list beside an ad banner. With no favourites nothing is
 * fetched and the list stays empty.
 */
public class FavoritesFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("FAVORITESFRG", "ON CREATE");

		Set<String> favItems = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getStringSet("pref_fav_items", null);
		// A missing preference gives null and an unset one can be empty; both get an empty
		// adapter, so the list shows no rows instead of waiting.
		if (favItems == null || favItems.isEmpty()) {
			setListAdapter(new ProductsAdapter(getActivity(), new Products()));
			return;
		}

		RestAdapter restAdapter = new RestAdapter.Builder()
		.setEndpoint("http://api.toyshop.example")
		.build();
		ApiInterface api = restAdapter.create(ApiInterface.class);
		// Ids are joined in the set's iteration order, for example {60110, 75105} as 60110,75105;
		// Retrofit runs the callback later on the main thread.
		api.getV3CustomList(TextUtils.join(",", favItems), new Callback<Products>() {

			@Override
			public void success(Products products, Response response) {
				// The response may come after the fragment is detached.
				if (getActivity() != null) {
					setListAdapter(new ProductsAdapter(getActivity(), products));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Failure only writes a log line; no adapter is set.
				Log.e("FAVORITESFRG", error.getUrl() + ": " + error.getMessage());
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.general_listview_layout, container, false);

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The base class builds its standard list view, and adding it to the frame places it under
		// the same root as the ad.
		View listView = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
		FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.list_container_id);
		frameLayout.addView(listView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = getListView();
		listView.setDivider(null);
		listView.setBackgroundColor(getResources().getColor(R.color.frame));
	}
}
