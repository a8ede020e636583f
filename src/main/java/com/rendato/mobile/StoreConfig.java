/*
 * Static lookups for store keys: a list of nine keys, a mapping from key to numeric index, and a
 * mapping from key to the exclusion preference key that ExclusionPrefs stores sets under. The two
 * mappings accept different keys, so a key can have an index but no exclusion list, or the
 * reverse.
 */
package com.rendato.mobile;

public class StoreConfig {

    /**
     * "amazonca" is listed here but has no index or exclusion key, so it maps to 0 and null.
     */
    public static final String[] storeKeys = {
            "legous", "legokr", "amazonus", "amazoneu", "amazonjp", "amazonca", "walmart", "targetus", "truus"
    };

    // Maps a store key to its numeric store index; 0 for null or unknown keys
    public static final int getStoreIndex(final String store) {
        int index = 0;
        // A null store keeps index 0, the same as an unknown key.
        if (store != null) {
            if (store.equals("amazonus")) {
                index = 1;
            } else if (store.equals("amazonuswd")) {
                index = 2;
            } else if (store.startsWith("lego")) {
                // any lego store key, e.g. legous, legokr
                index = 3;
            } else if (store.equals("truus")) {
                index = 4;
            } else if (store.equals("walmart")) {
                index = 5;
            } else if (store.equals("targetus")) {
                index = 6;
            } else if (store.equals("amazonuk")) {
                index = 7;
            } else if (store.equals("amazonde")) {
                index = 8;
            } else if (store.equals("amazonit")) {
                index = 9;
            } else if (store.equals("amazonfr")) {
                index = 10;
            } else if (store.equals("amazones")) {
                index = 11;
            } else if (store.equals("amazonjp")) {
                index = 12;
            } else if (store.equals("etc")) {
                // "etc" maps to 100, outside the 1 to 12 range of the named stores.
                index = 100;
            }
        }
        return index;
    }

    // Maps a store key to the preference key holding its exclusion list; null if none
    public static String getExcludePref(String store) {
        String prefKey = null;
        // Unlike getStoreIndex, a null store throws NullPointerException here.
        if (store.startsWith("lego")) {
            prefKey = "pref_excLegoshop";
        } else if (store.equals("walmart")) {
            prefKey = "pref_excWalmart";
        } else if (store.equals("targetus")) {
            prefKey = "pref_excTarget";
        } else if (store.equals("truus")) {
            prefKey = "pref_excTrus";
        } else if (store.equals("amazonus")) {
            prefKey = "pref_excAmazonUS";
        } else if (store.equals("amazonjp")) {
            prefKey = "pref_excAmazonJP";
        } else if (store.equals("amazoneu") || store.equals("amazonuk") || store.equals("amazonde")
                || store.equals("amazonfr") || store.equals("amazonit") || store.equals("amazones")) {
            // All European Amazon keys share one list, e.g. "amazonde" maps to pref_excAmazonEU
            // even though its index is 8.
            prefKey = "pref_excAmazonEU";
        } else if (store.equals("trukr") || store.equals("emart") || store.equals("homeplus") ||
                store.equals("cjmall") || store.equals("ssg") || store.equals("hmall") ||
                store.equals("lotte")) {
            // These keys have no index of their own, so getStoreIndex returns 0 for them.
            prefKey = "pref_excKrshop";
        }
        // Null for unmatched keys such as "amazonuswd", which has index 2 but no exclusion list.
        return prefKey;
    }
}
