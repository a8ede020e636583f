/*
 * Shows a search box, an ad banner and a list of products that match a keyword. onCreate builds
 * the Retrofit service and an empty adapter. onCreateView wires the SearchView to
 * QueryTextListener, which calls search, and SearchCallback later replaces productAdapter when the
 * results arrive.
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
import android.widget.SearchView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.ItemSource;
import com.rendato.mobile.adapter.ProductArrayAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Product;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class SearchFragment extends ListFragment {

    /**
     * Package-private so SearchCallback can put in a new adapter for each result set.
     */
    ProductArrayAdapter productAdapter;

    private SearchView searchView = null;

    private ApiInterface apiService = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SEARCHTFRG", "ON CREATE");

        FlurryAgent.logEvent("PAGE_VIEW_SEARCH");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://catalog-api.example")
                .build();
        // onCreate runs before any view exists, so apiService is set before a query can be
        // submitted and search can use it.
        apiService = restAdapter.create(ApiInterface.class);
        // An empty adapter gives the list something to bind before the first search returns.
        if (getActivity() != null) {
            List<Product> prods = new ArrayList<Product>();
            productAdapter = new ProductArrayAdapter(getActivity(), prods, ItemSource.ITEMS_SEARCH_RESULTS);
            setListAdapter(productAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_listview_layout, container, false);

        searchView = (SearchView) root.findViewById(R.id.search_view);
        // Keeps the search field open instead of shrinking it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.enter_search_keyword));
        searchView.setOnSearchClickListener(new SearchClickListener(this));
        searchView.setOnQueryTextListener(new QueryTextListener(this));

        AdView ad = (AdView) root.findViewById(R.id.adView);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        ad.loadAd(adRequest);

        // ListFragment's own list view is built with root as its parent and then added to the
        // list_container_id frame, so the search bar and the ad share the screen with the standard
        // list.
        View view = super.onCreateView(inflater,  (ViewGroup) root, savedInstanceState);
        FrameLayout listContainer = (FrameLayout) root.findViewById(R.id.list_container_id);
        listContainer.addView(view);

        return root;
    }

    /**
     * Returns at once; SearchCallback updates the list when the reply comes in.
     */
    final void search(String keyword) {
        apiService.searchItems(keyword, new SearchCallback(this));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.d("SEARCHTFRG", "ONLISTITEMCLICK:" + position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, by which time ListFragment has bound its ListView, so
        // getListView can be styled here.
        getListView().setDivider(null);
        getListView().setBackgroundColor(getResources().getColor(R.color.frame));
    }
}
