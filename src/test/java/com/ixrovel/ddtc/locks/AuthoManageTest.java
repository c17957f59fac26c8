/*
 * Drives AuthoManageActivity under Robolectric against the test backend that Backends.start
 * supplies. Each test signs an owner in, opens the screen for that owner's lock, and acts through
 * the add-person dialog or a row's long-press menu. It then checks both the screen and the
 * backend's stored records. The helpers addPerson, persons and credited carry the shared steps,
 * and the backend and HTTP request queue sit in fields so tearDown can undo what a test changed on
 * them.
 */
package com.ixrovel.ddtc.locks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locks.AddAuthoPersonDialog;
import com.ixrovel.ddtc.usercenter.locks.AuthoManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a lock with other persons and taking it back on AuthoManageActivity. Nothing in the app
 * opens it now (the lock list opens LockAuthActivity, tested in LockAuthTest), so it is started by
 * the intent the older lock list built, with the lock's place in the user's list ("lock_pos").
 */
@RunWith(RobolectricTestRunner.class)
public class AuthoManageTest {

    private Backend mBackend;
    private RequestQueue mQueue;
    /**
     * Listener that only aFailedRefreshKeepsTheOwnersLock sets; in the other tests it stays null.
     */
    private RequestQueue.RequestEventListener mDrop;

    @Before
    public void setUp() {
        mBackend = Backends.start();
        // The queue comes from a static method of BaseRequest reached by reflection, so a listener
        // added to it can outlive a single test.
        mQueue = ReflectionHelpers.callStaticMethod(BaseRequest.class, "getQueue");
    }

    @After
    public void tearDown() {
        // Removes the network-cutting listener so it cannot fire in a later test, then makes the
        // backend reachable again for the same reason.
        mQueue.removeRequestEventListener(mDrop);
        mBackend.setReachable(true);
    }

    private AuthoManageActivity open(String owner) {
        Backends.signIn(mBackend, owner);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthoManageActivity.class).putExtra("lock_pos", 0);
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist when it returns.
        return Robolectric.buildActivity(AuthoManageActivity.class, intent).setup().get();
    }

    private static void addPerson(AuthoManageActivity screen, String name, String phone) {
        screen.findViewById(R.id.button_autho).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Failing here on the wrong dialog type gives a clearer error than a missing view would a
        // line later.
        assertTrue(dialog instanceof AddAuthoPersonDialog);
        ((EditText) dialog.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edittext_phone)).setText(phone);
        // Confirming sends the add request; callers poll for its outcome, since it completes
        // asynchronously.
        dialog.findViewById(R.id.button_confirm).performClick();
    }

    /** The persons listed, as "name phone". */
    private static String persons(AuthoManageActivity screen) {
        ListView list = screen.findViewById(R.id.listview_autho_persons);
        StringBuilder sb = new StringBuilder();
        // Footer rows are left out: with two persons and one footer the adapter counts 3, so the
        // loop reads rows 0 and 1. With no adapter yet the result is an empty string, which suits
        // polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each row view is built anew by the adapter, so rows that are not laid out on screen
            // are read too.
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.text_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_phone_autho)).getText()).append(';');
        }
        return sb.toString();
    }

    private boolean credited(String userId, String lockId) {
        // Reads the lock list the backend would hand that user at login, not the app's cache, so
        // it shows what the server stored.
        List<LockInfo> locks = mBackend.loginResponse(userId).userInfo.creditLockInfos;
        for (LockInfo lock : locks) {
            if (lockId.equals(lock.lockid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownerSharesTheLockWithAPerson() {
        AuthoManageActivity screen = open("13700000701M");
        assertEquals("望京花园", ((TextView) screen.findViewById(R.id.text_lock_name)).getText().toString());
        addPerson(screen, "小王", "13700000702");
        Backends.waitFor(() -> "添加授权人成功！".equals(ShadowToast.getTextOfLatestToast()));
        Backends.waitFor(() -> persons(screen).contains("小王 13700000702;"));
        // The added person's user id is the phone with M appended, and the shared lock must now be
        // among that user's credited locks.
        assertTrue(credited("13700000702M", "DDC0A1B2C3D701"));
    }

    @Test
    public void anUnknownPhoneIsRefused() {
        AuthoManageActivity screen = open("13700000701M");
        addPerson(screen, "老李", "13799999999");
        Backends.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // When the phone is refused, the add dialog stays open and no row is added.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(persons(screen).contains("13799999999"));
    }

    /** A long press on a person offers to take the lock back from them. */
    @Test
    public void ownerTakesTheLockBack() {
        AuthoManageActivity screen = open("13700000705M");
        // This owner starts with exactly one shared person, so the whole list must equal that one
        // row.
        Backends.waitFor(() -> persons(screen).equals("老赵 13700000706;"));
        ListView list = screen.findViewById(R.id.listview_autho_persons);
        // The long press needs a real child of the ListView, which only exists after layout,
        // unlike the adapter-built rows that persons reads.
        Backends.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rl_item).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Backends.waitFor(() -> "删除授权人成功！".equals(ShadowToast.getTextOfLatestToast()));
        // With no persons left, the empty-list layout shows and the count text reports zero.
        Backends.waitFor(() -> screen.findViewById(R.id.layout_no_autho_person).getVisibility() == View.VISIBLE);
        assertEquals("已授权给0名小伙伴使用", ((TextView) screen.findViewById(R.id.text_autho_num)).getText().toString());
        // The backend no longer lists the lock for the removed person.
        assertFalse(credited("13700000706M", "DDC0A1B2C3D705"));
    }

    /** The network drops as the app reads the owner's data again after an add: the lock stays the owner's. */
    @Test
    public void aFailedRefreshKeepsTheOwnersLock() {
        AuthoManageActivity screen = open("13700000701M");
        mDrop = (request, event) -> {
            // Fires only as the refresh request enters the queue, so the add request itself goes
            // through and only the refresh meets an unreachable backend.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("refreshUserInfo")) {
                mBackend.setReachable(false);
            }
        };
        mQueue.addRequestEventListener(mDrop);
        addPerson(screen, "老赵", "13700000706");
        Backends.settle();
        // The app's cached owned locks must still hold the lock after the failed refresh.
        assertFalse(UserInfoModel.getInstance().getLockInfos(screen).isEmpty());
    }
}
