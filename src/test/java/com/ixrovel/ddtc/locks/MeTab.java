package com.ixrovel.ddtc.locks;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;
import com.ixrovel.ddtc.usercenter.homepage.UserCenterExActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The way to the lock screens: the me tab's lock row opens the user's lock list. */
class MeTab {

    static SelectLockActivity lockList() {
        UserCenterExActivity me = Robolectric.buildActivity(UserCenterExActivity.class).setup().get();
        me.findViewById(R.id.layout_lock).performClick();
        return Robolectric.buildActivity(SelectLockActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }
}
