/*
 * Hosts the main screen, a navigation drawer whose list positions each map to a content fragment
 * shown in one container. onCreate fetches default values from the backend and stores the forward
 * site and exchange rates in MainApplication. It builds the drawer rows from resource arrays and
 * wires a toggle that shows the default title while the drawer is open and currentTitle once it
 * closes. It shows the first screen on a fresh start, and may prompt for a rating or show the
 * forward-site dialog. The overridden setTitle keeps currentTitle up to date, so the toggle can
 * restore the last screen's title.
 */
package com.rendato.mobile;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.rendato.mobile.adapter.NavDrawerAdapter;
import com.rendato.mobile.api.ApiInterface;
import com.rendato.mobile.fragments.DiscountFragment;
import com.rendato.mobile.fragments.DomesticDiscountFragment;
import com.rendato.mobile.fragments.FavoritesFragment;
import com.rendato.mobile.fragments.HelpFragment;
import com.rendato.mobile.fragments.NewItemsFragment;
import com.rendato.mobile.fragments.NotificationHistoryFragment;
import com.rendato.mobile.fragments.PopularItemsFragment;
import com.rendato.mobile.fragments.RetiredItemsFragment;
import com.rendato.mobile.fragments.SearchFragment;
import com.rendato.mobile.fragments.UsDiscountFragment;
import com.rendato.mobile.fragments.WarehouseFragment;
import com.rendato.mobile.fragments.WebFragment;
import com.rendato.mobile.model.FxData;
import com.rendato.mobile.model.Mobiledefaultvalues;
import com.rendato.mobile.model.NavDrawerItem;
import com.rendato.mobile.util.AnalyticsHelper;
import com.parse.ParseAnalytics;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String[] navTitles;
    private TypedArray navIcons;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ArrayList<NavDrawerItem> navItems;
    private NavDrawerAdapter navAdapter;
    ActionBarDrawerToggle drawerToggle;
    CharSequence defaultTitle;
    CharSequence currentTitle;

    /**
     * Creates a new fragment for the drawer position and puts it in frame_container in place of
     * the current one. It then marks the row as checked, sets the title from navTitles and closes
     * the drawer. A position outside 0 to 10 leaves fragment null and only logs an error. For
     * example, position 1 gives DomesticDiscountFragment in a Korean locale and UsDiscountFragment
     * otherwise.
     */
    final void displayView(int position) {
        Fragment fragment = null;

        Log.d("MAIN", "displayView:" + position);
        switch (position) {
            case 0 : {
                fragment = new PopularItemsFragment();
                break;
            }
            case 1: {
                if (MainApplication.koreaLocale) {
                    fragment = new DomesticDiscountFragment();
                } else {
                    fragment = new UsDiscountFragment();
                }
                break;
            }
            case 2: {
                fragment = new DiscountFragment();
                break;
            }
            case 3: {
                fragment = new WarehouseFragment();
                break;
            }
            case 4: {
                fragment = new NewItemsFragment();
                break;
            }
            case 5: {
                fragment = new RetiredItemsFragment();
                break;
            }
            case 6: {
                fragment = new SearchFragment();
                break;
            }
            case 7: {
                fragment = new NotificationHistoryFragment();
                break;
            }
            case 8: {
                fragment = new FavoritesFragment();
                break;
            }
            case 9: {
                fragment = new WebFragment();
                break;
            }
            case 10: {
                fragment = new HelpFragment();
                break;
            }
        }


        if (fragment != null) {
            final FragmentManager fragmentManager = getFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment).commit();
            drawerList.setItemChecked(position, true);
            drawerList.setSelection(position);
            // This calls the overridden setTitle below, so the title also becomes currentTitle.
            setTitle(navTitles[position]);
            drawerLayout.closeDrawer(drawerList);
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Syncing after the saved state is restored makes the toggle's icon match whether the drawer
     * is open.
     */
    @Override protected void onPostCreate(android.os.Bundle bundle) {
        super.onPostCreate(bundle);
        drawerToggle.syncState();
    }
    @Override public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The toggle is told about configuration changes as well, so it can update its icon.
        drawerToggle.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // Both titles start as the activity title. currentTitle then follows setTitle, while
        // defaultTitle is shown whenever the drawer is open.
        currentTitle = defaultTitle = getTitle();

        // With readAgain set to false, the defaults in preferences.xml are applied only the first
        // time, so they never overwrite values the user has changed.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);


        ParseAnalytics.trackAppOpenedInBackground(getIntent());

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://backend.example")
                .build();

        ApiInterface apiInterface = restAdapter.create(ApiInterface.class);
        // The defaults arrive asynchronously. A failure is only logged, and MainApplication keeps
        // its current forward site and exchange rates.
        apiInterface.defaultValues(new Callback() {
            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("MAIN_ACTIVITY", retrofitError.getUrl() + ": " + retrofitError.getMessage());
            }

            @Override
            public void success(Object o, Response response) {
                handleDefaultValues((Mobiledefaultvalues)o, response);
            }

            public void handleDefaultValues(Mobiledefaultvalues mobiledefaultvalues,
                                            Response response) {
                Log.d("MAIN_ACTIVITY", "ANDROID:" + mobiledefaultvalues.getForwardSiteAndroid());
                Iterator<FxData> itr = mobiledefaultvalues.getFxData().iterator();
                while (itr.hasNext()) {
                    FxData data = itr.next();
                    Log.d("MAIN_ACTIVITY", "FXDATA:" + data.toString());
                }
                MainApplication.setForwardSite(mobiledefaultvalues.getForwardSiteAndroid());
                // Each FxData id becomes a key in the shared rate map; a later rate for the same
                // id replaces the earlier one.
                MainApplication.loadExchangeRates(mobiledefaultvalues.getFxData());
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        // Loading navigation menu resources.
        navTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // navIcons must be recycled once the icon ids have been read, which happens below after
        // the last row is added.
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        navItems = new ArrayList<NavDrawerItem>();

        // Add navigation items
        navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(0, -1)));
        navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(1, -1)));
        navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(2, -1)));
        navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(3, -1)));
        navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(4, -1)));
        navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(5, -1)));
        navItems.add(new NavDrawerItem(navTitles[6], navIcons.getResourceId(6, -1)));
        navItems.add(new NavDrawerItem(navTitles[7], navIcons.getResourceId(7, -1)));
        navItems.add(new NavDrawerItem(navTitles[8], navIcons.getResourceId(8, -1)));
        navItems.add(new NavDrawerItem(navTitles[9], navIcons.getResourceId(9, -1)));

        // The eleventh row, index 10, is the help screen in displayView and is added only in a
        // Korean locale. Outside that locale the drawer has ten rows, so position 10 can't be
        // picked.
        if (MainApplication.koreaLocale) {
            navItems.add(new NavDrawerItem(navTitles[10], navIcons.getResourceId(10, -1)));
        }

        // Recycle the typed array
        navIcons.recycle();
        drawerList.setOnItemClickListener(new MainMenuClickListener(this));

        // setting the nav drawer list adapter
        navAdapter = new NavDrawerAdapter(getApplicationContext(), navItems);
        // The adapter is given the application context, not the activity.
        drawerList.setAdapter(navAdapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // app_name serves as the accessibility text for both opening and closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {

            // drawer opened
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(defaultTitle);
                // invalidateOptionsMenu makes the menu rebuild for the new drawer state, in both
                // open and close.
                invalidateOptionsMenu();
            }

            // drawer closed
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(currentTitle);
                invalidateOptionsMenu();
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Only a fresh start shows the first screen. After recreation the fragment manager
        // restores the previous fragment, and calling displayView would replace it.
        if (bundle == null) {
            displayView(0);
        }

        // Posting queues one more syncState on the drawer layout's message queue, so it runs after
        // onCreate has returned.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // The rating prompt is set to 2 install days, 5 launches and a 3-day reminder interval,
        // without the neutral button. monitor counts this launch, and the dialog is shown only
        // once those conditions are met. Button clicks are only logged.
        AppRate.with(this)
                .setInstallDays(2)
                .setLaunchTimes(5)
                .setRemindInterval(3)
                .setShowNeutralButton(false)
                .setOnClickButtonListener(new OnClickButtonListener() {

            @Override
            public void onClickButton(int which) {
                Log.d(MainActivity.class.getName(), Integer.toString(which));
            }
        }).monitor();

        AppRate.showRateDialogIfMeetsConditions(this);
        ForwardSiteDialogHost dialogHost = new ForwardSiteDialogHost(this);
        // The forward-site dialog is created and shown only when its host says it should be.
        if (dialogHost.shouldShow()) {
            Dialog dialog = dialogHost.createDialog();
            dialog.show();
        }

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the title as currentTitle so onDrawerClosed can restore it, and shows it in the
     * support action bar.
     */
    @Override public void setTitle(CharSequence title) {
        currentTitle = title;
        getSupportActionBar().setTitle(currentTitle);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reports the main screen to analytics as / each time it comes to the foreground.
        AnalyticsHelper.sendScreenName(this, "/");
    }

    @Override protected void onStart() {
        super.onStart();
    }
}
