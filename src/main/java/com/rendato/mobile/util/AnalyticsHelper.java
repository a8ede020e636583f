/*
 * Keeps one lazily built analytics Tracker for the whole process and sends screen views and events
 * through it. getTracker creates the tracker on first use from the global_tracker XML resource and
 * returns that same instance afterwards; both send methods go through it and catch any exception,
 * so a failed send never reaches the caller.
 */
package com.rendato.mobile.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rendato.mobile.R;

public class AnalyticsHelper {
    private static Tracker tracker;
    /**
     * synchronized, so two threads calling at once cannot each create a tracker; the context is
     * only used on the first call.
     */
    public static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        }

        return tracker;
    }
    public static void sendScreenName(Context context, String screen){
        try {
            Log.i("ga_sendScreenName", "Setting screen name: " + screen);
            // The name must be set before send, because the screen view hit takes the screen name
            // currently held by the shared tracker.
            getTracker(context).setScreenName(screen);
            getTracker(context).send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            Log.e("ga_sendScreenName", "ERROR:" + e.toString());
        }
    }
    public static void sendEvent(Context context, String category, String action){
        try {
            // Any exception here is caught and dropped without a log line.
            getTracker(context).send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }catch(Exception e){

        }
    }
}
