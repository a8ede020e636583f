/*
 * Lists US discounted products under a sort button. onCreate builds the Retrofit service, loads
 * the sort labels and sends the discount request, and UsDiscountCallback fills the list through
 * showProducts and then sorts it. The package-private sortType, sortTypes and sortButton are
 * shared with SortClickListener, SortChoiceListener and SortComparator, which open the dialog,
 * change the order and read it.
 */
package com.rendato.mobile.fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.DiscountAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.List;

import retrofit.RestAdapter;

public class UsDiscountFragment extends ListFragment {

    private DiscountAdapter adapter = null;

    private ApiInterface apiService = null;
    private RestAdapter restAdapter = null;

    /**
     * Index into sortTypes, as SortComparator reads it: 0 is discount rate, 1 is update time, and
     * any other value is name.
     */
    int sortType = 0;
    /**
     * Filled in onCreate, which runs before onCreateView reads it for the button label.
     */
    String[] sortTypes;

    Button sortButton;

    /**
     * Needs an attached activity. The current sortType is selected beforehand, and
     * alwaysCallSingleChoiceCallback makes every tap, even on the same item, reach
     * SortChoiceListener.
     */
    final void showSortDialog() {
        new MaterialDialog.Builder(getActivity())
           .title(R.string.sortTypeSelectTitle)
           .titleColorRes(R.color.white)
           .items(R.array.sortTypes)
           .alwaysCallSingleChoiceCallback()
           .itemsCallbackSingleChoice(sortType, new SortChoiceListener(this))
           .show();
    }

    /**
     * Returns true only when a non-empty adapter was sorted; with no data yet it logs this and
     * returns false.
     */
    public Boolean sortDiscounts() {
        Boolean notEmpty = false;
        if(adapter != null && !adapter.isEmpty()) {
            adapter.sort(new SortComparator(this));
            adapter.notifyDataSetChanged();
            notEmpty = true;
        } else {
            Log.d("US_DISCOUNTFRG", "ARRAY EMPTY");
            notEmpty = false;
        }
        return notEmpty;
    }

    /**
     * Each load replaces the adapter; when the fragment is detached the results are dropped.
     */
    public void showProducts(List<Product> prods) {
        if(getActivity() != null) {
            adapter = new DiscountAdapter(getActivity(), prods);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("US_DISCOUNTFRG", "ON CREATE");
        FlurryAgent.logEvent("PAGE_VIEW_DISCOUNTS");

        restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://catalog-api.example")
                .build();
        apiService = restAdapter.create(ApiInterface.class);

        sortTypes = getResources().getStringArray(R.array.sortTypes);

        // The request goes out from onCreate, so the reply may arrive before or after the view
        // exists; setListAdapter in showProducts works in both cases.
        apiService.discountItems("us", "10", new UsDiscountCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.us_discount_listview_layout, container, false);

        sortButton = (Button) root.findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(new SortClickListener(this));

        // The label is the current sort name followed by a down-pointing triangle.
        sortButton.setText(sortTypes[sortType] + " \u25BC");

        // The standard ListFragment list is built under root and moved into the list_container_id
        // frame.
        View view = super.onCreateView(inflater,  (ViewGroup) root, savedInstanceState);
        FrameLayout listContainer = (FrameLayout) root.findViewById(R.id.list_container_id);
        listContainer.addView(view);

        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.d("US_DISCOUNTFRG", "ONLISTITEMCLICK:" + position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the screen name on every resume, not only on first creation.
        AnalyticsHelper.sendScreenName(getActivity(), "/us-discountlist");
    }
}
