package com.ixrovel.ddtc;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.ownlock.Locks;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in on loopback, the app started as the launcher starts it, and
 * a wait that runs the main looper until the app's answer has arrived.
 */
public class Backends {

    /** The app's request queue (it outlives a test, as the app's singletons do) and its requests under way. */
    private static RequestQueue sQueue;
    private static final Set<Request<?>> sRequests = ConcurrentHashMap.newKeySet();

    public interface Condition {
        boolean met();
    }

    /**
     * Starts the stand-in once per run; called first in a test, as the app's process is new. The
     * previous test's requests still under way are cancelled, so that no answer reaches this one.
     * Robolectric gives each test fresh preferences, so the user model, a singleton, forgets the
     * previous test's user here too. The day's upgrade check counts as done (the user model
     * outlives a test; HomeTest's own test says otherwise).
     */
    public static Backend start() {
        RequestQueue queue = ReflectionHelpers.callStaticMethod(BaseRequest.class, "getQueue");
        if (queue != sQueue) {
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    sRequests.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    sRequests.remove(request);
                }
            });
            sQueue = queue;
        }
        queue.cancelAll(request -> true);
        sRequests.clear();
        UserInfoModel.getInstance().reset(RuntimeEnvironment.getApplication());
        UserInfoModel.getInstance().setUpgradeDate(RuntimeEnvironment.getApplication(), new Date());
        return Backend.start();
    }

    /**
     * The app as the launcher starts it: the home page, from the intent the manifest declares, on a
     * phone with Bluetooth on.
     */
    public static ActivityController<HomePageActivity> launch() {
        Locks.phone(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    /** Signs the user in, starts the app and presses the bottom bar at the position. */
    public static ActivityController<HomePageActivity> home(String userId, int position) {
        signIn(start(), userId);
        ActivityController<HomePageActivity> home = launch();
        tab(home.get(), position);
        return home;
    }

    /**
     * Presses the home page's bottom bar at the position (find, my lock, circle, me), once the tab
     * shown has its answers; returns the tab then shown.
     */
    public static Fragment tab(HomePageActivity home, int position) {
        settle();
        ((RadioGroup) home.findViewById(R.id.layout_btm_radiogroup)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper until every request under way has had its answer. */
    public static void settle() {
        waitFor(sRequests::isEmpty);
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
