// Stand-in for Google Play services' GoogleAnalytics, a service that is not rebuilt here: it hands
// out trackers that write their hits to the Android log.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** The XML resource configures the real service's tracker; there is no service here. */
    public Tracker newTracker(int configRes) {
        return new Tracker();
    }
}
