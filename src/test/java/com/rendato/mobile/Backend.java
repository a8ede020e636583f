package com.rendato.mobile;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in once per test JVM and points the proxy properties at it, so the
 * app's own requests reach it; idles the main looper until Retrofit's callbacks have run.
 */
public final class Backend {
    private static BackendServer server;

    public static synchronized void start() {
        if (server == null) {
            try {
                server = BackendServer.start(Paths.get("stubs/backend/products.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        BackendServer.pointProxyAt(server.getPort());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
