/*
 * Handles incoming push messages and the opening of their notifications. onPushReceive parses the
 * Parse JSON payload and hands payloads with no data, Play Store links or parse errors back to the
 * base receiver. Otherwise, while push is enabled, it stores the message in the notification
 * database. It then applies the pause, sleep-time, market and excluded-product filters from
 * default shared preferences. A message that passes may start PushAlarmActivity, rebroadcast its
 * custom action, post the notification built by getNotification and log an analytics event.
 * onPushOpen opens the payload's uri with tracking, except for some hosts or on error, where the
 * base behavior runs.
 */
package com.rendato.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.rendato.mobile.model.NotificationEntry;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver {
    @Override
    protected Notification getNotification(Context context, Intent intent) {
        Log.e("PUSHRECEIVER", "GET NOTIFICATION");
        JSONObject pushData;
        try {
            pushData = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
        } catch (JSONException e) {
            Log.e("PUSHRECEIVER", "Unexpected JSONException when receiving push data: ", e);
            return null;
        }

        Notification notification = null;
        // Only payloads that carry an alert or a title produce a notification; a missing alert
        // becomes a fixed text and a missing title becomes empty.
        if (pushData != null && (pushData.has("alert") || pushData.has("title"))) {
            String alert = pushData.optString("alert", "Notification received.");
            String title = pushData.optString("title", "");
            Bundle extras = intent.getExtras();
            Random generator = new Random();
            // These random numbers serve only as PendingIntent request codes, so the
            // FLAG_UPDATE_CURRENT intents of different notifications are kept apart; the id
            // actually passed to notify is computed in onPushReceive.
            int notifyId = generator.nextInt();
            int requestCode = generator.nextInt();
            String packageName = context.getPackageName();
            // The open and delete intents carry the push's original extras and are limited to this
            // app's package, so onPushOpen still finds com.parse.Data.
            Intent contentIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN);
            contentIntent.putExtras(extras);
            contentIntent.setPackage(packageName);
            Intent deleteIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_DELETE);
            deleteIntent.putExtras(extras);
            deleteIntent.setPackage(packageName);
            PendingIntent pContentIntent = PendingIntent.getBroadcast(context, notifyId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, requestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            // Auto-cancel removes the notification from the tray once it is tapped.
            notificationBuilder.setContentTitle(title).setContentText(alert).setSmallIcon(getSmallIconId(context, intent)).setLargeIcon(getLargeIcon(context, intent)).setContentIntent(pContentIntent).setDeleteIntent(pDeleteIntent).setAutoCancel(true);

            //VIBRATION
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            // Vibration patterns alternate wait and vibrate times in milliseconds, starting with a
            // wait. If no option is saved, the builder's vibration is left untouched, and any
            // unrecognised value falls to DEFAULT_ALL.
            String vibrateOption = pref.getString("pref_vibrate_option", null);
            if (vibrateOption != null) {
                switch (vibrateOption) {
                    case "slong":
                        notificationBuilder.setVibrate(new long[]{0, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200, 700, 200});
                        break;
                    case "long":
                        notificationBuilder.setVibrate(new long[]{0, 700, 200, 700, 200, 700, 200, 700, 200});
                        break;
                    case "sw":
                        notificationBuilder.setVibrate(new long[]{0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500});
                        break;
					case "ff":
                        notificationBuilder.setVibrate(new long[]{0, 50, 100, 50, 100, 50, 100, 400, 100, 300, 100, 350, 50, 200, 100, 100, 50, 600});
                        break;
					case "james":
                        notificationBuilder.setVibrate(new long[]{0, 200, 100, 200, 275, 425, 100, 200, 100, 200, 275, 425, 100, 75, 25, 75, 125, 75, 25, 75, 125, 100, 100});
                        break;
					case "default":
                        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                        break;
                    case "none":
                        // A single zero-length wait gives a pattern with no vibration at all.
                        notificationBuilder.setVibrate(new long[]{0});
                        break;
                    default:
                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        break;
                }
            }

            //SOUND
            String soundUrl = pref.getString("pref_noti_sound", null);
            // The sound preference holds a URI string; null or empty means the device default
            // sound is used.
            if (soundUrl != null && soundUrl.length() > 0)
                notificationBuilder.setSound(Uri.parse(soundUrl));
            else
                // Default sound and lights; the default vibration only where no pattern was chosen.
                notificationBuilder.setDefaults(vibrateOption != null && vibrateOption.matches("slong|long|sw|ff|james|none")
                        ? Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS : Notification.DEFAULT_ALL);

            //EXPANDABLE
            // Easy big text style
            if (alert != null && alert.length() > 38) {
                NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                bigStyle.bigText(alert);
                notificationBuilder.setStyle(bigStyle);
            }
            notification = notificationBuilder.build();
        }
        return notification;
    }

    @Override
    public void onPushOpen(Context context, Intent intent) {
        // The app-open event is tracked for every opened push, before any branching.
        ParseAnalytics.trackAppOpenedInBackground(intent);

        if (!intent.hasExtra("com.parse.Data")) {
            super.onPushOpen(context, intent);
            return;
        }

        String pid = null;
        String mkt = null;

        try {
            String pushData = intent.getStringExtra("com.parse.Data");
            JSONObject jsonData = new JSONObject(pushData);
            pid = jsonData.optString("pid");
            mkt = jsonData.optString("mkt");

            // getString throws when the payload has no uri, so the catch below falls back to the
            // default open behavior.
            String uri = jsonData.getString("uri");

            // Links to these two hosts use the base receiver's handling; any other uri is opened
            // with tracking and logged. For example, mkt "lego" and pid "123" log con as
            // "lego:123".
            if (uri.contains("www.toyprices.example") || uri.contains("play.google.com")) {
                //just do default thing
                super.onPushOpen(context, intent);
            } else {
                //append tracking parameters
                MainApplication.openWithTracking(context, uri);

                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("mkt", mkt);
                params.put("con", mkt + ":" + pid);

                FlurryAgent.logEvent("PUSH_OPEN_B", params);
            }
        } catch (Exception e) {
            super.onPushOpen(context, intent);
        }
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Log.v("PUSHRECEIVER", "onPushReceive called");

        MainApplication.dumpIntent(intent);

        // Without Parse data there is nothing to filter or store, so the base receiver handles it
        // all.
        if (!intent.hasExtra("com.parse.Data")) {
            super.onPushReceive(context, intent);
            return;
        }
        Boolean krDcPush = false;
        Boolean usDcPush = false;

        String pid = null;
        String mkt = null;
        String alert = null;
        String title = null;
        String uri = null;
        JSONObject jsonData = null;

        try {
            String pushData = intent.getStringExtra("com.parse.Data");
            jsonData = new JSONObject(pushData);

            // Play Store links skip storage, all filters and the custom notification entirely.
            if (jsonData.has("uri"))
            {
                String openUri = jsonData.getString("uri");
                if (openUri.contains("play.google.com")) {
                    super.onPushReceive(context, intent);
                    return;
                }
            }
            // optString returns an empty string, not null, for a missing key, so pid and mkt are
            // non-null from here on.
            pid = jsonData.optString("pid");
            mkt = jsonData.optString("mkt");
            alert = jsonData.optString("alert");
            title = jsonData.optString("title");
            uri = jsonData.optString("uri");

            // A push flagged krdcpush or usdcpush skips the product exclusion checks below.
            krDcPush = jsonData.optBoolean("krdcpush", false);
            usDcPush = jsonData.optBoolean("usdcpush", false);
        } catch (Exception e) {
            Log.e("PUSHRECIVER", "EXCEPTION:" + e.toString());
            super.onPushReceive(context, intent);
            return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // When push is disabled, nothing is stored either, because this check comes before the
        // database insert.
        Boolean enablePush = pref.getBoolean("pref_enable_push", true);
        if (!enablePush) {
            Log.d("PUSHRECIVER", "push ignored by disabled");
            return;
        }

        NotificationEntry entry = new NotificationEntry();
        entry.pid = pid;
        entry.market = mkt;
        entry.title = title;
        entry.contents = alert;
        entry.link = uri;

        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
        // Timestamps are numbers with minute resolution whose digits read year, month, day, hour,
        // minute, each as two digits.
        entry.timestamp = Long.parseLong(format.format(new Date()));

        NotificationDbHelper db = NotificationDbHelper.getInstance(context);
        // The entry is stored before the pause, sleep, market and exclusion checks, so pushes
        // those filters silence still appear in the stored history.
        db.insertNotification(entry);
Log.d("PUSHRECIVER", "PUSH ENTRY STORED:" + entry.ToString());
        // pref_pause holds an absolute time in epoch milliseconds; 0 or any past time means no
        // pause.
        long pauseUntil = pref.getLong("pref_pause", 0);
        if (pauseUntil > 0) {
            long current = new Date(System.currentTimeMillis()).getTime();
            if (pauseUntil > current) {
                Log.d("PUSHRECIVER", "push ignored by pause");
                return;
            }
        }

        Boolean enableSleepmode = pref.getBoolean("pref_enable_sleeptime", false);
        if (enableSleepmode) {
            // Only the hour and minute of these stored millisecond values are used, read in the
            // default time zone. The defaults, 30 and 39 hours after the epoch, would read 06:00
            // and 15:00 in UTC.
            long startSleep = pref.getLong("pref_sleeptime_start", 1000 * 3600 * 30);
            long endSleep = pref.getLong("pref_sleeptime_end", 1000 * 3600 * 39);

            Calendar c = new GregorianCalendar();
            c.setTimeInMillis(startSleep);
            // Times are encoded as HHMM integers, so 23:30 becomes 2330, which lets plain integer
            // comparisons order them.
            int startHour = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
            c.setTimeInMillis(endSleep);
            int endHour = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);

            Date date = new Date();
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            int currentHour = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);

            boolean isSleepTime = false;

            // Both ends count as sleep time. When end is before start, the window wraps past
            // midnight: with start 2300 and end 0700, 0130 is inside because 130 <= 700. Equal
            // start and end never count as sleep time.
            if (endHour > startHour) {
                if (currentHour >= startHour && currentHour <= endHour) {
                    isSleepTime = true;
                }
            } else if (endHour < startHour) {
                if (currentHour >= startHour || currentHour <= endHour) {
                    isSleepTime = true;
                }
            }
            if (isSleepTime) {
                Log.d("PUSHRECIVER", "push ignored by sleeptime");
                return;
            }
        }

        // With no saved market list there is no market filtering. Lego-prefixed markets need
        // "lego" in the set, the three Korean store prefixes need "krshop", and any other market
        // must appear exactly.
        Set<String> mktSet = pref.getStringSet("pref_market_list", null);
        if (null != mktSet && null != mkt) {
            if (mkt.startsWith("lego")) {
                if (!mktSet.contains("lego")) {
                    Log.d("PUSHRECIVER", "lego push ignored by lego market filter");
                    return;
                }
            } else if (mkt.startsWith("trukr") || mkt.startsWith("emart") || mkt.startsWith("homeplus")) {
                if (!mktSet.contains("krshop")) {
                    Log.d("PUSHRECIVER", "lego push ignored by kr market filter");
                    return;
                }
            }else if (!mktSet.contains(mkt)) {
                Log.d("PUSHRECIVER", "push ignored by market filter");
                return;
            }
        }

        // A product is dropped if its pid is in the global exclusion set or in the store-specific
        // set that StoreConfig names for this market.
        if (!krDcPush && !usDcPush && null != mkt) {
            Set<String> excItemSet = pref.getStringSet("pref_excItems", null);

            if (null != excItemSet && excItemSet.contains(pid)) {
                Log.d("PUSHRECIVER", "push ignored by product-all market filter");
                return;
            }

            String excPrefKey = StoreConfig.getExcludePref(mkt);
            if (null != excPrefKey) {
                excItemSet = pref.getStringSet(excPrefKey, null);
                if (excItemSet != null && excItemSet.contains(pid)) {
                    Log.e("PUSHRECIVER", "push ignored by product-" + excPrefKey + " market filter:" + mkt);
                    return;
                }
            }
        }

        // A null or "always" option shows the alert activity every time; "screenoff" and
        // "screenon" depend on the current screen state, and any other value never shows it.
        String popupOption = pref.getString("pref_popup_option", null);
        boolean screenOn = MainApplication.isScreenOn(context);

        boolean alertStarted = false;
        if ((popupOption == null || popupOption.equals("always")) ||
                (popupOption.equals("screenoff") && !screenOn) ||
                (popupOption.equals("screenon") && screenOn))
        {
            //start notification
            Log.e("PUSHRECIVER", "SCREEN OFF GO ALERT ACTIVITY");
            Intent alertIntent = new Intent(context, PushAlarmActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All of the push's extras are copied, so the alert activity sees the same
            // com.parse.Data payload.
            alertIntent.putExtras(intent);
            alertIntent.putExtra("screenon", screenOn);
            alertIntent.putExtra("locked", MainApplication.isKeyguardLocked(context));
            context.startActivity(alertIntent);
            alertStarted = true;
        }

        String action = null;
        if (jsonData != null) {
            // The null default makes a payload without "action" skip the rebroadcast; when there
            // is one, it goes only to this app's package.
            action = jsonData.optString("action", null);
        }

        if (null != action) {
            Bundle extras = intent.getExtras();
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtras(extras);
            broadcastIntent.setAction(action);
            broadcastIntent.setPackage(context.getPackageName());
            context.sendBroadcast(broadcastIntent);
        }

        // The notification is posted even when the alert activity was started, though then it
        // keeps its normal priority.
        Notification notification = getNotification(context, intent);
        if (notification != null) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id combines pid and store index, so a later push for the same product and store
            // replaces the earlier notification. For example, pid "4521" with store index 3 gives
            // 452103. A non-numeric or empty pid throws NumberFormatException and falls back to a
            // time-based id.
            int notifyId = (int) System.currentTimeMillis();
            try {
                if (null != pid) {
                    notifyId = Integer.parseInt(pid);
                    // Maximum priority is used only on API 16 and later, and only when no alert
                    // activity was launched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !alertStarted) {
                        notification.priority = Notification.PRIORITY_MAX;
                    }
                }
                if (null != mkt) {
                    notifyId = StoreConfig.getStoreIndex(mkt) + notifyId * 100;
                }
            } catch (NumberFormatException exception) {
                //cannot convert to int!
                notifyId = (int) System.currentTimeMillis();

            }
            try {
                notificationManager.notify(notifyId, notification);
            } catch (SecurityException exc) {
                notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
                notificationManager.notify(notifyId, notification);
            }
        }

        // The receive event is logged only for pushes that passed every filter above.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("mkt", mkt);
        params.put("con", mkt + ":" + pid);

        FlurryAgent.logEvent("PUSH_RECV", params);

    }

}
