package com.rendato.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * An activity that opens a link with the tracking parameters. While the keyguard is locked the
 * link is kept as MainApplication's current market and ReceiverScreen opens it once the user
 * unlocks.
 */
public class OpenWebActivity extends Activity {

    private ReceiverScreen screenReceiver;

    void openWeb(String url) {
        if (MainApplication.isKeyguardLocked(this)) {
            MainApplication.setCurrentMarket(url);
            screenReceiver = new ReceiverScreen(this);
            // Registered on the application so that it outlives this activity.
            getApplicationContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        } else {
            MainApplication.openWithTracking(this, url);
        }
    }

    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            getApplicationContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
