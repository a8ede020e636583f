/*
 * Shows a list of discounted items for one market at a time, with dialogs to switch market and
 * sort order. onCreate builds the Retrofit client, loads the market and sort label arrays and
 * starts the first discount request. The callback passes the products to populateList, which
 * filters them into DiscountItem objects, sorts them by the current sortIndex and installs a new
 * DiscountListAdapter. Picking a market re-runs the request and the rebuild, while picking a sort
 * order only re-sorts the existing adapter through sortItems. marketIndex, marketKey and sortIndex
 * are the shared state that both dialogs and the list rebuild read.
 */
package com.rendato.mobile.fragments;

import android.app.ListFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.DiscountListAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.model.DiscountItem;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscountFragment extends ListFragment {

    ApiInterface api;
    Button marketButton;
    Button sortButton;

    private RestAdapter restAdapter;
    private DiscountListAdapter adapter;

    /**
     * Key of the selected market, sent as the market query value and handed to each DiscountItem
     * and to the adapter; starts as the first entry of marketKeys.
     */
    String marketKey;
    int marketIndex = 0;
    /**
     * marketNames and marketKeys are parallel arrays read from resources in onCreate: one index
     * gives a market's label and its key, so both resource arrays must keep the same length and
     * order.
     */
    String[] marketNames;
    String[] marketKeys;

    /**
     * Index into sortNames and the sortTypes array: 0 sorts by discount rate, 1 by update time,
     * anything else by name; read by both populateList and sortItems.
     */
    int sortIndex = 0;
    String[] sortNames;

    /**
     * Opens a single-choice dialog over sortTypes with the current sortIndex preselected. Because
     * alwaysCallSingleChoiceCallback is set, the callback runs as soon as an item is tapped, so
     * the choice is applied and the dialog dismissed without a confirm step.
     */
    final void showSortDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.sortTypeSelectTitle)
                .titleColorRes(R.color.white)
                .items(R.array.sortTypes)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(sortIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        sortIndex = which;
                        sortButton.setText(sortNames[sortIndex] + " \u25BC");
                        // Re-sorts the adapter already shown; no new request is made.
                        sortItems();
                        dialog.dismiss();
                        // Returning true accepts the tapped item as the selection.
                        return true;
                    }
                })
                .show();
    }

    /**
     * Same dialog pattern as showSortDialog, but a choice updates marketIndex and marketKey and
     * requests that market's discounts again.
     */
    final void showMarketDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.discountMarketSelectTitle)
                .titleColorRes(R.color.white)
                .items(R.array.discountMarketItems)
                .itemsCallbackSingleChoice(marketIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        marketIndex = which;
                        marketButton.setText(marketNames[marketIndex] + " \u25BC");
                        // which can index marketKeys because the dialog lists discountMarketItems,
                        // the same resource array that fills marketNames.
                        marketKey = marketKeys[which];

                        // Reload the discounts for the chosen market
                        api.discountItems(marketKey, "10", new Callback<Products>() {
                            @Override
                            public void success(Products products, Response response) {
                                List<Product> items = products.getProducts();
                                // populateList builds a new adapter and applies the current
                                // sortIndex, so the chosen sort order carries over to the new
                                // market.
                                populateList(items);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the list keeps showing the previous market's items;
                                // only the URL and message are logged.
                                Log.e("DISCOUNTFRG", error.getUrl() + ": " + error.getMessage());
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
     * Sorts the current adapter's items in place by sortIndex and refreshes the list. Returns
     * false and does nothing when no adapter has been set yet or it holds no items, for example
     * before the first response arrives.
     */
    public Boolean sortItems() {
        boolean isComplete = true;
        if (adapter != null && ! adapter.isEmpty()) {
            adapter.sort(new Comparator<DiscountItem>() {
                             public int compare(DiscountItem o1, DiscountItem o2) {
                                 return compareBySort(o1, o2);
                             }

                             public int compareBySort(DiscountItem o1, DiscountItem o2) {
                                 // Index 0 puts the higher discount rate first, index 1 the later
                                 // update first, and any other index orders by name, ignoring
                                 // case. Equal items compare as 0.
                                 int result = -1;
                                 if (sortIndex == 0) {
                                     // Arguments are swapped to get descending order: rates 0.4
                                     // and 0.2 put the 0.4 item first.
                                     result = Double.compare(o2.getDiscountRate(), o1.getDiscountRate());
                                 } else if (sortIndex == 1) {
                                     SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                                     try {
                                         String updated = o1.getUpdated();
                                         String oldUpdated = o2.getUpdated();

                                         // A missing update time becomes the epoch, so in this
                                         // newest-first order such items fall behind every item
                                         // dated later.
                                         if (updated == null) {
                                             updated = "1970-01-01T00:00:00.000Z";
                                         }

                                         if (oldUpdated == null) {
                                             oldUpdated = "1970-01-01T00:00:00.000Z";
                                         }

                                         // Comparing o2 against o1 reverses the natural date
                                         // order; both strings go through the same pattern, where
                                         // the trailing Z is matched as a literal character.
                                         result = formatter.parse(oldUpdated).compareTo(formatter.parse(updated));
                                     } catch (ParseException e) {
                                         e.printStackTrace();
                                         result = 1;
                                     }
                                 } else {
                                     // Both names are lower-cased first, so apple sorts before
                                     // Banana; names must be non-null here.
                                     result = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                                 }
                                 return result;
                             }
                        });

            // Makes the list view redraw with the new order.
            adapter.notifyDataSetChanged();

        } else {
            isComplete = false;
            Log.d("DISCOUNTFRG", "ARRAY EMPTY");
        }

        return isComplete;
    }


    /**
     * Turns a product list into DiscountItems for the current marketKey, keeps only real
     * discounts, sorts them by sortIndex and replaces the list adapter. Called from both request
     * callbacks; an empty product list yields an empty adapter.
     */
    public void populateList(List<Product> items) {
        List<DiscountItem> discountItems = new ArrayList<DiscountItem>();

        for (int i = 0; i < items.size(); i++) {
            Log.d("DISCOUNTFRG", items.get(i).toString());

            Product _item = items.get(i);
            DiscountItem item = new DiscountItem(marketKey, _item);

            // An item stays only if its current price is above zero and below the regular price
            // and its discount rate is strictly above 0.1; a rate of exactly 0.1 or a current
            // price of 0.0 drops it.
            if (item.getCurrentPrice() > 0.0 && item.getCurrentPrice() < item.getPrice()) {
                if (item.getDiscountRate() > 0.1)
                    discountItems.add(item);
            }
        }

        // The response can arrive after the fragment is detached; getActivity() is then null, no
        // adapter is built and the filtered items are discarded.
        if(getActivity() != null) {
            // These three comparators follow the same orders as sortItems, so the first display
            // matches what re-sorting would produce.
            if (sortIndex == 0) {
                //sort by discount
                Collections.sort(discountItems, new Comparator<DiscountItem>() {
                    public int compare(DiscountItem o1, DiscountItem o2) {
                        return compareByDiscount(o1, o2);
                    }

                    public int compareByDiscount(DiscountItem o1, DiscountItem o2) {
                        Log.d("DISCOUNTFRG", "Compare:" + o1.getName() + " / " + o2.getName());
                        // Swapped arguments put the highest rate first.
                        return Double.compare(o2.getDiscountRate(), o1.getDiscountRate());
                    }
                });

            } else if (sortIndex == 1) {
                Collections.sort(discountItems, new Comparator<DiscountItem>() {
                    public int compare(DiscountItem o1, DiscountItem o2) {
                        return compareByUpdated(o1, o2);
                    }

                    public int compareByUpdated(DiscountItem o1, DiscountItem o2) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                        try {
                            String updated = o1.getUpdated();
                            String oldUpdated = o2.getUpdated();

                            // Null times become the epoch so they sort behind dated items.
                            if (updated == null) {
                                updated = "1970-01-01T00:00:00.000Z";
                            }

                            if (oldUpdated == null) {
                                oldUpdated = "1970-01-01T00:00:00.000Z";
                            }

                            Date date1 = formatter.parse(updated);
                            Date date2 = formatter.parse(oldUpdated);

                            // Newer first; equal times return 0 and parse failures 1.
                            return date2.compareTo(date1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return 1;
                    }
                });

            } else {
                Collections.sort(discountItems, new Comparator<DiscountItem>() {
                    public int compare(DiscountItem o1, DiscountItem o2) {
                        return compareByName(o1, o2);
                    }

                    public int compareByName(DiscountItem o1, DiscountItem o2) {
                        // Case-insensitive because both names are lower-cased before comparing.
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                });
            }

            // A fresh adapter replaces the previous one on every call, and it is the one sortItems
            // sorts afterwards.
            adapter = new DiscountListAdapter(getActivity(), marketKey, discountItems);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("DISCOUNTFRG", "ON CREATE");

        FlurryAgent.logEvent("PAGE_VIEW_DISCOUNTS");

        // Paths from ApiInterface are resolved against this endpoint; api is kept in a field so
        // the market dialog can reuse it.
        restAdapter = new RestAdapter.Builder()
                        .setEndpoint("http://backend.example")
                        .build();

        api = restAdapter.create(ApiInterface.class);

        Resources res = getResources();
        // These arrays must be loaded here, before onCreateView reads marketNames and sortNames to
        // label the buttons.
        marketNames = res.getStringArray(R.array.discountMarketItems);
        marketKeys = res.getStringArray(R.array.discountMarketItemKeys);
        sortNames = res.getStringArray(R.array.sortTypes);

        // The first key is the default, matching marketIndex 0.
        marketKey = marketKeys[0];
        // The request starts before any view exists; populateList sets the adapter on the fragment
        // when the response comes back.
        api.discountItems(marketKey, "10", new Callback<Products>() {
            @Override
            public void success(Products products, Response response) {
                List<Product> items = products.getProducts();
                populateList(items);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("DISCOUNTFRG", error.getUrl() + ": " + error.getMessage());
            }
        });

    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false so the fragment manager attaches rootView itself.
            View rootView = inflater.inflate(R.layout.discount_listview_layout, container,false);

            marketButton = (Button)rootView.findViewById(R.id.btn_market);
            marketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMarketDialog();
                }
            });
            // Labels come from the current indices, so a recreated view shows the last chosen
            // market and sort.
            marketButton.setText(marketNames[marketIndex] + " \u25BC");

            sortButton = (Button)rootView.findViewById(R.id.btn_sort);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSortDialog();
                }
            });
            sortButton.setText(sortNames[sortIndex] + " \u25BC");

            AdView adView = (AdView)rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // An ad request with default settings is loaded into the layout's banner.
            adView.loadAd(adRequest);

            // The ListFragment's own list view, placed into the layout's container
            View view = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);

            FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.list_container_id);
            // Nesting the list inside rootView keeps it under the view the fragment returns, where
            // getListView finds it in onViewCreated.
            frameLayout.addView(view);

            return rootView;
        }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Taps are only logged; nothing else happens on selection.
        Log.d("DISCOUNTFRG", "ONLISTITEMCLICK:" + position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removing the divider leaves the rows with no separator lines.
        getListView().setDivider(null);
    }
}
