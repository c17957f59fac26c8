/*
 * Tests lock management under Robolectric, with the phone's location fixed through a system
 * property read by the location client. One test binds a new lock from LockAddActivity, then
 * completes its parking place by picking an area in SearchCommunityActivity. It passes that result
 * back by hand and checks the cached lock. The other test checks that an owner with one lock goes
 * from the management screen straight to LockAuthActivity. Each screen is built from the intent
 * the previous one started.
 */
package com.ixrovel.ddtc.locks;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.usercenter.locks.LockAuthActivity;
import com.ixrovel.ddtc.usercenter.locks.LockManageActivity;
import com.ixrovel.ddtc.usercenter.locksnew.CompleteParkingActivity;
import com.ixrovel.ddtc.usercenter.locksnew.LockAddActivity;
import com.ixrovel.ddtc.usercenter.locksnew.SearchCommunityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lock management: the authorisations of the owner's lock, and adding a lock, bound in the city the
 * phone is in and then placed in a parking area picked near the phone or by name. Nothing in the
 * app opens lock management (LockManageActivity), so it is started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LockManageTest {

    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = Backends.start();
        // The property fixes what LocationClient reports for the whole test; tearDown clears it so
        // it does not carry into other tests.
        System.setProperty(LocationClient.LOCATION_SETTING, "39.99,116.47,北京市");
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.LOCATION_SETTING);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The names the list shows, each followed by ";". */
    private static String names(RecyclerView list) {
        // The list is measured and laid out in a 480 by 800 box so its child rows exist; only rows
        // that fit are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void ownerAddsALockAndPlacesItInAnArea() {
        Backends.signIn(mBackend, "13700000711M");
        LockManageActivity manage = Robolectric.buildActivity(LockManageActivity.class).setup().get();
        manage.findViewById(R.id.layout_bind_lock).performClick();
        LockAddActivity add = Robolectric.buildActivity(LockAddActivity.class, shadowOf(manage).getNextStartedActivity())
                .setup().get();
        type(add, R.id.edittext_lockid, "DDC0A1B2C3D710");
        type(add, R.id.edittext_bindcode, "123456");
        shadowOf(Looper.getMainLooper()).idle(); // the phone's location
        add.findViewById(R.id.button_add).performClick();
        // The add screen finishes once the lock is bound, and its next started intent leads on.
        Backends.waitFor(add::isFinishing);

        // Bound without an area: the lock's place is asked for next.
        Intent next = shadowOf(add).getNextStartedActivity();
        // The next intent carries the zone code the place completion needs.
        assertEquals("110100", next.getStringExtra("zoneCode"));
        CompleteParkingActivity complete = Robolectric.buildActivity(CompleteParkingActivity.class, next).setup().get();
        View areaName = complete.findViewById(R.id.edittext_areaname);
        // The area-name field opens the search on a touch with ACTION_UP rather than on a click,
        // so a raw UP event is dispatched.
        areaName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent pick = shadowOf(complete).getNextStartedActivity();
        SearchCommunityActivity search = Robolectric.buildActivity(SearchCommunityActivity.class, pick).setup().get();
        RecyclerView areas = search.findViewById(R.id.recyclerview);
        // Three areas are listed first; typing filters them to the two whose names contain the
        // typed text.
        Backends.waitFor(() -> names(areas).equals("望京花园;融科小区;望京西园;"));
        type(search, R.id.edittext_search, "望京");
        Backends.waitFor(() -> names(areas).equals("望京花园;望京西园;"));
        // Index 1 is the second filtered area, whose name then fills the area-name field.
        areas.getChildAt(1).findViewById(R.id.rl_itemview).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not carry a result between separately built activities, so the search's
        // result code and intent are handed to the completion screen by hand.
        shadowOf(complete).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertEquals("望京西园", ((TextView) areaName).getText().toString());
        type(complete, R.id.edittext_areacode, "C-303");
        ((Spinner) complete.findViewById(R.id.spinner_storey)).setSelection(3);
        complete.findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> "车位信息已完善".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(complete.isFinishing());
        // The new lock is the first cached lock. Its area id comes from the picked area, and its
        // full area code joins the storey with the typed code.
        LockInfoModel lock = UserInfoModel.getInstance().getLockInfos(complete).get(0);
        assertEquals("DDC0A1B2C3D710", lock.getLockId());
        assertEquals("A703", lock.getAreaId());
        assertEquals("地下1层C-303", lock.getFullAreaCode());
    }

    /** An owner of a single lock goes straight to its authorisations. */
    @Test
    public void ownerOfOneLockOpensItsAuthorisations() {
        Backends.signIn(mBackend, "13700000701M");
        LockManageActivity manage = Robolectric.buildActivity(LockManageActivity.class).setup().get();
        assertEquals("地锁管理", ((TextView) manage.findViewById(R.id.titlebar_text_title)).getText().toString());
        // With a single lock, the authorisations entry starts LockAuthActivity directly, passing
        // that lock as a serializable extra under KEY_LOCKINFO.
        manage.findViewById(R.id.layout_autho_manage).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(LockAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DDC0A1B2C3D701", ((LockInfoModel) next.getSerializableExtra(LockAuthActivity.KEY_LOCKINFO)).getLockId());
    }
}
