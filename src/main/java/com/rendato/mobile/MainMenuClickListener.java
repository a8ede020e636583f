/*
 * Handles taps on main-menu rows. Positions 9 and 10 each log a Flurry event and an analytics
 * screen name, then open an external page in a new task. Every other position is passed to the
 * activity's displayView.
 */
package com.rendato.mobile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.rendato.mobile.util.AnalyticsHelper;

class MainMenuClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 9 opens the website in a browser with tracking query parameters.
        if (position == 9) {
            FlurryAgent.logEvent("PAGE_VIEW_WEBSITE");
            AnalyticsHelper.sendScreenName(activity, "/website-toyoffers");

            Intent pIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.toyoffers.example?utm_source=mobile_andoroid&utm_medium=main_menu&utm_campaign=mlink"));
            // Starts the viewer as a separate task rather than on top of this activity.
            pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(pIntent);
        } else if (position == 10) {
            // Row 10 opens an app listing page on the Play Store.
            FlurryAgent.logEvent("PAGE_VIEW_PPOMPPU");
            AnalyticsHelper.sendScreenName(activity, "/ppomppu");

            Intent pIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.moramsoft.ppomppualarm"));
            pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(pIntent);
        } else {
            // Covers every other row, including any position past 10.
            activity.displayView(position);
        }
    }
}
