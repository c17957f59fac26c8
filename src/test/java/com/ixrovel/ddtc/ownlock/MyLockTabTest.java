/*
 * Robolectric tests of the my-lock tab, each driving it through MyLockTab against the test
 * backend. One test changes the lock on the server with a MakeRentableRequest and then fires the
 * tab's pull-to-refresh. Another picks a lock in SelectLocksPopupWindow and hands its result back
 * to the home page. A third cuts the network and works the lock over Bluetooth, and the last takes
 * a rotary garage through parking and taking out. Backend reachability and the ddtc.location
 * system property are global, so the tear-down puts both back after every test.
 */
package com.ixrovel.ddtc.ownlock;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.ownlocks.SelectLocksPopupWindow;
import com.ixrovel.ddtc.request.MakeRentableRequest;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The my-lock tab (OperFragmentH): the lock as the server tells it, refreshed on a pull; switching
 * locks; working the lock without network; a rotary garage's parking and taking out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLockTabTest {

    /**
     * Runs after each test, failed ones included, so that an unreachable backend or a location fix
     * set by one test cannot leak into the next.
     */
    @After
    public void tearDown() {
        Backend.start().setReachable(true);
        System.clearProperty("ddtc.location");
    }

    /** The user's pull on the tab: SwipeRefreshLayout hands it to its listener. */
    static void pull(MyLockTab tab) throws Exception {
        // The tab's refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and its onRefresh is called directly, in place of a touch gesture;
        // getDeclaredField throws NoSuchFieldException if the field has another name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.view(R.id.layout_swipe))).onRefresh();
    }

    @Test
    public void tabShowsTheLockAndAPullShowsWhatChangedOnTheServer() throws Exception {
        // open returns only after the lock, income and service answers have arrived, so the
        // assertions below read settled text.
        final MyLockTab tab = MyLockTab.open("13900000040M");
        assertEquals("和平小区", tab.text(R.id.tv_community_name));
        assertEquals("地下1层", tab.text(R.id.tv_floor));
        assertEquals("R-040", tab.text(R.id.tv_position));
        assertEquals("我的收入：0.00元", tab.text(R.id.tv_income));
        // Before the space is offered for rent, the normal lock layout and its rise/drop controls
        // are both visible.
        assertTrue(tab.shows(R.id.layout_lock_normal) && tab.shows(R.id.rl_lock_rise_drop));

        // The owner offers the space for rent from another phone.
        final MakeRentableResponse[] answer = new MakeRentableResponse[1];
        // The request goes to the server directly, not through the tab, so the tab cannot learn of
        // the change until it refreshes; the window starts at midnight today.
        new MakeRentableRequest(tab.activity, "L-RO-040", DateUtil.getCurrentDate() + " 00:00", "2099-01-01 20:00")
                .get(new IDataStatusChangedListener<MakeRentableResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse response, int status) {
                        // The answer goes into a one-element array because the anonymous listener
                        // can only capture effectively final locals.
                        answer[0] = response;
                    }
                });
        // Waiting here makes sure the server holds the rentable window before the pull asks for
        // the lock again.
        Backends.waitFor(() -> answer[0] != null);

        pull(tab);
        // After the pull the tab moves to the rent layout, offers to stop renting and hides the
        // rise/drop controls.
        Backends.waitFor(() -> tab.shows(R.id.layout_lock_rent));
        assertEquals("停止出租", tab.text(R.id.btn_lock_renting_and_norent));
        assertTrue(!tab.shows(R.id.rl_lock_rise_drop));
    }

    @Test
    public void ownerSwitchesToAnotherLock() {
        MyLockTab tab = MyLockTab.open("13700000501M");
        assertEquals("A101", tab.text(R.id.tv_position));

        // The change action starts SelectLocksPopupWindow for a result; Robolectric does not
        // launch it, so the test builds that activity from the captured intent.
        tab.menu(R.id.action_change);
        Backends.waitFor(() -> shadowOf(tab.activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult select = shadowOf(tab.activity).getNextStartedActivityForResult();
        SelectLocksPopupWindow popup = Robolectric.buildActivity(SelectLocksPopupWindow.class, select.intent).setup().get();
        ListView list = (ListView) popup.findViewById(R.id.listview_locks);
        // Clicks the row at index 2, the third lock; the popup's result code and intent read below
        // come from this click.
        list.getAdapter().getView(2, null, list).performClick();

        // The home page is paused before receiveResult and resumed after it, matching Android's
        // order, where onActivityResult runs before onResume.
        tab.controller.pause();
        shadowOf(tab.activity).receiveResult(select.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        tab.controller.resume();
        // The switch reloads the lock, so the test waits for the new position before checking the
        // area and the lock the user model now holds.
        Backends.waitFor(() -> tab.text(R.id.tv_position).equals("B201"));
        assertEquals("幸福小区", tab.text(R.id.tv_community_name));
        assertEquals("DDA1B2C3D40503", UserInfoModel.getInstance().getUsingLockInfoModel(tab.activity).getLockId());
    }

    /** Underground, without network: the tab shows the lock it knows and works it over Bluetooth. */
    @Test
    public void withoutNetworkTheKnownLockIsShownAndWorked() {
        // With the backend unreachable, every server call fails with the network toast and the tab
        // can only show what is stored on the phone.
        Backend.start().setReachable(false);
        // show is used, not open, because open waits for server answers that never come here.
        final MyLockTab tab = MyLockTab.show("13700000501M");
        Backends.waitFor(() -> "A101".equals(tab.text(R.id.tv_position))
                && ShadowToast.showedToast("网络异常，请确保网络正常后重试"));
        // Clears the network toast so it cannot carry into the lock operation's checks.
        ShadowToast.reset();

        // The Bluetooth-side lock with this id is looked up so its state can be checked after the
        // rise.
        lock.ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        LockOperTest.rise(tab);
        LockOperTest.waitForSuccess();
        assertEquals("rised", lock.getState());
    }

    /** Without a location fix the garage asks for location; once there is one, the next tap parks. */
    @Test
    public void rotaryGarageParksAndHandsOutAtTheOwnersPlace() {
        final MyLockTab tab = MyLockTab.open("13700000611M");
        // For this user the tab shows the rotary layout in place of the normal lock layout.
        assertTrue(tab.shows(R.id.layout_rotary_normal) && !tab.shows(R.id.layout_lock_normal));
        assertEquals("停车", tab.text(R.id.btn_rotary_parking));

        // With ddtc.location unset, the first tap does not park; it shows a dialog asking for
        // location.
        tab.click(R.id.btn_rotary_parking);
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("使用立体车位需要获取您的位置，请开启定位服务",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // A fix in latitude,longitude form is set, so the next tap can go ahead.
        System.setProperty("ddtc.location", "31.2300,121.4700");
        tab.click(R.id.btn_rotary_parking);
        Backends.waitFor(() -> tab.text(R.id.btn_rotary_parking).equals("请在2分钟内进入立体车库"));
        // Moves the main looper's clock on by ten seconds, running delayed tasks due in that span,
        // after which the button reads take out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Backends.waitFor(() -> tab.text(R.id.btn_rotary_parking).equals("取车"));

        // Taking out repeats the pattern: the two-minute prompt, ten seconds on, and the button
        // back at park.
        tab.click(R.id.btn_rotary_parking);
        Backends.waitFor(() -> tab.text(R.id.btn_rotary_parking).equals("请在2分钟内驶出立体车库"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Backends.waitFor(() -> tab.text(R.id.btn_rotary_parking).equals("停车"));
    }
}
