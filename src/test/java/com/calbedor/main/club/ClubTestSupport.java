package com.calbedor.main.club;

import android.os.Looper;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.stubs.server.ClubApiServer;

import org.robolectric.Shadows;

/**
 * What the tests and the start share: one club API server on loopback for the whole run, the
 * setting that points the net replacement at it, and running the main looper until a condition
 * holds (requests are answered on background threads and delivered to the main looper).
 */
public final class ClubTestSupport {
    private static ClubApiServer sServer;

    private ClubTestSupport() {
    }

    /**
     * Starts the server once and points every request at it, with its data as loaded (each test
     * starts from the same data); answers its base URL.
     */
    public static synchronized String startServer() {
        if (sServer != null) {
            sServer.data().reset();
        } else {
            try {
                sServer = ClubApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(AHBaseServant.SERVER_PROPERTY, sServer.baseUrl());
        return sServer.baseUrl();
    }

    /** The server started by {@link #startServer()}, to look at or change its data. */
    public static synchronized ClubApiServer server() {
        if (sServer == null) {
            startServer();
        }
        System.setProperty(AHBaseServant.SERVER_PROPERTY, sServer.baseUrl());
        return sServer;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds, at most timeoutMs; answers whether it held. */
    public static boolean idleUntil(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
