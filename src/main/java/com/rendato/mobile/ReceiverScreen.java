package com.rendato.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

            if (url.contains("?"))
                url += "&utm_source=mobile_andoroid&utm_medium=noti_popup&utm_campaign=mlink";
            else
                url += "?utm_source=mobile_andoroid&utm_medium=noti_popup&utm_campaign=mlink";
            Intent intentU = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intentU.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intentU);
        }
    }
}
