/*
 * Keeps one set of excluded item strings per store preference key, loaded from the default
 * SharedPreferences and mirrored to the Parse installation on every change. init(context) must run
 * before any other call: it sets prefs and builds an in-memory set for each of the nine keys
 * listed by the constructor. addExcluded and removeExcluded change that cached set in place, then
 * saveSet writes it to preferences and pushes a copy to the installation. getInstance lazily
 * creates one shared object that callers reuse.
 */
package com.rendato.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ExclusionPrefs {

    SharedPreferences prefs;
    /**
     * Fixed list of preference keys; init creates a cached set only for these.
     */
    Set<String> keys = new HashSet<String>();
    /**
     * Filled by init; a key not in keys maps to null, so isExcluded, addExcluded and
     * removeExcluded throw NullPointerException for it.
     */
    HashMap<String, Set<String>> excludedSets = new HashMap<String, Set<String>>();
    private static ExclusionPrefs instance = null;

    public ExclusionPrefs() {
        keys.add("pref_excItems");
        keys.add("pref_excLegoshop");
        keys.add("pref_excKrshop");
        keys.add("pref_excWalmart");
        keys.add("pref_excTarget");
        keys.add("pref_excTrus");
        keys.add("pref_excAmazonUS");
        keys.add("pref_excAmazonEU");
        keys.add("pref_excAmazonJP");
    }

    public static ExclusionPrefs getInstance() {
        if (null == instance) {
            instance = new ExclusionPrefs();
        }
        return instance;
    }

    private void saveSet(Set<String> set, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.putStringSet(key, set);
        // commit writes synchronously, so the preference is on disk before the Parse push starts.
        editor.commit();

        ParseInstallation p = ParseInstallation.getCurrentInstallation();
        // The installation field is the key without its prefix, e.g. "pref_excWalmart" becomes
        // "excWalmart"; the set is copied into a list for Parse.
        p.put(key.replace("pref_", ""), new ArrayList<String>(set));
        // Runs without blocking the caller; its result is not checked.
        p.saveInBackground();

        for (String item : set) {
            Log.d("FILTEITEM", "FROM:" + key + " FILTER OUT:" + item);

        }
    }

    public Set<String> getExcludedSet(String prefKey) {
        return excludedSets.get(prefKey);
    }

    public void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String key : keys) {
            Set<String> set = new HashSet<String>();
            // A null default marks a key never saved; its items are copied so the cached set is
            // separate from the one preferences returned.
            Set<String> savedSet = prefs.getStringSet(key, null);
            if (savedSet != null) {
                set.addAll(savedSet);
            }
            excludedSets.put(key, set);
        }
    }

    public boolean isExcluded(String item, String prefKey) {
        return getExcludedSet(prefKey).contains(item);
    }

    public void addExcluded(String item, String prefKey) {
        Set<String> set = getExcludedSet(prefKey);
        set.add(item);
        saveSet(set, prefKey);
    }

    public boolean isItemExcluded(String item) {
        // Item-level exclusions live under their own key, apart from the per-store lists.
        return isExcluded(item, "pref_excItems");
    }

    public void removeExcluded(String item, String prefKey) {
        Set<String> set = getExcludedSet(prefKey);
        set.remove(item);
        saveSet(set, prefKey);
    }
}
