/*
 * Shows one product's stock for one region in a RecyclerView. The host sets the region and product
 * through the setters before the view is created. The hosting context must implement
 * OnListFragmentInteractionListener, or onAttach throws. That listener is handed to
 * StockViewAdapter and cleared on detach.
 */
package com.rendato.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendato.mobile.R;
import com.rendato.mobile.adapter.StockViewAdapter;
import com.rendato.mobile.model.Product;

/**
 * A fragment representing a list of Items.
 */
public class StockListFragment extends Fragment {

    /**
     * Null until setRegion is called; it is passed to the adapter as it is.
     */
    private Region region;

    private Product product = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public StockListFragment() {
    }

    /**
     * Only counts if called before onCreateView, because the adapter is given the value at that
     * point.
     */
    public void setRegion(Region region) {
        this.region = region;
    }

    public void setProduct(Product p) {
        this.product = p;
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnListFragmentInteractionListener listener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            this.listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_view_fragment_item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter gets the region and product objects held at this moment, so later setter
            // calls do not reach it.
            recyclerView.setAdapter(new StockViewAdapter(getContext(), region, product, listener));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

}
