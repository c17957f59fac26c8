package com.ixrovel.ddtc;

import android.os.Looper;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in on loopback, and a wait that runs the main looper until
 * the app's answer has arrived.
 */
public class Backends {

    public interface Condition {
        boolean met();
    }

    public static Backend start() {
        return Backend.start();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
