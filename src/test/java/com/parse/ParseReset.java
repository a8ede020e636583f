package com.parse;

/**
 * Parse keeps static state across Robolectric's per-test Applications; its destroy() is
 * package-private, so tests reach it from here.
 */
public class ParseReset {
    public static void reset() {
        Parse.destroy();
        ParseRequest.setDefaultInitialRetryDelay(1);
    }
}
