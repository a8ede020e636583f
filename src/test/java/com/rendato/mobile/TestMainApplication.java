package com.rendato.mobile;

import android.Manifest;

import com.parse.ParseReset;

import org.robolectric.Shadows;

/**
 * Robolectric's Application for every test: resets the static state that outlives one test, then
 * starts the app as MainApplication does.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        ParseReset.reset();
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        koreaLocale = false;
        forwardSite = "http://site.example";
        exchangeRates.clear();
        resetHistoryStore();
        super.onCreate();
    }

    /** NotificationDbHelper keeps one instance per process: each test gets its own database. */
    private static void resetHistoryStore() {
        try {
            java.lang.reflect.Field field = NotificationDbHelper.class.getDeclaredField("instance");
            field.setAccessible(true);
            NotificationDbHelper old = (NotificationDbHelper) field.get(null);
            if (old != null) {
                old.close();
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
