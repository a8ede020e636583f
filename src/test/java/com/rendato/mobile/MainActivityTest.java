/*
 * Drives MainActivity under Robolectric to check start-up state, drawer navigation, outside links
 * and the two start-up dialogs. Every test first runs Backend.start() in setUp, then starts a
 * fresh activity through start() and reads the on-screen fragment through shown(), which runs
 * queued main-looper work first. viewed() takes the next started intent, so successive calls check
 * outgoing view requests in the order they were made. Stored preferences seed the rating and
 * forward-site checks, and static fields of MainApplication hold the remote defaults that the
 * tests read between activity starts.
 */
package com.rendato.mobile;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewFragment;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Milliseconds in one day; the rating test moves stored dates back by multiples of this from
     * the current clock.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        // Runs before every test, so each activity start has the backend that the remote defaults
        // and item lists are awaited from.
        Backend.start();
    }

    private static MainActivity start() {
        // setup() drives create, start, resume and visible, so onCreate work such as start-up
        // dialogs and the first fragment has already run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions are posted to the main looper, so without idling first,
        // findFragmentById could still return the earlier fragment or null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void viewed(MainActivity activity, String data) {
        // getNextStartedActivity removes the intent it returns, so a second call checks the next
        // launch; if nothing was started, the following line throws instead of failing an
        // assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void launcherSetsUpToolbarDrawerPopularAndDefaults() {
        MainActivity activity = start();
        ActionBar bar = activity.getActionBar();
        // Tests only the home-as-up bit of the mask, so any other display flags are allowed.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Ten rows outside the Korea locale; the Korea test expects eleven.
        assertEquals(10, ((ListView) activity.findViewById(R.id.list_slidermenu)).getCount());
        assertTrue(shown(activity) instanceof PopularItemsFragment);
        assertEquals("Popular", bar.getTitle().toString());

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_actionbar);
        View home = null;
        // The navigation icon is an ImageButton child of the toolbar; the loop keeps the last one
        // it finds, and if none exists home stays null and the click throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                home = toolbar.getChildAt(i);
            }
        }
        home.performClick();
        assertTrue(drawerLayout.isDrawerOpen());
        // While the drawer is open the bar shows the app title, and closing it restores the
        // selected screen's title.
        assertEquals("Toyshop", bar.getTitle().toString());
        home.performClick();
        assertFalse(drawerLayout.isDrawerOpen());
        assertEquals("Popular", bar.getTitle().toString());

        // Exchange rates arrive asynchronously, so the test waits on the KRW key before reading
        // it; the zero delta requires the exact value.
        Backend.await(() -> MainApplication.exchangeRates.containsKey("KRW"));
        assertEquals(1165.5, MainApplication.getExchangeRate("KRW"), 0);
        assertEquals("http://site.example/android", MainApplication.forwardSite);
    }

    @Test
    public void drawerShowsEachScreenAndOpensWebsite() {
        MainActivity activity = start();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        String[] titles = activity.getResources().getStringArray(R.array.nav_drawer_items);
        Class<?>[] screens = {PopularItemsFragment.class, UsDiscountFragment.class, DiscountFragment.class,
                WarehouseFragment.class, NewItemsFragment.class, RetiredItemsFragment.class,
                SearchFragment.class, NotificationHistoryFragment.class, FavoritesFragment.class};
        // Going from 8 down to 0 changes the fragment on every click and ends on the Popular
        // screen that start() shows; each click must also close the drawer.
        for (int pos = 8; pos >= 0; pos--) {
            drawerLayout.openDrawer();
            drawer.performItemClick(null, pos, pos);
            assertEquals(screens[pos], shown(activity).getClass());
            assertEquals(titles[pos], activity.getActionBar().getTitle().toString());
            assertFalse(drawerLayout.isDrawerOpen());
        }
        // Drawer position 9 is not a screen: it starts an outside view intent and leaves the
        // fragment as it was.
        drawer.performItemClick(null, 9, 9);
        viewed(activity, "http://www.toyoffers.example?utm_source=mobile_andoroid&utm_medium=main_menu&utm_campaign=mlink");

        // Passing 9 and 10 straight to displayView selects the web and help fragments, unlike
        // drawer position 9; each is checked through the last URL its WebView loaded.
        activity.displayView(9);
        Fragment web = shown(activity);
        assertTrue(web instanceof WebFragment);
        assertEquals("http://www.toyshop.example",
                shadowOf(((WebViewFragment) web).getWebView()).getLastLoadedUrl());
        activity.displayView(10);
        Fragment help = shown(activity);
        assertTrue(help instanceof HelpFragment);
        assertEquals("http://m.blog.naver.com/toyshop/100000000001",
                shadowOf(((WebViewFragment) help).getWebView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreaDrawerHasElevenItemsDomesticDiscountsAndAlarmAppLink() {
        MainActivity activity = start();
        // The ko-rKR qualifier makes MainApplication set koreaLocale, which adds the eleventh
        // drawer row.
        assertTrue(MainApplication.koreaLocale);
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        Resources res = activity.getResources();
        String[] titles = res.getStringArray(R.array.nav_drawer_items);
        TypedArray icons = res.obtainTypedArray(R.array.nav_drawer_icons);
        assertEquals(11, drawer.getCount());
        // Each row the adapter builds must show the title and icon at the same index of both
        // resource arrays; getCreatedFromResId links the drawable back to its resource.
        for (int i = 0; i < 11; i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(icons.getResourceId(i, -1),
                    shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        // In Korea, position 1 opens the domestic discount screen and position 10 is an outside
        // app-store link instead of a screen.
        drawer.performItemClick(null, 1, 1);
        assertTrue(shown(activity) instanceof DomesticDiscountFragment);
        drawer.performItemClick(null, 10, 10);
        viewed(activity, "https://play.google.com/store/apps/details?id=com.moramsoft.ppomppualarm");
    }

    /** The rating dialog shown by a fresh start, or null. */
    private static AlertDialog ratingDialogAtStart() {
        // Resetting removes dialogs left by earlier starts, so only this start's dialogs are
        // searched; a dialog is returned only if it is still showing and has the matching title.
        ShadowDialog.reset();
        start();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // contentEquals accepts the title as any CharSequence, since the shadow's title need
            // not be a String.
            if (d.isShowing() && "Rate this app".contentEquals(shadowOf((AlertDialog) d).getTitle())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void ratingPromptWaitsForLaunchesDaysAndLaterInterval() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // Three stored launches plus this start make four, below the five required, so no dialog
        // appears even though the install date is three days back.
        prefs.edit().putLong("rate_install_date", now - 3 * DAY).putInt("rate_launch_times", 3).commit();
        assertNull(ratingDialogAtStart()); // 4 launches of 5
        // The launch count has now reached five, but a one-day-old install date is short of the
        // two days required.
        prefs.edit().putLong("rate_install_date", now - DAY).commit();
        assertNull(ratingDialogAtStart()); // 5 launches, 1 day of 2
        // With five or more launches and a three-day-old install, both conditions hold and the
        // dialog appears.
        prefs.edit().putLong("rate_install_date", now - 3 * DAY).commit();
        AlertDialog rating = ratingDialogAtStart();
        // The negative button is "later"; the activity must log the clicked button constant as the
        // last message under its class-name tag.
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.class.getName());
        assertEquals(String.valueOf(AlertDialog.BUTTON_NEGATIVE), logs.get(logs.size() - 1).msg);

        // The "later" click set the remind date to now, so the next start shows nothing until the
        // test moves that date three days back.
        assertNull(ratingDialogAtStart()); // "later" was just now
        prefs.edit().putLong("rate_remind_date", now - 3 * DAY).commit();
        assertNotNull(ratingDialogAtStart());
    }

    @Test
    public void forwardSiteDialogShowsOnceDefaultsArriveUntilSiteIsOpened() {
        final MainActivity first = start();
        // At the first onCreate the remote defaults have not arrived, so no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // defaults not there yet at onCreate
        // Waits until a ForwardSiteDialogHost for the first activity reports that the dialog
        // should show, so the next start finds the defaults in place.
        Backend.await(() -> new ForwardSiteDialogHost(first).shouldShow());

        MainActivity second = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(second.getString(R.string.forward_site_message), shadowOf(dialog).getMessage().toString());
        // Declining does not end the prompt: after idling, a different dialog is showing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // Accepting opens the forward site, and after that shouldShow reports false, so later
        // starts no longer prompt.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        viewed(second, "http://site.example/android");
        assertFalse(new ForwardSiteDialogHost(second).shouldShow());
    }
}
