package com.brivonex.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import patientserver.PatientServer;

/** Test helpers: run the main looper while real threads work, and the one back end stand-in. */
public final class Settle {

    private static PatientServer server;

    private Settle() {
    }

    /** Idles the main looper until the condition holds; fails after the timeout. */
    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The patient back end on the port the app's URL strings name, started once per JVM. */
    public static synchronized PatientServer server() {
        if (server == null) {
            try {
                server = PatientServer.start(18080);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }
}
