/*
 * Starts PushAlarmActivity with the extras a push delivers, a JSON payload under com.parse.Data
 * plus screenon and locked flags, and checks the title, message and buttons. Opening starts the
 * push's uri with PushReceiverTest.TRACK appended as a query and finishes the activity, while
 * closing only finishes. When the keyguard restricts input, the launch waits for a ReceiverScreen
 * registered for ACTION_USER_PRESENT.
 */
package com.rendato.mobile;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The push pop-up, started as PushReceiver starts it: the push's extras plus screenon and locked. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmActivityTest {
    /**
     * The application is used both to build intents and to watch broadcasts and started activities
     * outside the popup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private PushAlarmActivity popup() {
        // The default push has an alert, a title and a uri to open.
        return popup("{\"alert\":\"Price drop\",\"title\":\"Fire Station\",\"uri\":\"http://shop.example/p\"}");
    }

    private PushAlarmActivity popup(String data) {
        // Both flags are false here; the locked case comes from the keyguard shadow instead.
        Intent intent = new Intent(app, PushAlarmActivity.class).putExtra("com.parse.Data", data)
                .putExtra("screenon", false).putExtra("locked", false);
        return Robolectric.buildActivity(PushAlarmActivity.class, intent).setup().get();
    }

    @Test
    public void showsPushAndOpensItsLinkOrCloses() {
        PushAlarmActivity activity = popup();
        assertEquals("Fire Station", ((TextView) activity.findViewById(R.id.push_title)).getText().toString());
        assertEquals("Price drop", ((TextView) activity.findViewById(R.id.push_alert)).getText().toString());
        activity.findViewById(R.id.btn_open_push).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // "?" is the separator because the uri has no query of its own.
        assertEquals("http://shop.example/p?" + PushReceiverTest.TRACK, view.getDataString());
        assertTrue(activity.isFinishing());

        activity = popup();
        activity.findViewById(R.id.btn_close_push).performClick();
        assertTrue(activity.isFinishing());
        // Closing starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushWithoutLinkOffersNoOpen() {
        PushAlarmActivity activity = popup("{\"alert\":\"Price drop\",\"title\":\"Fire Station\"}");
        // A push without a uri hides the open button and leaves only close.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_open_push).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close_push).getVisibility());
    }

    @Test
    public void lockedOpenWaitsForUnlock() {
        // Restricted input mode makes the keyguard report locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        popup().findViewById(R.id.btn_open_push).performClick();
        // While locked, nothing starts; the uri is kept as MainApplication's current market.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("http://shop.example/p", MainApplication.getCurrentMarket());

        Intent unlock = new Intent(Intent.ACTION_USER_PRESENT);
        // Opening while locked registered a ReceiverScreen for the unlock broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(unlock).get(0) instanceof ReceiverScreen);
        // After the broadcast is handled, the saved link starts with the tracking query and the
        // receiver is unregistered.
        app.sendBroadcast(unlock);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop.example/p?" + PushReceiverTest.TRACK, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(app).getReceiversForIntent(unlock).isEmpty());
    }
}
