/*
 * Shows one product's detail screen. onCreate reads the product id and name from the launching
 * intent, logs a page view, loads a backdrop image and starts an asynchronous request for the
 * product's details. When the response arrives, the first product fills the year and price text
 * and gets one stock-list tab per region; the Korean tab is added only in a Korean locale. The
 * favourite button adds the product id to a string set kept in shared preferences and copies that
 * set onto the push installation record.
 */
package com.rendato.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.fragments.OnListFragmentInteractionListener;
import com.rendato.mobile.fragments.Region;
import com.rendato.mobile.fragments.StockListFragment;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.AnalyticsHelper;
import com.rendato.mobile.util.PriceFormatter;
import com.parse.ParseInstallation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailedStockInfoActivity extends ActionBarActivity implements OnListFragmentInteractionListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Read from the intent's product_pid extra in onCreate; used by the detail request, the
     * backdrop image URL and the favourites set.
     */
    private String productId;
    private SharedPreferences preferences;
    TextView yearText;
    TextView msrpText;

    /**
     * Builds a REST adapter and requests the detail for productId. The result comes back through
     * the Callback. A failure is only logged, so the screen keeps its layout defaults and gets no
     * tabs.
     */
    private void loadProductDetail() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://backend.example")
                .build();

        ApiInterface apiInterface = restAdapter.create(ApiInterface.class);
        apiInterface.getProductDetail(productId, new Callback() {
            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("STOCK_INFO", retrofitError.getUrl() + ": " + retrofitError.getMessage());
            }

            @Override
            public void success(Object o, Response response) {
                handleProducts((Products)o, response);
            }

            public void handleProducts(Products products, Response response) {
                // A null body or an empty product list also leaves the screen without tabs. Only
                // the first product is shown; every product in the list is only logged.
                if (products != null) {
                    List<Product> productList = products.getProducts();
                    StockListFragment krTabFragment;
                    StockListFragment usTabFragment;
                    StockListFragment euTabFragment;
                    for(int i=0; i<productList.size(); i++) {
                        Log.d("STOCK_INFO", productList.get(i).toString());
                    }
                    if (productList.size() > 0) {
                        Product product = productList.get(0);
                        Resources res = getResources();
                        // A product without additional data shows N/A as its year.
                        if (product.getAdditional() != null) {
                            yearText.setText(product.getAdditional().getYear());
                        } else {
                            yearText.setText("N/A");
                        }
                        // The base price uses the legous format key. In a Korean locale, a KR
                        // price above zero is added after a slash, giving the formatted base
                        // price, then "/", then the formatted KR price.
                        String msrpTextString = PriceFormatter.formatPrice("legous", product.getPrice());
                        if (MainApplication.koreaLocale) {
                            if (product.getKrPrice() > 0.0) {
                                msrpTextString += "/" + PriceFormatter.formatPrice("legokr", product.getKrPrice());
                            }
                        }
                        msrpText.setText(msrpTextString);

                        TabPagerAdapter adapter = new TabPagerAdapter(DetailedStockInfoActivity.this, getSupportFragmentManager());

                        // Each region gets its own fragment holding the same product, so each tab
                        // can show that product's data for its region.
                        krTabFragment = new StockListFragment();
                        usTabFragment = new StockListFragment();
                        euTabFragment = new StockListFragment();


                        krTabFragment.setProduct(product);
                        krTabFragment.setRegion(Region.REGION_KR);

                        usTabFragment.setProduct(product);
                        usTabFragment.setRegion(Region.REGION_US);

                        euTabFragment.setProduct(product);
                        euTabFragment.setRegion(Region.REGION_EU);

                        // Tab order is KR (Korean locale only), then US, then EU, so outside that
                        // locale the pager has two tabs.
                        if (MainApplication.koreaLocale) {
                            adapter.addFragment(krTabFragment, res.getString(R.string.stock_info_kr_title));
                        }
                        adapter.addFragment(usTabFragment, res.getString(R.string.stock_info_us_title));
                        adapter.addFragment(euTabFragment, res.getString(R.string.stock_info_eu_title));
                        // The adapter must be set before setupWithViewPager, which builds the tabs
                        // from the adapter's pages and titles.
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
            }
        });
    }

    /**
     * Saves productId into the pref_fav_items set and syncs it to the push installation. The
     * stored set is copied before it is changed, because the set that getStringSet returns must
     * not be modified. Adding an id that is already a favourite leaves the set unchanged. apply
     * writes the preferences asynchronously.
     */
    public void addToFavorites() {
        String toastMessage = "Added " + productId;
        Toast.makeText(this.getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();

        Set<String> favItemSet = new HashSet<String>(preferences.getStringSet("pref_fav_items", new HashSet<String>()));
        favItemSet.add(productId);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("pref_fav_items");
        editor.putStringSet("pref_fav_items", favItemSet);
        editor.apply();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The installation key is the preference key without its pref_ prefix, which is fav_items.
        // The whole set is stored as a list and saved in the background.
        String itemKey = "pref_fav_items".replace("pref_", "");
        installation.put(itemKey, new ArrayList<String>(favItemSet));
        installation.saveInBackground();
        for(String pid : favItemSet) {
            Log.d("FAV_ITEM", "ITEM:" + pid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_info);

        // addToFavorites needs this; the button can only be clicked after onCreate has finished.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        Intent intent = getIntent();
        String productName = intent.getStringExtra("product_name");
        productId = intent.getStringExtra("product_pid");
        Map<String, String> param = new HashMap<String, String>();
        // The page-view event carries the id and the name joined as id:name.
        param.put("product", productId + ":" + productName);
        FlurryAgent.logEvent("PAGE_VIEW_STOCK_INFO", param);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(productName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);

        ImageView backdrop = (ImageView) findViewById(R.id.main_backdrop);
        // The backdrop image URL is built from the product id.
        Picasso.with(this)
                .load("http://cache.lego.com/e/dynamic/is/image/LEGO/" + productId + "_alt1?$PDPLarge$")
                .into(backdrop);

        // viewPager is looked up before the request starts, because the response callback sets its
        // adapter.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loadProductDetail();

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        yearText = (TextView)findViewById(R.id.text_year);
        msrpText = (TextView)findViewById(R.id.text_msrp);

        ImageButton addToFavorites = (ImageButton)findViewById(R.id.add_to_favorite);
        addToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToFavorites();
            }
        });
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The home (up) button acts like back and counts as handled. Any other item goes to the
        // superclass, and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
        }
        return ret;
    }

    @Override public void onResume() {
        super.onResume();
        // Reports this screen to analytics under /stock-view each time it comes to the foreground.
        AnalyticsHelper.sendScreenName(this, "/stock-view");
    }
}
