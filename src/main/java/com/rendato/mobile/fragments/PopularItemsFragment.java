/*
 * Lists popular products from the v3 popular-items call in a ListFragment next to an ad banner.
 * onCreate makes one request and sets a PopularAdapter on success. onCreateView places the
 * ListFragment's own list inside the layout's container, and onViewCreated removes dividers and
 * sets the background. Taps are only logged, and each resume sends the screen name.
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
import com.rendato.mobile.adapter.PopularAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PopularItemsFragment extends ListFragment {
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("POPULARFRG", "ON CREATE");
    	FlurryAgent.logEvent("PAGE_VIEW_POPULAR");
    	
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setEndpoint("http://api.toyshop.example")
		.build();
        // The adapter and proxy live only for this request; nothing else in the class calls the
        // API.
        ApiInterface api = restAdapter.create(ApiInterface.class);

        api.v3PopularItems(new Callback() {

			@Override
			public void success(Object o, Response response) {
				handleProducts ((Products) o, response);
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				// A failure is only logged, and no retry is scheduled.
				Log.e("POPULARFRG", retrofitError.getUrl() + ": " + retrofitError.getMessage());
			}
			
			public void handleProducts (Products products, Response response) {
				// A null body is ignored, which leaves the list without an adapter.
				if (products != null) {

					List<Product> entries = products.getProducts();
					for (int i = 0; i < entries.size(); i ++) {
					}
					// Only sets the adapter while attached; ListFragment keeps an adapter set
					// before its view exists and applies it when the list is created.
					if (getActivity() != null) {
						setListAdapter(new PopularAdapter(getActivity(), products));
					}
				}
			}
        });
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.general_listview_layout, container, false);
		
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// The ListFragment's default view is nested into list_container_id, so getListView in
		// onViewCreated finds the list within this root.
		View listView = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.list_container_id);
        frameLayout.addView(listView);		
				
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("POPULARFRG", "ONLISTITEMCLICK:" + position);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // The screen name is sent on each resume, whereas the Flurry event is sent once in
        // onCreate.
        AnalyticsHelper.sendScreenName(getActivity(), "/popular-list");
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setDivider(null);
        listView.setBackgroundColor(getResources().getColor(R.color.frame));
    }
}
