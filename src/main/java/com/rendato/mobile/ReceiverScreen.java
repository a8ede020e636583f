/*
 * On Intent.ACTION_USER_PRESENT (device unlock), opens the current market URL with tracking. When
 * it was built with an OpenWebActivity, it first has that activity unregister it, so later unlocks
 * no longer reach it.
 */
package com.rendato.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverScreen extends BroadcastReceiver {
    private OpenWebActivity activity;

    public ReceiverScreen() {
    }

    public ReceiverScreen(OpenWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
            String url = MainApplication.getCurrentMarket();
            Log.e("RECEIVER", "OPEN SCREEN:" + url);
            if (null != activity)
                activity.unregisterScreenReceiver();

            MainApplication.openWithTracking(context, url);
        }
    }
}
