/*
 * Drives PushReceiver through broadcasts like the ones Parse sends it, then checks what the
 * receiver leaves in Robolectric's shadows: the stored history row, the popup activity, the
 * rebroadcast, the posted notification and the activity started when a push is opened. Every case
 * goes through send, which broadcasts to the app's package and drains the main looper, so the
 * receiver has finished before the asserts run. Before each push, notified resets the default
 * shared preferences, the active notifications and the recorded started activities, so each call
 * sees only the preferences it names. The open test adds a shadow that records activities started
 * for a user.
 */
package com.rendato.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PushReceiver, reached by the broadcasts Parse sends it. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * The intent actions the app's receiver is registered for: one delivers a push and the other
     * reports that a push was tapped.
     */
    static final String RECEIVE = "com.parse.push.intent.RECEIVE", OPEN = "com.parse.push.intent.OPEN";
    /**
     * The query the receiver is expected to append to an opened link. It is added after "?" when
     * the link has no query and after "&" when it already has one.
     */
    static final String TRACK = "utm_source=mobile_andoroid&utm_medium=noti_popup&utm_campaign=mlink";
    /**
     * A content URI stored as the sound preference. The test expects the notification to carry it
     * as its sound when no vibration option is set.
     */
    static final String SOUND = "content://media/internal/audio/media/7";

    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
    }

    /**
     * A null json sends the intent without the Parse data extra, which is how the last open case
     * reaches Parse with nothing to read.
     */
    private void send(String action, String json) {
        Intent intent = new Intent(action).setPackage("com.rendato.mobile");
        if (json != null) {
            intent.putExtra("com.parse.Data", json);
        }
        app.sendBroadcast(intent);
        // Broadcasts are queued on the main looper, so the receiver has not run until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The more argument is spliced in right after the mkt value, so it must begin with a comma or
     * be empty. Values are not escaped. For example, push("7", "walmart", "") ends with
     * "pid":"7","mkt":"walmart"}.
     */
    private static String push(String pid, String mkt, String more) {
        return "{\"alert\":\"Price drop\",\"title\":\"Fire Station\",\"uri\":\"http://shop.example/p\",\"pid\":\""
                + pid + "\",\"mkt\":\"" + mkt + "\"" + more + "}";
    }

    /** Sets only the given preferences (key, value pairs), receives the push, tells if it was notified. */
    private boolean notified(String json, Object... prefs) {
        // Clearing first means that any preference not passed here is absent, so the receiver
        // falls back to its defaults.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit().clear();
        for (int i = 0; i < prefs.length; i += 2) {
            String key = (String) prefs[i];
            Object value = prefs[i + 1];
            // The value's type picks the editor call. A null value goes to putString, which
            // removes the key. A String[] value from set() becomes a string set.
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value == null || value instanceof String) editor.putString(key, (String) value);
            else editor.putStringSet(key, new HashSet<>(Arrays.asList((String[]) value)));
        }
        editor.commit();
        // Clearing the notifications and the queue of started activities means that the result and
        // the next getNextStartedActivity reflect only this push.
        nm.cancelAll();
        shadowOf(app).clearNextStartedActivities();
        send(RECEIVE, json);
        return nm.getActiveNotifications().length > 0;
    }

    /**
     * Varargs hands back a String[], which notified stores as a string set rather than a string.
     */
    private static String[] set(String... values) {
        return values;
    }

    /**
     * This gives today's date at the given hour and minute, keeping the current seconds and
     * milliseconds. The sleep-time cases below build their windows from these values.
     */
    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void receivedPushIsStoredPoppedUpRebroadcastAndNotified() {
        Intent parsePush = new Intent(RECEIVE).setPackage("com.rendato.mobile");
        // The manifest must route the receive action to PushReceiver first, or none of the
        // broadcasts below would reach it.
        assertTrue(shadowOf(app).getReceiversForIntent(parsePush).get(0) instanceof PushReceiver);

        // The action field asks the receiver to rebroadcast the push; the check at the end of this
        // test looks for that rebroadcast.
        String json = push("123", "amazonus", ",\"action\":\"com.rendato.mobile.UPDATE\"");
        send(RECEIVE, json);

        // The history helper is a process singleton: rows of earlier tests may be there too.
        assertTrue(NotificationDbHelper.getInstance(app).getAllNotifications().stream().anyMatch(e ->
                "123:amazonus:Fire Station:Price drop:http://shop.example/p".equals(
                        e.pid + ":" + e.market + ":" + e.title + ":" + e.contents + ":" + e.link)));

        // A popup is expected with the raw json. Its screenon flag is true and its locked flag is
        // false under Robolectric's default display and keyguard.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAlarmActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(json, popup.getStringExtra("com.parse.Data"));
        assertTrue(popup.getBooleanExtra("screenon", false));
        assertFalse(popup.getBooleanExtra("locked", true));

        // The rebroadcast uses the push's own action, is limited to the app's package and carries
        // the same json.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(b ->
                "com.rendato.mobile.UPDATE".equals(b.getAction()) && "com.rendato.mobile".equals(b.getPackage())
                        && json.equals(b.getStringExtra("com.parse.Data"))));

        // Expected ids: pid 123 on amazonus gives 12301, and pid 2 on legous gives 203 further
        // down. In both, the pid's digits come before two more digits.
        Notification n = shadowOf(nm).getNotification(12301);
        assertEquals("Fire Station", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Price drop", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void filtersDropPushesAsOrdered() {
        String walmart = push("7", "walmart", "");
        // The row count is taken before the pushes because earlier tests may already have stored
        // rows.
        int stored = NotificationDbHelper.getInstance(app).getAllNotifications().size();
        // With push turned off, the push is neither notified nor stored, so the filter runs before
        // the history insert.
        assertFalse(notified(walmart, "pref_enable_push", false));
        assertEquals(stored, NotificationDbHelper.getInstance(app).getAllNotifications().size());
        assertTrue(notified(walmart));
        assertEquals(stored + 1, NotificationDbHelper.getInstance(app).getAllNotifications().size());

        long now = System.currentTimeMillis();
        // A pause time ten minutes in the future blocks the push; one ten minutes in the past no
        // longer does.
        assertFalse(notified(walmart, "pref_pause", now + 600000L));
        assertTrue(notified(walmart, "pref_pause", now - 600000L));

        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // This window runs from one hour before now to the end of the next hour, clamped at 0:00
        // and 23:59 so it still contains the current hour. At 0h it is 0:00–1:59.
        assertFalse(notified(walmart, "pref_enable_sleeptime", true,
                "pref_sleeptime_start", at(Math.max(h - 1, 0), 0), "pref_sleeptime_end", at(Math.min(h + 1, 23), 59)));
        // This window crosses midnight and still holds now. At 14h it runs from 13:00 to 1:00; at
        // 3h it runs from 23:00 to 4:00.
        assertFalse(notified(walmart, "pref_enable_sleeptime", true,
                "pref_sleeptime_start", h >= 12 ? at(h - 1, 0) : at(23, 0), "pref_sleeptime_end", h >= 12 ? at(1, 0) : at(h + 1, 0)));
        // This window starts two hours ahead and lasts one hour, so it never holds now. At 21h it
        // runs from 23:00 to 0:00 and wraps past midnight.
        assertTrue(notified(walmart, "pref_enable_sleeptime", true,
                "pref_sleeptime_start", at((h + 2) % 24, 0), "pref_sleeptime_end", at((h + 3) % 24, 0)));

        String lego = push("7", "legous", ""), emart = push("7", "emart", "");
        // The list holds group names rather than mkt values. With lego and krshop listed, legous
        // and emart pass and walmart is dropped.
        assertTrue(notified(lego, "pref_market_list", set("lego", "krshop")));
        assertTrue(notified(emart, "pref_market_list", set("lego", "krshop")));
        assertFalse(notified(walmart, "pref_market_list", set("lego", "krshop")));
        // Listing legous or emart by its own mkt value does not let that market through.
        assertFalse(notified(lego, "pref_market_list", set("walmart", "legous")));
        assertFalse(notified(emart, "pref_market_list", set("walmart", "emart")));
        assertTrue(notified(walmart, "pref_market_list", set("walmart")));

        // Either exclusion set holds pid 7, and each one drops the walmart push for that pid.
        assertFalse(notified(walmart, "pref_excItems", set("7")));
        assertFalse(notified(walmart, "pref_excWalmart", set("7")));
        // The pref_excWalmart set drops walmart pushes only; amazonus with the same pid still
        // notifies.
        assertTrue(notified(push("7", "amazonus", ""), "pref_excWalmart", set("7")));
        // The krdcpush flag gets past the pref_excItems set, and the usdcpush flag on the next
        // line gets past the pref_excWalmart set.
        assertTrue(notified(push("7", "walmart", ",\"krdcpush\":true"), "pref_excItems", set("7")));
        assertTrue(notified(push("7", "walmart", ",\"usdcpush\":true"), "pref_excWalmart", set("7")));
    }

    private boolean popsUp(String option, boolean screenOn) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(screenOn ? Display.STATE_ON : Display.STATE_OFF);
        // The popup option never suppresses the notification itself, only the popup.
        assertTrue(notified(push("1", "amazonus", ""), "pref_popup_option", option));
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            // The default passed to getBooleanExtra is the opposite of the expected value, so a
            // missing screenon extra fails the check.
            assertEquals(screenOn, started.getBooleanExtra("screenon", !screenOn));
        }
        return started != null;
    }

    @Test
    public void popupOptionFollowsScreenState() {
        // With no option set, the popup still appears with the screen off, the same as always.
        assertTrue(popsUp(null, false));
        assertTrue(popsUp("always", false));
        assertTrue(popsUp("screenon", true));
        assertFalse(popsUp("screenon", false));
        assertTrue(popsUp("screenoff", false));
        assertFalse(popsUp("screenoff", true));
    }

    private Notification notification(String vibrate, String sound, String alert) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit().clear();
        editor.putString("pref_vibrate_option", vibrate).putString("pref_noti_sound", sound).commit();
        nm.cancelAll();
        send(RECEIVE, "{\"alert\":\"" + alert + "\",\"title\":\"T\",\"pid\":\"2\",\"mkt\":\"legous\"}");
        return shadowOf(nm).getNotification(203);
    }

    @Test
    public void notificationOptions() {
        String[] options = {"slong", "long", "sw", "ff", "james"};
        long[][] patterns = {
                {0, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200},
                {0, 700, 200, 700, 200, 700, 200, 700, 200},
                {0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500},
                {0, 50, 100, 50, 100, 50, 100, 400, 100, 300, 100, 350, 50, 200, 100, 100, 50, 600},
                {0, 200, 100, 200, 275, 425, 100, 200, 100, 200, 275, 425, 100, 75, 25, 75, 125, 75, 25, 75, 125, 100, 100}};
        for (int i = 0; i < options.length; i++) {
            // Each named option maps to its own fixed pattern. The first array is the second one's
            // four on/off pairs repeated twice.
            assertArrayEquals(options[i], patterns[i], notification(options[i], SOUND, "a").vibrate);
        }
        // The none option sets a one-step pattern of 0, which does not vibrate.
        assertArrayEquals(new long[]{0}, notification("none", SOUND, "a").vibrate);
        // When a sound is chosen, default turns on only the system vibration default, while an
        // unknown option turns on every default.
        assertEquals(Notification.DEFAULT_VIBRATE, notification("default", SOUND, "a").defaults);
        assertEquals(Notification.DEFAULT_ALL, notification("other", SOUND, "a").defaults);
        // The default sound keeps a chosen pattern, or none, from the default vibration.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, notification("none", null, "a").defaults);

        // With no vibration option, neither a pattern nor any defaults are set, and the chosen
        // sound URI is used.
        Notification n = notification(null, SOUND, "a");
        assertNull(n.vibrate);
        assertEquals(0, n.defaults);
        assertEquals(Uri.parse(SOUND), n.sound);
        n = notification(null, null, "a");
        // A value of -1 has every default bit set, so this is the same as DEFAULT_ALL.
        assertEquals(-1, n.defaults);
        assertNull(n.sound);

        String alert38 = "Fire Station is now 20% off at Walmart";
        assertEquals(38, alert38.length());
        // Big text starts only above 38 characters: 38 gives none, and 39 gives the full alert as
        // big text.
        assertNull(notification(null, null, alert38).extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertEquals(alert38 + "!", notification(null, null, alert38 + "!").extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        nm.cancelAll();
        // A pid that is not numeric, such as x1, is expected to get an id taken from the current
        // time in milliseconds, cut to an int.
        long before = System.currentTimeMillis();
        send(RECEIVE, push("x1", "amazonus", ""));
        long after = System.currentTimeMillis();
        int id = nm.getActiveNotifications()[0].getId();
        assertTrue(id >= (int) before && id <= (int) after);
    }

    /**
     * Robolectric 4.18.1 does not record activities started through startActivitiesAsUser, which
     * TaskStackBuilder (and so Parse's default onPushOpen) uses; this records them like startActivities.
     */
    @Implements(Instrumentation.class)
    public static class RecordingInstrumentation extends ShadowInstrumentation {
        /**
         * The userId is dropped and 0 is returned for every call, so the intents are recorded
         * exactly as startActivities would record them.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder thread, IBinder token, Activity target,
                                                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }

    @Test
    @Config(shadows = RecordingInstrumentation.class)
    public void openAddsTrackingOrLeavesItToParse() {
        send(OPEN, "{\"uri\":\"http://shop.example/p\"}");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A link with no query gets "?" and the tracking query appended.
        assertEquals("http://shop.example/p?" + TRACK, view.getDataString());
        send(OPEN, "{\"uri\":\"http://shop.example/p?id=1\"}");
        assertEquals("http://shop.example/p?id=1&" + TRACK, shadowOf(app).getNextStartedActivity().getDataString());

        // The test expects links on these hosts to open unchanged, with no tracking query.
        send(OPEN, "{\"uri\":\"http://www.toyprices.example/set/1\"}");
        assertEquals("http://www.toyprices.example/set/1", shadowOf(app).getNextStartedActivity().getDataString());
        send(OPEN, "{\"uri\":\"https://play.google.com/store/apps\"}");
        assertEquals("https://play.google.com/store/apps", shadowOf(app).getNextStartedActivity().getDataString());
        // No uri: Parse starts the launcher activity.
        send(OPEN, "{\"alert\":\"a\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No data at all: Parse 1.13.1's own onPushOpen parses the missing extra and throws.
        assertThrows(NullPointerException.class, () -> send(OPEN, null));
    }
}
