package com.rendato.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Hosts, for the activity it is made with, the dialog that sends the user to the forward site the
 * backend names (MainApplication.forwardSite). It is shown until the user has opened that site;
 * closing it shows it again.
 */
public class ForwardSiteDialogHost {

    /**
     * MainApplication.forwardSite before the default-values call has answered.
     */
    private static final String STARTING_SITE = "http://site.example";

    final Activity activity;
    private final SharedPreferences prefs;

    public ForwardSiteDialogHost(Activity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public boolean shouldShow() {
        String site = MainApplication.forwardSite;
        return site != null && !site.equals(STARTING_SITE)
                && !site.equals(prefs.getString("pref_forward_site_opened", null));
    }

    public Dialog createDialog() {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.forward_site_message)
                .setCancelable(false)
                .setPositiveButton(R.string.open, new OwnerActionClickListener(this))
                .setNegativeButton(R.string.close, new DialogShowClickListener(this))
                .create();
    }

    void handleDialogAction() {
        String site = MainApplication.forwardSite;
        prefs.edit().putString("pref_forward_site_opened", site).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
