/*
 * Sets the app up at launch and holds process-wide state in static fields. onCreate flags a Korean
 * locale, starts the push and analytics libraries, creates the shared HTTP client and records the
 * package and version names. It then runs two one-time preference migrations, each guarded by a
 * boolean flag. Other classes read koreaLocale, the rate map filled by loadExchangeRates and the
 * forward site set by setForwardSite. Static helpers check the screen and keyguard, dump intent
 * extras and open a URL with tracking parameters.
 */
package com.rendato.mobile;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.rendato.mobile.model.FxData;
import com.rendato.mobile.util.AnalyticsHelper;
import com.parse.Parse;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainApplication extends Application {

    public static String packageName;
    public static String versionName;

    /**
     * Kept until MainActivity's defaults request succeeds and calls setForwardSite.
     */
    public static String forwardSite = "http://site.example";

    public static String currentMarket;
    /**
     * Keyed by FxData id. The map is empty until the main activity's defaults response arrives, so
     * getExchangeRate returns 0.0 until then.
     */
    public static HashMap<String, Double> exchangeRates = new HashMap<String, Double>();

    /**
     * Boxed Boolean, set only in onCreate and unboxed wherever it is tested.
     */
    public static Boolean koreaLocale = false;
    public static OkHttpClient httpClient = null;
    private Tracker analyticsTracker;

    /**
     * Logs each extra as [key=value] at error level, between start and end markers. An intent with
     * no extras logs nothing.
     */
    public static void dumpIntent(Intent intent){
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Log.e("TOYSHOP","Dumping Intent start");
            while (it.hasNext()) {
                String key = it.next();
                Log.e("TOYSHOP", "[" + key + "=" + bundle.get(key)+"]");
            }
            Log.e("TOYSHOP","Dumping Intent end");
        }
    }

    /**
     * Adds krshop to the stored market list and commits at once. If no list was ever stored,
     * nothing is written. If krshop is already present, the set is unchanged.
     */
    private void enableKrShop(SharedPreferences defaultSharedPreferences) {
        Log.i("APP", "ENABLE KR SHOP");
        Set<String> storedMarketList = defaultSharedPreferences.getStringSet("pref_market_list", null);
        if (storedMarketList != null) {
            // the set returned by getStringSet must not be modified, so work on a copy
            Set<String> marketList = new HashSet<String>(storedMarketList);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            marketList.add("krshop");
            for(String m : marketList) {
                Log.d("APP", "INCLUDED MARKET:" + m);
            }
            editor.putStringSet("pref_market_list", marketList);
            editor.commit();
        }
    }

    public static void setForwardSite(String site) {
        forwardSite = site;
    }

    public static void loadExchangeRates(List<FxData> fxDatas) {
        // The map is not cleared first, so an id missing from a later list keeps its old rate.
        for (FxData fx : fxDatas) {
            exchangeRates.put(fx.get_id(), fx.getRate());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isScreenOn(Context context) {
        boolean screenOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
        } else {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            screenOn = powerManager.isScreenOn();
        }

        return screenOn;
    }

    public static String getCurrentMarket() {
        return currentMarket;
    }
    public static void setCurrentMarket(String market) {
        currentMarket = market;
    }

    /** Opens url in a new task, with the push alerts' tracking parameters appended. */
    public static void openWithTracking(Context context, String url) {
        // The tracking parameters start with & when the URL already has a query, and with ?
        // otherwise. For example, a.example/p?x=1 becomes a.example/p?x=1&utm_source=... .
        if (url.contains("?"))
            url += "&utm_source=mobile_andoroid&utm_medium=noti_popup&utm_campaign=mlink";
        else
            url += "?utm_source=mobile_andoroid&utm_medium=noti_popup&utm_campaign=mlink";
        Intent intentU = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start an activity from a context that isn't an activity, such as the
        // application.
        intentU.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentU);
    }

    /**
     * True while the keyguard restricts input, meaning the lock screen is up.
     */
    public static boolean isKeyguardLocked(Context context)
    {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * A code with no rate gives 0.0, so a caller can't tell a missing rate from a zero rate.
     */
    public static double getExchangeRate(String code) {
        if(exchangeRates.containsKey(code)) {
            return exchangeRates.get(code);
        }
        return 0.0;
    }

    /**
     * Copies the single legacy exclude list into the general key and into each of eight per-market
     * keys, nine keys in all, so every market starts with the same excluded items. If there is no
     * legacy list, nothing is written.
     */
    private void convertExcludeList() {
        Log.i("APP", "CONVERT PREF ITEM LIST TO EXCLUDE PER MARKETLIST");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext());
        Set<String> excItemList = sharedPref.getStringSet("pref_exc_item_list", null);
        if (excItemList != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            for(String pid : excItemList) {
                Log.d("APP", "EXCLUDE ITEM:" + pid);
            }
            editor.putStringSet("pref_excItems", excItemList);
            editor.putStringSet("pref_excLegoshop", excItemList);
            editor.putStringSet("pref_excKrshop", excItemList);
            editor.putStringSet("pref_excAmazonUS", excItemList);
            editor.putStringSet("pref_excWalmart", excItemList);
            editor.putStringSet("pref_excTarget", excItemList);
            editor.putStringSet("pref_excTrus", excItemList);
            editor.putStringSet("pref_excAmazonEU", excItemList);
            editor.putStringSet("pref_excAmazonJP", excItemList);
            editor.commit();
        }
    }

    protected void initServices() {
        httpClient = new OkHttpClient();
        analyticsTracker = AnalyticsHelper.getTracker(this);
    }

    @Override public void onCreate() {
        super.onCreate();

        Locale klocal = this.getResources().getConfiguration().locale;
        // Only ko_KR and plain ko match; other Korean variants count as non-Korean.
        if(klocal.equals(Locale.KOREA) || klocal.equals(Locale.KOREAN)) {
            koreaLocale = true;
            Log.d("TOYSHOP", "KOREA LOCALE:" + klocal.toString());
        }  else {
            Log.d("TOYSHOP", "NON KOREA LOCALE:" + klocal.toString());
        }

        Parse.initialize(this, getString(R.string.parse_appid), getString(R.string.parse_appsecret));
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        Log.d("TOYSHOP","onCreate");

        initServices();

        packageName = getApplicationContext().getPackageName();
        try {
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            // If the package info can't be found, the version name becomes unknown.
            versionName = "unknown";
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each migration runs once. Its flag is committed only after the migration, so if the
        // process dies between the two steps, the migration runs again on the next launch.
        Boolean convertDone = sp.getBoolean("pref_convert_exc_list2", false);
        if (!convertDone) {
            convertExcludeList();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("pref_convert_exc_list2", true);
            editor.commit();
        }

        // The KR shop migration follows the same once-only pattern, with its own flag.
        Boolean enableKrShopStarted = sp.getBoolean("pref_enable_krshop_160120", false);
        if (!enableKrShopStarted) {
            enableKrShop(sp);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("pref_enable_krshop_160120", true);
            editor.commit();
        }
    }
}
