// Stand-in for the rating-prompt library's AppRate, written from its one caller,
// MainActivity.onCreate. It counts launches and the days since the first launch in the app's
// default SharedPreferences and shows a framework AlertDialog (rate / later / no thanks) once the
// configured thresholds are met.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class AppRate {

    static final String KEY_INSTALL_DATE = "rate_install_date";
    static final String KEY_LAUNCH_TIMES = "rate_launch_times";
    static final String KEY_REMIND_DATE = "rate_remind_date";
    static final String KEY_DONE = "rate_done";

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static AppRate instance;

    private Context context;
    private int installDays;
    private int launchTimes;
    private int remindDays;
    private boolean showNeutralButton;
    private OnClickButtonListener listener;

    /** The configured singleton; it reads and writes the given context's default preferences. */
    public static AppRate with(Context context) {
        if (instance == null) {
            instance = new AppRate();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Days since the first launch before the dialog may show. */
    public AppRate setInstallDays(int days) {
        installDays = days;
        return this;
    }

    /** Launches before the dialog may show. */
    public AppRate setLaunchTimes(int launches) {
        launchTimes = launches;
        return this;
    }

    /** Days to wait after "later" before showing again. */
    public AppRate setRemindInterval(int days) {
        remindDays = days;
        return this;
    }

    /** Whether the dialog has the neutral "no thanks" button. */
    public AppRate setShowNeutralButton(boolean show) {
        showNeutralButton = show;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /** Records this launch; the first one also records the install date. */
    public void monitor() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the rating dialog if the conditions are met. */
    public static void showRateDialogIfMeetsConditions(Activity activity) {
        final AppRate rate = with(activity);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long now = System.currentTimeMillis();
        long remindDate = prefs.getLong(KEY_REMIND_DATE, 0);
        boolean due = !prefs.getBoolean(KEY_DONE, false)
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= rate.launchTimes
                && now - prefs.getLong(KEY_INSTALL_DATE, now) >= rate.installDays * DAY_MS
                && (remindDate == 0 || now - remindDate >= rate.remindDays * DAY_MS);
        if (!due) {
            return;
        }
        final Activity host = activity;
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + host.getPackageName())));
                    editor.putBoolean(KEY_DONE, true);
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    editor.putBoolean(KEY_DONE, true);
                } else {
                    editor.putLong(KEY_REMIND_DATE, System.currentTimeMillis());
                }
                editor.apply();
                if (rate.listener != null) {
                    rate.listener.onClickButton(which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you rate it? Thanks for your support!")
                .setPositiveButton("Rate now", click)
                .setNegativeButton("Later", click);
        if (rate.showNeutralButton) {
            builder.setNeutralButton("No, thanks", click);
        }
        builder.show();
    }
}
