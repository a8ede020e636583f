/*
 * Shows retired products in an UltimateRecyclerView, 40 per request, with a sort picker. onCreate
 * builds the Retrofit api and the sort label and key arrays. onCreateView wires the sort button,
 * loads an ad and calls loadPage from page 1. loadPage hands each reply to showItems, which
 * replaces the adapter and installs new refresh and load-more listeners, and load-more asks for
 * page + 1 and appends. The sort dialog and load-more share page and sortKey, and no spinner is
 * shown, so the old list stays visible until a reload replaces it.
 */
package com.rendato.mobile.fragments;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.RetiredAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetiredItemsFragment extends Fragment {
	UltimateRecyclerView productList;
	Button sortButton;

	
	/**
	 * Replaced by showItems on each first page; load-more callbacks read this field when their
	 * reply arrives, so they act on whichever adapter is current then.
	 */
	RetiredAdapter itemAdapter;
	
	/**
	 * Parallel arrays: one dialog position picks both the label and the key sent to the API.
	 */
	String[] sortNames;
	String[] sortKeys;
	
	int sortIndex = 0;
	
	String sortKey;
	
	/**
	 * Last page loaded, counted in pages of 40. After the first load page is 1, load-more asks for
	 * 2, and a successful reply moves page to 2.
	 */
	int page = 1;
	
    private RestAdapter restAdapter;
    ApiInterface api;
	
    LinearLayoutManager layoutManager;

    public RetiredItemsFragment (){
    	itemAdapter = null;
    }
    

	/**
	 * Preselects sortIndex; alwaysCallSingleChoiceCallback makes a tap run onSelection at once.
	 */
	final void showSortDialog() {
		new MaterialDialog.Builder(getActivity())
		.title(R.string.sortTypeSelectTitle)
		.titleColorRes(R.color.white)
		.items(R.array.retiredListSortTypes)
		.alwaysCallSingleChoiceCallback()
		.itemsCallbackSingleChoice(sortIndex, new MaterialDialog.ListCallbackSingleChoice() {

			@Override
			public boolean onSelection(MaterialDialog dialog, View view,
					int which, CharSequence text) {
				sortIndex = which;
				sortButton.setText(sortNames[sortIndex] + " ▼");
				sortKey = sortKeys[which];
				// Reset before loadPage, which sends the current page, so the reload starts from
				// the first page under the new key.
				page = 1;
				loadPage();
				dialog.dismiss();
				return true;
			}})
		.show();
	}
	
	public void loadPage() {
		// Sends whatever page holds, and both callers set it to 1 first; a failure is only logged,
		// which leaves the current list in place.
		api.getRetiredItems(page, 40, sortKey, new Callback() {

			@Override
			public void success(Object o, Response response) {
				handleProducts ((Products) o, response);
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				Log.e("RETIREDITEMFRG", retrofitError.getUrl() + ": " + retrofitError.getMessage());
			}
			
			public void handleProducts (Products products, Response response) {
				// An empty body arrives as null and shows an empty list.
				List<Product> prods = products == null ? new ArrayList<Product>() : products.getProducts();
				showItems (prods);
			}						
		});
	}
	
	public void showItems(final List<Product> products) {
		for (int i = 0; i < products.size(); i ++) {
			Product product = products.get(i);
		}
		
		// Nothing is replaced if the fragment is detached when the reply arrives.
		if (getActivity() != null) {
			itemAdapter = new RetiredAdapter (getActivity(), products);
			productList.setAdapter(itemAdapter);
			productList.enableDefaultSwipeRefresh(false);
			productList.enableLoadmore();
			// Refresh makes no request: it clears the indicator after 1000 ms and scrolls to the
			// top.
			productList.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			    @Override
			    public void onRefresh() {
			    	Log.d("RETIREDITEMFRG", "REFRESH");
			        new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			            	productList.setRefreshing(false);
			            	layoutManager.scrollToPosition(0);
			            	
			            }
			        }, 1000);
			    }
			});
			
			productList.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				
				@Override
				public void loadMore(int count, int maxLastPos) {
					
					Log.d("RETIREDITEMFRG", "COUNT:" + count + " MAXLASTPOS:" + maxLastPos);
					Log.d("RETIREDITEMFRG", "LOAD NEXT PAGE:" + (page+1) + " SORT:" + sortKey);
					// page is read when the request is sent and advanced only in the success
					// handler, so a failed call asks for the same page next time.
					api.getRetiredItems(page +1, 40, sortKey, new Callback() {

						@Override
						public void success(Object o, Response response) {
							handleProducts ((Products) o, response);
						}
						
						@Override
						public void failure(RetrofitError retrofitError) {
							Log.e("RETIREDITEMFRG", retrofitError.getUrl() + ": " + retrofitError.getMessage());
							itemAdapter.notifyDataSetChanged();
						}
						
						public void handleProducts (Products result, Response response) {
							
							// Advanced even on an empty reply: an empty page 3 moves page from 2
							// to 3, and the next scroll asks for 4.
							page++;
							List<Product> newProducts = result.getProducts();
							Log.d("RETIREDITEMFRG", "GOT THE RESULT:" + newProducts.size());
					    	if (newProducts.size() == 0)
					    	{
					    		itemAdapter.notifyDataSetChanged();
					    		Log.d("RETIREDITEMFRG", "NO MORE!");
					    	}
					    	else
					    	{
					    		itemAdapter.addProducts(newProducts);
					    	}
						}						
					});					
				}
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("RETIREDITEMFRG", "ON CREATE");
    	FlurryAgent.logEvent("PAGE_VIEW_RETIRED");
    	
    	restAdapter = new RestAdapter.Builder()
        .setEndpoint("http://api.toyshop.example")
        .build();
    	api = restAdapter.create(ApiInterface.class);
    	
    	Resources res = getResources();

    	sortNames = res.getStringArray(R.array.retiredListSortTypes);
    	sortKeys = res.getStringArray(R.array.retiredListSortTypeKeys);
    	
    	// Defaults to the first key, matching sortIndex 0.
    	sortKey = sortKeys[0];
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.retired_item_listview_layout, container, false);
		
		sortButton = (Button) rootView.findViewById(R.id.btn_sort);
		sortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	showSortDialog();
            }
        });
		// The label follows sortIndex, so a recreated view shows the last chosen sort.
		sortButton.setText(sortNames[sortIndex] + " ▼");
		
		layoutManager = new LinearLayoutManager(getActivity());
		
		productList = (UltimateRecyclerView) rootView.findViewById(R.id.list_container_id);
		productList.setHasFixedSize(false);
		productList.setLayoutManager(layoutManager);
		productList.setRecylerViewBackgroundColor(getResources().getColor(R.color.frame));

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// The first load runs each time the view is created, from page 1 with the current sortKey.
		page = 1;
		loadPage();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        AnalyticsHelper.sendScreenName(getActivity(), "/retired-item-list");
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
