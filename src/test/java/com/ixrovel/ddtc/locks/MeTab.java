package com.ixrovel.ddtc.locks;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The way to the lock screens: the app started for the user (an owner's home page opens on the
 * my-lock tab), then the me tab, whose lock row opens the lock list.
 */
public class MeTab {

    public static SelectLockActivity lockList(String userId) {
        HomePageActivity home = Backends.home(userId, 3).get();
        home.findViewById(R.id.layout_lock).performClick();
        return Robolectric.buildActivity(SelectLockActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
