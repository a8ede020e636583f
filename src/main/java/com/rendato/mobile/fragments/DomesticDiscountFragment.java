/*
 * Shows a paged list of discounted products in an UltimateRecyclerView, filtered by a chosen
 * market and sort order and fetched through a Retrofit ApiInterface. onCreate builds the API proxy
 * and reads the market and sort label and key arrays. onCreateView then wires the two buttons,
 * loads an ad and requests the first page. Each first-page reply goes through showProducts, which
 * replaces the adapter and installs fresh refresh and load-more listeners, and load-more replies
 * append to that adapter. The dialog handlers and the load-more callbacks share the page, market
 * and sortKey fields, so a market or sort change resets page to 1 and reloads.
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
import com.rendato.mobile.adapter.DomesticDiscountAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.KRProduct;
import com.rendato.mobile.model.KRProducts;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DomesticDiscountFragment extends Fragment {
	/**
	 * Set in onCreateView; showProducts gives it a new adapter and new listeners for each first
	 * page.
	 */
	UltimateRecyclerView productList;
	Button marketButton;
	Button sortButton;
	
	private View progressContainer;
	
	/**
	 * Replaced by showProducts on each first-page load; load-more callbacks compare against it to
	 * tell whether their list is still the one shown.
	 */
	DomesticDiscountAdapter productAdapter;
	
	/**
	 * Labels and request keys come from parallel resource arrays read in onCreate, and one index
	 * selects both, so each keys array must be at least as long as its labels array, which also
	 * fills the matching dialog.
	 */
	String[] marketNames;
	String[] marketKeys;
	
	String[] sortNames;
	String[] sortKeys;
	
	/**
	 * Selected dialog positions, starting at 0 to match the market and sortKey taken from index 0
	 * in onCreate; they preselect the dialogs and pick the button labels.
	 */
	int marketIndex = 0;
	int sortIndex = 0;
	
	/**
	 * The market key and sort key sent with every request, load-more included.
	 */
	String market;
	String sortKey;
	
	/**
	 * Base page number for load-more; every first-page load resets it to 1 and each successful
	 * load-more raises it by one.
	 */
	int page = 1;
	
    /**
     * Built once in onCreate; api is the Retrofit proxy that every request in this class goes
     * through.
     */
    private RestAdapter restAdapter;
    ApiInterface api;
	
    /**
     * Kept so the refresh handler can scroll the list back to the top.
     */
    LinearLayoutManager layoutManager;
    
    /**
     * A first page fetches pageStep * 20 items, and each load-more fetches the next 20 and advances
     * page by one. With pageStep 2 the first load takes 40 items, then pages 3, 4, 5 of 20 are
     * requested.
     */
    int pageStep = 2;	
	
	/**
	 * The spinner and the list are shown one at a time. A request started from a dialog hides the
	 * list until its success or failure handler calls showList.
	 */
	final void showProgress() {	
		progressContainer.setVisibility(View.VISIBLE);
		productList.setVisibility(View.GONE);
	}
	
	final void showList() {
		progressContainer.setVisibility(View.GONE);
		productList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens the sort picker with sortIndex preselected; alwaysCallSingleChoiceCallback makes a tap
	 * on an item run onSelection at once, so the reload starts without a confirm step.
	 */
	final void showSortDialog() {
		new MaterialDialog.Builder(getActivity())
		.title(R.string.sortTypeSelectTitle)
		.titleColorRes(R.color.white)
		.items(R.array.discountDomesticSortTypes)
		.alwaysCallSingleChoiceCallback()
		.itemsCallbackSingleChoice(sortIndex, new MaterialDialog.ListCallbackSingleChoice() {

			@Override
			public boolean onSelection(MaterialDialog dialog, View view,
					int which, CharSequence text) {
				// which indexes the dialog items, which come from the same array as sortNames, so
				// it also picks the label and the key.
				sortIndex = which;
				sortButton.setText(sortNames[sortIndex] + " ▼");
				sortKey = sortKeys[which];
				// The list is hidden before the request, and both callbacks call showList, so it
				// comes back with the new items or, on failure, with the old ones.
				showProgress();
				// The first page under the new sort is pageStep * 20 items, which is 40 while
				// pageStep is 2, and it keeps the current market.
				page = 1;
				api.getKRProducts(market, page, pageStep * 20, sortKey, new Callback() {

					@Override
					public void success(Object o, Response response) {
						handleProducts ((KRProducts) o, response);
					}
					
					@Override
					public void failure(RetrofitError retrofitError) {
						Log.d("DOM_DISCOUT", retrofitError.getUrl() + ":" + retrofitError.getMessage());
						showList();
					}
					
					public void handleProducts (KRProducts products, Response response) {
						showProducts (products.getProducts());
						showList();
					}
					
				});
				// The dialog is dismissed right after the request starts, and the reply arrives
				// later on its callback; returning true accepts the selection.
				dialog.dismiss();
				return true;
			}})
		.show();
	}
	
	/**
	 * Market picker: follows the same flow as the sort dialog, but it changes marketIndex and
	 * market and keeps the current sortKey.
	 */
	final void showMarketDialog() {
		new MaterialDialog.Builder(getActivity())
		.title(R.string.discountMarketSelectTitle)
		.titleColorRes(R.color.white)
		.items(R.array.discountDomesticMarketItems)
		.itemsCallbackSingleChoice(marketIndex, new MaterialDialog.ListCallbackSingleChoice() {
			
			@Override
			public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {				
				marketIndex = which;
				marketButton.setText(marketNames[marketIndex] + " ▼");
				// The new market is also passed to every DomesticDiscountAdapter that showProducts
				// builds afterwards.
				market = marketKeys[which];
				showProgress();
				page = 1;
				api.getKRProducts(market, page, pageStep * 20, sortKey, new Callback() {

					@Override
					public void success(Object o, Response response) {
						handleProducts ((KRProducts) o, response);
					}
					
					@Override
					public void failure(RetrofitError retrofitError) {
						Log.d("DOM_DISCOUT", retrofitError.getUrl() + ":" + retrofitError.getMessage());
						showList();
					}
					
					public void handleProducts (KRProducts products, Response response) {
						showProducts (products.getProducts());
						showList();
					}					
				});
				
				dialog.dismiss();

				return true;
			}
		})
		.alwaysCallSingleChoiceCallback()
		.show();
	}
	
	/**
	 * Installs a first page by building a new adapter for the current market, then a refresh
	 * listener and a load-more listener bound to it. It resets page to 1, so load-more starts from
	 * page + pageStep, which is 3 with pageStep 2.
	 */
	public void showProducts(List<KRProduct> products) {
		page = 1;
		for (int i = 0; i < products.size(); i ++) {
			KRProduct product = products.get(i);
		}
		
		// Skipped when the fragment is no longer attached, because a reply can arrive after the
		// user has left; the old adapter then stays.
		if (getActivity() != null) {
			productAdapter = new DomesticDiscountAdapter (getActivity(), market, products);
			productList.setAdapter(productAdapter);
			productList.enableDefaultSwipeRefresh(false);
			productList.enableLoadmore();
			// Pull to refresh fetches nothing: after 1000 ms it clears the indicator and scrolls
			// to position 0.
			productList.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			    @Override
			    public void onRefresh() {
			    	Log.d("DOM_DISCOUNT", "REFRESH");
			        // new Handler() binds to the thread running onRefresh, the UI thread, so the
			        // Runnable may touch the views.
			        new Handler().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			            	productList.setRefreshing(false);
			            	layoutManager.scrollToPosition(0);
			            	
			            }
			        }, 1000);
			    }
			});
			
			// Called by the list when it wants more items; count and maxLastPos are only logged.
			productList.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				
				@Override
				public void loadMore(int count, int maxLastPos) {
					Log.d("DOM_DISCOUT", "COUNT:" + count + " MAXLASTPOS:" + maxLastPos);
			    	Log.d("DOM_DISCOUT", "LOAD NEXT PAGE:" + (page + pageStep) + " SORT:" + sortKey);
			    	// The next page is page + pageStep, with size 20. page only advances in
			    	// the success handler, so a failed call asks for the same page on the next
			    	// scroll.
			    	final DomesticDiscountAdapter requested = productAdapter;
			    	api.getKRProducts(market, page + pageStep, 20, sortKey, new Callback() {

						@Override
						public void success(Object o, Response response) {
							handleProducts ((KRProducts) o, response);
						}
						
						@Override
						public void failure(RetrofitError retrofitError) {
							Log.d("DOM_DISCOUT", retrofitError.getUrl() + ":" + retrofitError.getMessage());
							// Redraws the adapter shown now, which may differ from requested after
							// a market or sort change.
							productAdapter.notifyDataSetChanged();
						}
						
						public void handleProducts (KRProducts result, Response response) {
							
							// A page for a list that a market or sort change has replaced is dropped.
							if (requested != productAdapter)
								return;
							// page rises even when the reply is empty: an empty reply to page 3
							// moves page from 1 to 2, so the next scroll asks for page 4.
							page++;
							List<KRProduct> products = result.getProducts();
							Log.d("DOM_DISCOUT", "GOT THE RESULT:" + products.size());
					    	// An empty page adds nothing, and the notify only redraws the existing
					    	// items.
					    	if (products.size() == 0)
					    	{
					    		productAdapter.notifyDataSetChanged();
					    		Log.d("DOM_DISCOUT", "NO MORE!");
					    	}
					    	else
					    	{
					    		productAdapter.addProducts(products);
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
		Log.d("DOM_DISCOUT", "ON CREATE");
    	FlurryAgent.logEvent("PAGE_VIEW_DOMESTIC");
    	AnalyticsHelper.sendScreenName(getActivity(), "/domestic-discountlist");
    	
    	// One RestAdapter and api proxy per fragment, created before onCreateView so that the
    	// first request there can use api.
    	restAdapter = new RestAdapter.Builder()
        .setEndpoint("http://api.toyshop.example")
        .build();
    	api = restAdapter.create(ApiInterface.class);
    	
    	Resources res = getResources();

    	marketNames = res.getStringArray(R.array.discountDomesticMarketItems);
    	marketKeys = res.getStringArray(R.array.discountDomesticMarketItemKeys);
    	
    	sortNames = res.getStringArray(R.array.discountDomesticSortTypes);
    	sortKeys = res.getStringArray(R.array.discountDomesticSortTypeKeys);
    	
    	// Defaults to the first key of each array, matching marketIndex and sortIndex of 0; an
    	// empty keys array throws ArrayIndexOutOfBoundsException here.
    	market = marketKeys[0];
    	sortKey = sortKeys[0];
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.domestic_discount_listview_layout, container, false);
		progressContainer = rootView.findViewById(R.id.progress_container_id);
		marketButton = (Button) rootView.findViewById(R.id.btn_market);
		marketButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	showMarketDialog();
            }
        });
		// Labels come from the saved indexes, so a view recreated later shows the last chosen
		// market and sort.
		marketButton.setText(marketNames[marketIndex] + " ▼");
		
		sortButton = (Button) rootView.findViewById(R.id.btn_sort);
		sortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	showSortDialog();
            }
        });
		sortButton.setText(sortNames[sortIndex] + " ▼");
		
		layoutManager = new LinearLayoutManager(getActivity());
		
		productList = (UltimateRecyclerView) rootView.findViewById(R.id.list_container_id);
		productList.setHasFixedSize(false);
		productList.setLayoutManager(layoutManager);
		// The footer view shown while load-more runs.
		productList.setLoadMoreView(R.layout.recyclerview_bottom_progress);
		productList.setRecylerViewBackgroundColor(getResources().getColor(R.color.frame));

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// The first page is requested with a fixed size of 40, equal to pageStep * 20 while
		// pageStep is 2. It runs from page 1 each time the view is created.
		page = 1;
		// On failure there is no adapter yet, so showList reveals an empty list.
		api.getKRProducts(market, page, 40, sortKey, new Callback() {

			@Override
			public void success(Object o, Response response) {
				handleProducts ((KRProducts) o, response);
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				Log.d("DOM_DISCOUT", retrofitError.getUrl() + ":" + retrofitError.getMessage());
				showList();
			}
			
			public void handleProducts (KRProducts products, Response response) {
				showProducts (products.getProducts());
				showList();
			}			
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

	/**
	 * Click handler that opens the market dialog through a held fragment reference; a static
	 * nested class keeps no implicit outer reference, so the fragment is passed in.
	 */
	static class MarketButtonListener implements View.OnClickListener
	{

		MarketButtonListener(DomesticDiscountFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			fragment.showMarketDialog();
		}

		final DomesticDiscountFragment fragment;
	}

	/**
	 * Same as MarketButtonListener, but for the sort dialog.
	 */
	static class SortButtonListener implements View.OnClickListener
	{

		SortButtonListener(DomesticDiscountFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onClick(View v)
		{
			fragment.showSortDialog();
		}

		final DomesticDiscountFragment fragment;
	}

	/**
	 * First-page callback that shows the list and then installs the products through showProducts.
	 * The raw Callback makes Retrofit call the Object overload, which casts and forwards to the
	 * typed one; a failure is only logged and leaves the views as they were.
	 */
	static class FirstPageCallback
		implements Callback
	{

		FirstPageCallback(DomesticDiscountFragment fragment)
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
			Log.e("DOM_DISCOUT", error.getUrl() + ": " + error.getMessage());
		}

		public void success(Object obj, Response response)
		{
			success((KRProducts)obj, response);
		}

		final DomesticDiscountFragment fragment;
	}

	/**
	 * Sort choice handler in class form: it stores the choice on the fragment, resets page before
	 * showProgress and requests 40 items with ReloadCallback.
	 */
	static class SortChoiceCallback
		implements MaterialDialog.ListCallbackSingleChoice
	{

		SortChoiceCallback(DomesticDiscountFragment fragment)
		{
			this.fragment = fragment;
		}

		public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
		{
			fragment.sortIndex = which;
			fragment.sortButton.setText(fragment.sortNames[fragment.sortIndex] + " \u25BC");
			fragment.sortKey = fragment.sortKeys[which];
			fragment.page = 1;
			fragment.showProgress();
			fragment.api.getKRProducts(fragment.market, fragment.page, 40, fragment.sortKey, new ReloadCallback(this));
			dialog.dismiss();
			return true;
		}

		final DomesticDiscountFragment fragment;

		/**
		 * Reload reply for SortChoiceCallback; it reaches the fragment through owner and calls
		 * showList before showProducts.
		 */
		static class ReloadCallback
			implements Callback
		{

			ReloadCallback(SortChoiceCallback owner)
			{
				this.owner = owner;
			}

			public void success(KRProducts products, Response response)
			{
				owner.fragment.showList();
				List<KRProduct> items = products.getProducts();
				owner.fragment.showProducts(items);
			}

			public void failure(RetrofitError error)
			{
				Log.e("DOM_DISCOUT", error.getUrl() + ": " + error.getMessage());
			}

			public void success(Object obj, Response response)
			{
				success((KRProducts)obj, response);
			}

			final SortChoiceCallback owner;
		}
	}

	/**
	 * Market counterpart of SortChoiceCallback; it changes market and keeps fragment.sortKey.
	 */
	static class MarketChoiceCallback
		implements MaterialDialog.ListCallbackSingleChoice
	{

		MarketChoiceCallback(DomesticDiscountFragment fragment)
		{
			this.fragment = fragment;
		}

		public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
		{
			fragment.marketIndex = which;
			fragment.marketButton.setText(fragment.marketNames[fragment.marketIndex] + " \u25BC");
			fragment.market = fragment.marketKeys[which];
			fragment.page = 1;
			fragment.showProgress();
			fragment.api.getKRProducts(fragment.market, fragment.page, 40, fragment.sortKey, new ReloadCallback(this));
			dialog.dismiss();
			return true;
		}

		final DomesticDiscountFragment fragment;

		static class ReloadCallback
			implements Callback
		{

			ReloadCallback(MarketChoiceCallback owner)
			{
				this.owner = owner;
			}

			public void success(KRProducts products, Response response)
			{
				owner.fragment.showList();
				List<KRProduct> items = products.getProducts();
				owner.fragment.showProducts(items);
			}

			public void failure(RetrofitError error)
			{
				Log.e("DOM_DISCOUT", error.getUrl() + ": " + error.getMessage());
			}

			public void success(Object obj, Response response)
			{
				success((KRProducts)obj, response);
			}

			final MarketChoiceCallback owner;
		}
	}

	/**
	 * Class form of the refresh handler; RefreshDone reaches the list and the layout manager
	 * through owner.fragment.
	 */
	static class RefreshListener
		implements SwipeRefreshLayout.OnRefreshListener
	{

		RefreshListener(DomesticDiscountFragment fragment)
		{
			this.fragment = fragment;
		}

		// Pull to refresh: stops the indicator after a second and scrolls back to the top
		public void onRefresh()
		{
			new Handler().postDelayed(new RefreshDone(this), 1000L);
		}

		final DomesticDiscountFragment fragment;

		static class RefreshDone
			implements Runnable
		{

			RefreshDone(RefreshListener owner)
			{
				this.owner = owner;
			}

			public void run()
			{
				owner.fragment.productList.setRefreshing(false);
				owner.fragment.layoutManager.scrollToPosition(0);
			}

			final RefreshListener owner;
		}
	}

	static class LoadMoreListener
		implements UltimateRecyclerView.OnLoadMoreListener
	{

		/**
		 * items holds the list passed in at construction.
		 */
		LoadMoreListener(DomesticDiscountFragment fragment, List list)
		{
			this.fragment = fragment;
			items = list;
		}

		// Requests the page after the current one when the list asks for more
		public void loadMore(int lastPos, int maxLastVisiblePos)
		{
			Log.d("DOM_DISCOUT", "COUNT:" + lastPos + " MAXLASTPOS:" + maxLastVisiblePos);
			Log.d("DOM_DISCOUT", "LOAD NEXT PAGE:" + fragment.page);
			// With page 1 this requests page 2 with a size of 40, which is the block after a first
			// load of 40.
			fragment.api.getKRProducts(fragment.market, fragment.page + 1, 40, fragment.sortKey, new NextPageCallback(this));
		}

		final DomesticDiscountFragment fragment;
		final List items;

		static class NextPageCallback
			implements Callback
		{

			NextPageCallback(LoadMoreListener owner)
			{
				this.owner = owner;
			}

			/**
			 * Raises fragment.page on every reply, empty or not, and adds to whichever adapter the
			 * fragment holds when the reply arrives.
			 */
			public void success(KRProducts products, Response response)
			{
				owner.fragment.page++;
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
			 * Logs and redraws the current adapter; page is unchanged, so the next call repeats
			 * the same page.
			 */
			public void failure(RetrofitError error)
			{
				Log.e("DOM_DISCOUT", error.getUrl() + ": " + error.getMessage());
				owner.fragment.productAdapter.notifyDataSetChanged();
			}

			public void success(Object obj, Response response)
			{
				success((KRProducts)obj, response);
			}

			final LoadMoreListener owner;
		}
	}
}
