/*
 * Tests the owner's rent-out flow on the home page's my-lock tab through the MyLockTab helper.
 * Renting out goes through ChangeRentEndFragment, a child fragment the tab shows after a rise or
 * after the rotary garage's rent button. picker() waits for that fragment, and pickEnd() moves its
 * date and confirms. Each outcome is checked on the tab's views and again in the lock that the
 * backend's login response returns for the owner. The last two tests follow the rental-remind menu
 * either to the reminder screen or to the application screen, depending on whether the owner may
 * rent out yet.
 */
package com.ixrovel.ddtc.rentout;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.ownlock.Locks;
import com.ixrovel.ddtc.ownlock.MyLockTab;
import com.ixrovel.ddtc.ownlocks.FinishInfoActivity;
import com.ixrovel.ddtc.ownlocks.RentOutStopDialog;
import com.ixrovel.ddtc.ownlocks.RentRewardDialog;
import com.ixrovel.ddtc.ownlocks.ownparking.ChangeRentEndFragment;
import com.ixrovel.ddtc.ownlocks.ownparking.RentableRemindActivity;
import com.ixrovel.ddtc.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import backend.Backend;
import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Renting the space out from the my-lock tab (OperFragmentH, on the home page): after a
 * rise, or with a rotary garage's rent button, until a picked time; stopping it for the reward;
 * the reminder and the application to rent out (the guide is in HomeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RentOutTest {

    /**
     * Reads the owner's first lock from a fresh login response, so the assertions check the stored
     * state rather than the tab's display; this throws if the owner has no lock.
     */
    static LockInfo serverLock(String userId) {
        return Backend.start().loginResponse(userId).userInfo.lockInfos.get(0);
    }

    /** The end-time picker the tab shows (ChangeRentEndFragment). */
    static ChangeRentEndFragment picker(final MyLockTab tab) {
        // Polls, while Locks.runUntil drives the lock exchange, until the picker is added and has
        // a view; looking up its widgets before that would fail.
        Locks.runUntil(() -> {
            for (Fragment f : tab.fragment.getChildFragmentManager().getFragments()) {
                if (f instanceof ChangeRentEndFragment && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // The second scan returns the instance that the wait found; the AssertionError is reached
        // only if the fragment is gone between the two loops.
        for (Fragment f : tab.fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ChangeRentEndFragment) {
                return (ChangeRentEndFragment) f;
            }
        }
        throw new AssertionError();
    }

    /**
     * The picker opens on today at the end of today's range: the owner moves it by the given days
     * and confirms.
     */
    static void pickEnd(ChangeRentEndFragment dlg, int days) {
        // Only the date moves and the time stays as the picker opened. For example, a shift of 1
        // gives tomorrow at 23:59 in the first test.
        DatePicker date = (DatePicker) dlg.getView().findViewById(R.id.datePicker);
        Calendar day = Calendar.getInstance();
        // A negative count moves into the past, which rentEndingBeforeNowIsRefused uses.
        day.add(Calendar.DAY_OF_MONTH, days);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dlg.getView().findViewById(R.id.btn_set).performClick();
    }

    /** Rises the owner's only lock from the tab; the picker follows. */
    static ChangeRentEndFragment riseForPicker(MyLockTab tab, String lockId, String prefix) {
        // The simulated lock is created only for its effect; the reference is not kept.
        new ParkingLock(lockId, prefix);
        tab.click(R.id.btn_rise);
        return picker(tab);
    }

    static String tomorrowAt(String time) {
        // Adds 24 hours to now, keeps the first 10 characters of DateUtil's string as the date,
        // and appends the given time. For example, "23:59" gives tomorrow's date followed by
        // 23:59.
        Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        return DateUtil.getDateStringByDate(tomorrow).substring(0, 10) + " " + time;
    }

    @Test
    public void ownerRentsTheSpaceOutAfterARiseUntilAPickedTime() {
        final MyLockTab tab = MyLockTab.open("13900000041M");
        // A shift of one day from the picker's default gives tomorrow at the end of the range.
        pickEnd(riseForPicker(tab, "DDA1B2C3D41041", "K1041"), 1);
        Backends.waitFor(() -> tab.shows(R.id.layout_lock_rent));

        assertEquals("出租成功", ShadowToast.getTextOfLatestToast());
        assertEquals("停止出租", tab.text(R.id.btn_lock_renting_and_norent));
        assertEquals("rentable", serverLock("13900000041M").lockRentableStatus.rentable);
        assertEquals(tomorrowAt("23:59"), serverLock("13900000041M").lockRentableStatus.idleEndTime);
        // The tab formats the end through DateUtil.proceedStr, so the expectation is built the
        // same way from the stored value.
        assertEquals(DateUtil.proceedStr(tomorrowAt("23:59")), tab.text(R.id.tv_endtime));
    }

    @Test
    public void rentEndingBeforeNowIsRefused() {
        MyLockTab tab = MyLockTab.open("13900000042M");
        ChangeRentEndFragment dlg = riseForPicker(tab, "DDA1B2C3D41042", "K1042");
        // Yesterday is before now, so the fragment shows a toast and stays added, and the server
        // status stays unrentable.
        pickEnd(dlg, -1);
        Backends.waitFor(() -> "请修改出租截止时间".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dlg.isAdded());
        assertEquals("unrentable", serverLock("13900000042M").lockRentableStatus.rentable);
    }

    @Test
    public void ownerStopsRentingAndGetsTheReward() {
        final MyLockTab tab = MyLockTab.open("13900000043M");
        // This owner's lock starts rented out, so the rent layout is shown before any action.
        assertTrue(tab.shows(R.id.layout_lock_rent));
        tab.click(R.id.btn_lock_renting_and_norent);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof RentOutStopDialog);
        ask.findViewById(R.id.button_confirm).performClick();

        Backends.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RentRewardDialog);
        assertEquals("恭喜您获得出租奖励5.00元",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content)).getText().toString());
        // The one confirm both shows the reward and returns the tab to its normal layout.
        assertTrue(tab.shows(R.id.layout_lock_normal));
        assertEquals("unrentable", serverLock("13900000043M").lockRentableStatus.rentable);
    }

    /** A rotary garage is offered with its own button once the garage is empty, and stopped at once. */
    @Test
    public void ownerRentsOutARotaryGarageAndStops() {
        final MyLockTab tab = MyLockTab.open("13900000044M");
        // A rotary garage shows its own layout and rent button in place of the rise button; that
        // button opens the same end picker.
        assertTrue(tab.shows(R.id.layout_rotary_normal));
        tab.click(R.id.btn_rotary_rent);
        pickEnd(picker(tab), 1);
        Backends.waitFor(() -> tab.shows(R.id.layout_rotary_rent));
        assertEquals("rentable", serverLock("13900000044M").lockRentableStatus.rentable);

        // The test taps stop once, with no confirm dialog in between, and expects the garage
        // unlisted with a toast.
        tab.click(R.id.btn_lock_renting_and_norent);
        Backends.waitFor(() -> tab.shows(R.id.layout_rotary_normal));
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("unrentable", serverLock("13900000044M").lockRentableStatus.rentable);
    }

    @Test
    public void ownerWhoMayRentOutIsRemindedHow() {
        // This owner may rent out, so the remind menu starts the reminder screen, which names the
        // area and the space.
        MyLockTab tab = MyLockTab.open("13900000042M");
        tab.menu(R.id.rental_remind);
        Intent remind = shadowOf(tab.activity).getNextStartedActivity();
        RentableRemindActivity activity = Robolectric.buildActivity(RentableRemindActivity.class, remind).setup().get();
        assertEquals("和平小区 地下1层R-042号车位可以出租",
                ((TextView) activity.findViewById(R.id.text_lock_name)).getText().toString());
    }

    /** An owner not yet allowed to rent out applies; the application then shows as under review. */
    @Test
    public void ownerAppliesToRentOutAndSeesTheApplicationUnderReview() {
        // This owner may not rent out yet, so the same menu leads, after a server reply, to the
        // application screen instead.
        final MyLockTab tab = MyLockTab.open("13900000045M");
        tab.menu(R.id.rental_remind);
        Backends.waitFor(() -> shadowOf(tab.activity).peekNextStartedActivity() != null);
        FinishInfoActivity apply = Robolectric.buildActivity(FinishInfoActivity.class,
                shadowOf(tab.activity).getNextStartedActivity()).setup().get();
        // The application form arrives prefilled with the space's code.
        assertEquals("R-045", ((TextView) apply.findViewById(R.id.edittext_areacode)).getText().toString());
        apply.findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> "已提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // Opening the menu again after submitting starts the same activity in its result state:
        // the result text is shown and the confirm button is gone.
        tab.menu(R.id.rental_remind);
        Backends.waitFor(() -> shadowOf(tab.activity).peekNextStartedActivity() != null);
        FinishInfoActivity state = Robolectric.buildActivity(FinishInfoActivity.class,
                shadowOf(tab.activity).getNextStartedActivity()).setup().get();
        assertEquals(apply.getString(R.string.text_finish_result),
                ((TextView) state.findViewById(R.id.text_result)).getText().toString());
        assertEquals(android.view.View.GONE, state.findViewById(R.id.button_confirm).getVisibility());
    }
}
