/*
 * Tests binding a lock and refusing one already bound, then the refresh and no-lock paths of
 * BindLockForwardActivity, under Robolectric against the test backend. Each test signs a user in
 * and drives the screens by typing and clicking. It follows a started intent by building the next
 * activity from it, then checks the app's cached lock lists in UserInfoModel. The backend is kept
 * in a field so tearDown can make it reachable again after a test cuts it off.
 */
package com.ixrovel.ddtc.locks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlocks.SelectLockActivity;
import com.ixrovel.ddtc.usercenter.locks.BindLockBackActivity;
import com.ixrovel.ddtc.usercenter.locks.BindLockDialog;
import com.ixrovel.ddtc.usercenter.locks.BindLockForwardActivity;
import com.ixrovel.ddtc.usercenter.locks.NoLockActivity;
import com.ixrovel.ddtc.usercenter.locksnew.CompleteParkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a lock by its id and bind code, from the me tab's lock list. Nothing in the app opens
 * BindLockForwardActivity, so it is started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class BindLockTest {

    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
    }

    @After
    public void tearDown() {
        // Restores the reachability that aRefreshWithoutNetworkKeepsTheLocks turns off.
        mBackend.setReachable(true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Looks in the app's own cached owned locks, not the backend, so it shows what the app took in
     * after a request.
     */
    private static boolean hasLock(Activity activity, String lockId) {
        for (LockInfoModel lock : UserInfoModel.getInstance().getLockInfos(activity)) {
            if (lockId.equals(lock.getLockId())) {
                return true;
            }
        }
        return false;
    }

    private static Dialog bindDialog() {
        // Scans every shown dialog, not only the latest. It returns null until a BindLockDialog
        // appears, which suits polling with waitFor.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BindLockDialog) {
                return dialog;
            }
        }
        return null;
    }

    /** The lock list's add button opens the binding. */
    private static BindLockBackActivity bind(String userId) {
        SelectLockActivity locks = MeTab.lockList(userId);
        locks.findViewById(R.id.text_add_lock).performClick();
        // The add button starts BindLockBackActivity by intent; building the activity from that
        // intent gives it the extras the app sent.
        return Robolectric.buildActivity(BindLockBackActivity.class, shadowOf(locks).getNextStartedActivity()).setup().get();
    }

    /**
     * The lock is the user's once bound; declining another bind leaves the flow for the my-lock
     * tab, whose title opens the completion of the lock's place in its city, as it has no area yet.
     */
    @Test
    public void ownerBindsALock() {
        BindLockBackActivity bind = bind("13700000709M");
        // The id is typed in lower case, and the checks below expect it upper-cased both in the
        // dialog and in the cached list.
        type(bind, R.id.edit_lockid, "ddc0a1b2c3d711");
        type(bind, R.id.edit_bind_code, "654321");
        type(bind, R.id.edit_areaid, "C-711");
        bind.findViewById(R.id.button_bindlock).performClick();
        // The success dialog appears only after the bind request returns, so it is polled for.
        Backends.waitFor(() -> bindDialog() != null);
        Dialog done = bindDialog();
        assertEquals("DDC0A1B2C3D711的地锁。", ((TextView) done.findViewById(R.id.text_lock_id)).getText().toString());
        Backends.settle();
        assertTrue(hasLock(bind, "DDC0A1B2C3D711"));
        // This user has no lock beforehand (see noLockLeadsToTheMap), so index 0 is the new lock,
        // and it carries the area code typed on the form.
        assertEquals("C-711", UserInfoModel.getInstance().getLockInfos(bind).get(0).getAreaCode());

        // Declining another bind finishes the screen and starts the home page, which the test
        // builds from that intent.
        done.findViewById(R.id.button_cancel).performClick();
        assertTrue(bind.isFinishing());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        // The title click starts the completion of the lock's parking place, carrying the lock id
        // and a zone code.
        home.findViewById(R.id.ll_title).performClick();
        Intent complete = shadowOf(home).getNextStartedActivity();
        assertEquals(CompleteParkingActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("DDC0A1B2C3D711", complete.getStringExtra("lockId"));
        assertEquals("110100", complete.getStringExtra("zoneCode"));
    }

    @Test
    public void aLockBoundAlreadyIsRefused() {
        BindLockBackActivity bind = bind("13700000704M");
        type(bind, R.id.edit_lockid, "DDC0A1B2C3D701");
        type(bind, R.id.edit_bind_code, "101101");
        bind.findViewById(R.id.button_bindlock).performClick();
        Backends.waitFor(() -> "该地锁已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the lock id field takes focus, so the user can correct it.
        assertTrue(bind.findViewById(R.id.edit_lockid).hasFocus());
        assertFalse(hasLock(bind, "DDC0A1B2C3D701"));
    }

    /** A person the owner shared a lock with finds it by refreshing, and goes on to the app. */
    @Test
    public void sharedLockIsFoundByRefreshing() {
        Backends.signIn(mBackend, "13700000704M");
        // Built without an intent, the screen serves whichever user Backends.signIn signed in.
        BindLockForwardActivity bind = Robolectric.buildActivity(BindLockForwardActivity.class).setup().get();
        bind.findViewById(R.id.layout_bind_refresh).performClick();
        // The screen finishes once the refresh finds a lock for the user; the credited list then
        // begins with the shared lock.
        Backends.waitFor(bind::isFinishing);
        assertEquals("DDC0A1B2C3D703", UserInfoModel.getInstance().getCreditLockInfos(bind).get(0).getLockId());
    }

    /** An owner refreshes without network: the refresh fails and the owner keeps the lock. */
    @Test
    public void aRefreshWithoutNetworkKeepsTheLocks() {
        Backends.signIn(mBackend, "13700000701M");
        BindLockForwardActivity bind = Robolectric.buildActivity(BindLockForwardActivity.class).setup().get();
        // The backend is cut only after setup, so only the refresh click meets the failure.
        mBackend.setReachable(false);
        bind.findViewById(R.id.layout_bind_refresh).performClick();
        Backends.waitFor(() -> "网络异常，请确保网络正常后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The owned lock stays in the cache after the failed refresh.
        assertTrue(hasLock(bind, "DDC0A1B2C3D701"));
    }

    /** Without a lock, the user is sent to the map to rent a space. */
    @Test
    public void noLockLeadsToTheMap() {
        Backends.signIn(mBackend, "13700000709M");
        BindLockForwardActivity bind = Robolectric.buildActivity(BindLockForwardActivity.class).setup().get();
        bind.findViewById(R.id.text_no_lock).performClick();
        // The no-lock link starts NoLockActivity, whose find-parking button then starts the home
        // page.
        Intent next = shadowOf(bind).getNextStartedActivity();
        NoLockActivity noLock = Robolectric.buildActivity(NoLockActivity.class, next).setup().get();
        noLock.findViewById(R.id.button_find_parking).performClick();
        Intent map = shadowOf(noLock).getNextStartedActivity();
        assertEquals("com.ixrovel.ddtc.homepage.HomePageActivity", map.getComponent().getClassName());
        // The default of false makes a missing gotomap extra fail the check.
        assertTrue(map.getBooleanExtra("com.ixrovel.ddtc.homepage.gotomap", false));
    }
}
