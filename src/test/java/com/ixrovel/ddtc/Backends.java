package com.ixrovel.ddtc;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in on loopback, the app started as the launcher starts it, and
 * a wait that runs the main looper until the app's answer has arrived.
 */
public class Backends {

    public interface Condition {
        boolean met();
    }

    /**
     * Starts the stand-in once per run. Robolectric gives each test fresh preferences, so the
     * user model, a singleton, forgets the previous test's user here too. The day's upgrade check
     * counts as done (the user model outlives a test; HomeTest's own test says otherwise).
     */
    public static Backend start() {
        UserInfoModel.getInstance().reset(RuntimeEnvironment.getApplication());
        UserInfoModel.getInstance().setUpgradeDate(RuntimeEnvironment.getApplication(), new Date());
        return Backend.start();
    }

    /** The app as the launcher starts it: the home page, from the intent the manifest declares. */
    public static ActivityController<HomePageActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    /** Presses the home page's bottom bar at the position (find, my lock, circle, me); the tab shown. */
    public static Fragment tab(HomePageActivity home, int position) {
        ((RadioGroup) home.findViewById(R.id.layout_btm_radiogroup)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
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
