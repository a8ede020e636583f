/*
 * Lists new products from the API in a ListFragment together with an ad banner. onCreate starts a
 * single request and, if it succeeds while the fragment is still attached, sets a ProductsAdapter.
 * onCreateView nests the ListFragment's own list view inside the layout's list container, and
 * onViewCreated styles that list. A tap on an item is only logged.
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
import com.rendato.mobile.adapter.ProductsAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewItemsFragment extends ListFragment {
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("NEWITEMFRG", "ON CREATE");
    	FlurryAgent.logEvent("PAGE_VIEW_NEW");
    	
		// The RestAdapter and api proxy are local here and serve only this one request.
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setEndpoint("http://api.toyshop.example")
		.build();
        ApiInterface api = restAdapter.create(ApiInterface.class);        
        // The request starts before any view exists; setListAdapter on a ListFragment keeps the
        // adapter and attaches it once the list view is created.
        api.newItems(new Callback() {

			@Override
			public void success(Object o, Response response) {
				handleProducts ((Products) o, response);
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				// A failure is only logged, so no adapter is set and the list stays empty.
				Log.e("NEWITEMFRG", retrofitError.getUrl() + ": " + retrofitError.getMessage());
			}
			
			public void handleProducts (Products products, Response response) {
				List<Product> entries = products.getProducts();
				for (int i = 0; i < entries.size(); i ++) {
				}
				
				// Skipped if the fragment was detached before the reply arrived.
				if (getActivity() != null) {
					setListAdapter(new ProductsAdapter(getActivity(), products));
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
		
		// super.onCreateView builds the ListFragment's standard list layout, and adding it into
		// list_container_id lets getListView find the list inside this fragment's root view.
		View listView = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.list_container_id);
        frameLayout.addView(listView);		
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("NEWITEMFRG", "ONLISTITEMCLICK:" + position);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        AnalyticsHelper.sendScreenName(getActivity(), "/new-item-list");
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setDivider(null);
        listView.setBackgroundColor(getResources().getColor(R.color.frame));
    }
}
