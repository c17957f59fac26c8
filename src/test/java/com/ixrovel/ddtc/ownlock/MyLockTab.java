package com.ixrovel.ddtc.ownlock;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlocks.ownparking.OperFragmentH;
import com.ixrovel.ddtc.util.PrefUtil;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The my-lock tab (OperFragmentH), which the home page opens when the app starts for a lock
 * owner.
 */
public class MyLockTab {

    public final ActivityController<HomePageActivity> controller;
    public final HomePageActivity activity;
    public final OperFragmentH fragment;

    private MyLockTab(String userId) {
        Backends.signIn(Backends.start(), userId);
        controller = Backends.launch();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (OperFragmentH) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Signs the user in and opens the tab, on a phone with Bluetooth on. */
    public static MyLockTab show(String userId) {
        return new MyLockTab(userId);
    }

    /**
     * Signs the user in and opens the tab; returns once the tab has shown the server's answers
     * (the lock, the income, and the area's service number or the toast that the area has none)
     * and its loading box is no longer due (the lock's features and records answered too).
     */
    public static MyLockTab open(String userId) {
        final MyLockTab tab = show(userId);
        Backends.waitFor(() -> tab.text(R.id.tv_income).startsWith("我的收入") && !tab.text(R.id.tv_community_name).isEmpty()
                && (PrefUtil.readObject(tab.activity, "service_info_phone") != null || ShadowToast.shownToastCount() > 0)
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO));
        ShadowToast.reset();
        return tab;
    }

    public View view(int id) {
        return fragment.getView().findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public boolean shows(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    public void click(int id) {
        view(id).performClick();
    }

    /** Taps an item of the tab's toolbar menu. */
    public void menu(int id) {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) view(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }
}
