/*
 * Exercises the rows of the first screen MainActivity shows: the notification switch, the alarm
 * button that opens a shop dialog, the count text and the detail button. setUp seeds exclusion
 * sets before every start. The tests check how the row and dialog read those sets, how changes are
 * written back to preferences and to the current ParseInstallation, and when the count refreshes.
 * row() waits for the list adapter to fill and then builds a new row view on each call.
 */
package com.rendato.mobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.parse.ParseInstallation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Popular screen (first on start): row switch, per-shop alert dialog, "(n/8)" count, detail. */
@RunWith(RobolectricTestRunner.class)
public class PopularAlertTest {
    /**
     * Default preferences shared with the code under test; the tests read them after clicks to see
     * what was written.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Backend.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Stored before start: Fire Station (60110) excluded at Walmart and at the hidden Amazon JP.
        prefs.edit().putStringSet("pref_excWalmart", set("60110")).putStringSet("pref_excAmazonJP", set("60110"))
                .putStringSet("pref_excItems", set("75105")).commit();
    }

    /**
     * Returns a mutable HashSet, so comparisons with the stored string sets use set equality.
     */
    private static HashSet<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View row(MainActivity activity, int i) {
        ListView list = activity.findViewById(android.R.id.list);
        // The list fills asynchronously; getView on an empty adapter would fail, so the wait
        // requires at least one row.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Assumes the view with that id is a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rowSwitchExcludesItemAndDetailButtonOpensDetail() {
        MainActivity activity = start();
        // The item in pref_excItems has its switch off and its alarm button hidden.
        View excluded = row(activity, 1);   // 75105, stored as excluded
        assertFalse(((Switch) excluded.findViewById(R.id.notificationSwitch)).isChecked());
        assertEquals(View.INVISIBLE, excluded.findViewById(R.id.openAlarmSetting).getVisibility());

        View row = row(activity, 0);        // 60110
        // The item is in two of the eight shop sets (two seeded in setUp), so 8 − 2 leaves six.
        assertEquals("(6/8)", text(row, R.id.alertStatus));
        // Turning the switch off adds the item to pref_excItems and hides the alarm button and
        // count; turning it on removes the item and shows them again.
        row.findViewById(R.id.notificationSwitch).performClick();
        assertEquals(set("60110", "75105"), prefs.getStringSet("pref_excItems", null));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.openAlarmSetting).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.alertStatus).getVisibility());
        row.findViewById(R.id.notificationSwitch).performClick();
        assertEquals(set("75105"), prefs.getStringSet("pref_excItems", null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.openAlarmSetting).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.alertStatus).getVisibility());

        // The detail intent carries the item's name and id as extras.
        row.findViewById(R.id.openDetail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailedStockInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Fire Station", intent.getStringExtra("product_name"));
        assertEquals("60110", intent.getStringExtra("product_pid"));
    }

    @Test
    public void alarmDialogStartsFromStoredExclusionsWritesChangesAndCountFollowsOnDismiss() {
        MainActivity activity = start();
        View row = row(activity, 0);
        // Opening the dialog sets each switch from the stored sets: an excluded shop is off,
        // others are on, and the Korea-only rows are gone.
        row.findViewById(R.id.openAlarmSetting).performClick();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        Switch walmart = ad.findViewById(R.id.walmartCheckBox);
        Switch lego = ad.findViewById(R.id.legoShopCheckBox);
        assertFalse(walmart.isChecked());
        assertTrue(lego.isChecked());
        assertEquals(View.GONE, ad.findViewById(R.id.krShopLayout).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.amazonJPLayout).getVisibility());
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The installation field stays null until a switch is changed.
        assertNull(installation.get("excWalmart"));   // opening wrote nothing

        // Each click writes at once: preferences get a set and the installation gets a list, an
        // empty list once nothing is excluded.
        walmart.performClick();
        lego.performClick();
        ((Switch) ad.findViewById(R.id.targetusCheckBox)).performClick();
        assertEquals(Collections.emptySet(), prefs.getStringSet("pref_excWalmart", null));
        assertEquals(set("60110"), prefs.getStringSet("pref_excLegoshop", null));
        assertEquals(Collections.emptyList(), installation.get("excWalmart"));
        assertEquals(Arrays.asList("60110"), installation.get("excLegoshop"));
        // The row count is not updated while the dialog is open.
        assertEquals("(6/8)", text(row, R.id.alertStatus));

        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // After the positive button the count reads 5: three shop sets now hold the item (two
        // switched off here plus the hidden one seeded in setUp), and 8 − 3 = 5.
        assertEquals("(5/8)", text(row, R.id.alertStatus));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void countKeepsOneLineBesideTheButtonsAt360dp() {
        ListView list = start().findViewById(android.R.id.list);
        // Waits for laid-out children, not just adapter rows, since widths need a completed
        // layout.
        Backend.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("(6/8)", text(row, R.id.alertStatus));
        // The count must fit on one line while both buttons keep a nonzero width.
        assertEquals(1, ((TextView) row.findViewById(R.id.alertStatus)).getLineCount());
        assertTrue(row.findViewById(R.id.openAlarmSetting).getWidth() > 0);
        assertTrue(row.findViewById(R.id.openDetail).getWidth() > 0);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreaShowsKrPriceAndKrJpShopRows() {
        MainActivity activity = start();
        View row = row(activity, 0);
        // In Korea the price shows won and dollars, the dialog shows the Korea-only shop rows, and
        // the seeded exclusion turns the hidden shop's switch off.
        assertEquals("₩129,900/$99.99", text(row, R.id.itemPrice));
        row.findViewById(R.id.openAlarmSetting).performClick();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.krShopLayout).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.amazonJPLayout).getVisibility());
        assertFalse(((Switch) ad.findViewById(R.id.amazonJPCheckBox)).isChecked());
    }
}
