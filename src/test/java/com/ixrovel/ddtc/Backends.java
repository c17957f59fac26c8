package com.ixrovel.ddtc;

import android.content.Context;
import android.os.Looper;

import com.ixrovel.ddtc.base.model.UserInfoModel;

import org.robolectric.RuntimeEnvironment;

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

    /**
     * Starts the stand-in once per run. Robolectric gives each test fresh preferences, so the
     * user model, a singleton, forgets the previous test's user here too.
     */
    public static Backend start() {
        UserInfoModel.getInstance().reset(RuntimeEnvironment.getApplication());
        return Backend.start();
    }

    /** Signs a seeded user in, as the app does with the server's answer to a login. */
    public static void signIn(Backend backend, String userId) {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoModel.getInstance().setWithLoginResp(context, backend.loginResponse(userId));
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
