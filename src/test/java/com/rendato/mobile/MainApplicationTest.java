/*
 * Checks MainApplication start-up: the static version and locale fields, and two one-time
 * preference migrations, each marked by a done flag. The test calls onCreate again on the same
 * application to replay later starts against preferences it has changed.
 */
package com.rendato.mobile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * The shop-specific exclusion keys that the old single exclusion list is copied into by the
     * migration.
     */
    private static final String[] MARKET_KEYS = {"pref_excItems", "pref_excLegoshop", "pref_excKrshop",
            "pref_excAmazonUS", "pref_excWalmart", "pref_excTarget", "pref_excTrus", "pref_excAmazonEU",
            "pref_excAmazonJP"};

    @Test
    public void startSetsVersionAndRunsMigrationsOnce() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Default qualifiers are not Korean, so the flag stays false.
        assertFalse(MainApplication.koreaLocale);
        assertEquals("1.0", MainApplication.versionName);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The first start had nothing to migrate, and marked both migrations done.
        assertTrue(prefs.getBoolean("pref_convert_exc_list2", false));
        assertTrue(prefs.getBoolean("pref_enable_krshop_160120", false));
        assertFalse(prefs.contains("pref_excItems") || prefs.contains("pref_market_list"));

        // An older install's preferences: migrations not yet done.
        Set<String> items = Set.of("60110", "42056");
        // Removing both done flags and storing lists in the old format makes the next onCreate run
        // both migrations.
        prefs.edit().remove("pref_convert_exc_list2").remove("pref_enable_krshop_160120")
                .putStringSet("pref_exc_item_list", items)
                .putStringSet("pref_market_list", Set.of("amazonus")).commit();
        app.onCreate();
        // Every shop key receives the old item set, and the market list gains "krshop".
        for (String key : MARKET_KEYS) {
            assertEquals(key, items, prefs.getStringSet(key, null));
        }
        assertEquals(Set.of("amazonus", "krshop"), prefs.getStringSet("pref_market_list", null));

        // A later start leaves the user's newer choices alone.
        prefs.edit().putStringSet("pref_exc_item_list", Set.of("10251"))
                .putStringSet("pref_market_list", Set.of("walmart")).commit();
        // Both done flags are set by now, so this run copies nothing: the migrated set stays and
        // the stored market list is kept.
        app.onCreate();
        assertEquals(items, prefs.getStringSet("pref_excAmazonJP", null));
        assertEquals(Set.of("walmart"), prefs.getStringSet("pref_market_list", null));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanLanguageSetsKoreaLocale() {
        // A language-only "ko" qualifier with no region still sets the flag.
        assertTrue(MainApplication.koreaLocale);
    }
}
