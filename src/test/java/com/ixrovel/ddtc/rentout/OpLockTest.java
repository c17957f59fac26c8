/*
 * Exercises the owner's lock screens opened directly in tests: OpLockActivity from a plain intent,
 * and OperFragment attached to a bare BaseExActivity. Each test signs in its own owner against a
 * freshly started backend and sets Locks.phone(true). It then waits in settle() for the screen's
 * opening work to finish. The tests either raise a lock and rent the space out until a changed
 * end, or stop renting and check the reward. Each result is checked both on screen and in the lock
 * that the backend's login response gives for that owner. RentPlanTest reuses open.
 */
package com.ixrovel.ddtc.rentout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.ownlock.Locks;
import com.ixrovel.ddtc.ownlocks.OpLockActivity;
import com.ixrovel.ddtc.ownlocks.OperFragment;
import com.ixrovel.ddtc.ownlocks.RentOutDialog;
import com.ixrovel.ddtc.ownlocks.RentOutStopDialog;
import com.ixrovel.ddtc.ownlocks.RentRewardDialog;
import com.ixrovel.ddtc.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older lock screens, which nothing in the current version starts: OpLockActivity, started by
 * its intent, and OperFragment, hosted by a bare activity. Renting the space out after a rise and
 * stopping it for the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class OpLockTest {

    /** Lets the screen's own requests on opening be answered. */
    static void settle() {
        // Robolectric reports Duration.ZERO when the looper has no task scheduled, so this polls
        // until the screen's opening work has drained.
        Backends.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO));
    }

    /**
     * Same as opened, keeping only the activity.
     */
    public static OpLockActivity open(String userId) {
        return opened(userId).get();
    }

    /** As open, with the screen's lifecycle in hand. */
    public static ActivityController<OpLockActivity> opened(String userId) {
        // This class has no setUp, so the backend is started here before the owner signs in.
        Backends.signIn(Backends.start(), userId);
        // The Locks setting is made before the screen is built, so that the screen's opening code
        // sees it.
        Locks.phone(true);
        // setup() takes the activity through create, start and resume, so its opening requests are
        // already sent when settle waits on them.
        ActivityController<OpLockActivity> screen = Robolectric.buildActivity(OpLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpLockActivity.class)).setup();
        settle();
        return screen;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Precondition: the stop-renting dialog is the latest dialog. Confirming it must bring the
     * reward dialog and leave the server's lock unrentable.
     */
    static void stopForTheReward(String userId) {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RentRewardDialog);
        assertEquals("恭喜您获得出租奖励5.00元", text(ShadowDialog.getLatestDialog(), R.id.textview_content));
        // The status is read from the server's login response rather than from the screen, so the
        // stop is checked where it is stored.
        assertEquals("unrentable", RentOutTest.serverLock(userId).lockRentableStatus.rentable);
    }

    @Test
    public void ownerRentsOutAfterARiseUntilAChangedEnd() {
        OpLockActivity screen = open("13900000047M");
        // Binds a simulated lock to the owner's lock id; its state is read after the rise.
        ParkingLock lock = new ParkingLock("DDA1B2C3D41047", "K1047");
        screen.findViewById(R.id.button_rise).performClick();
        // Locks.runUntil drives the lock exchange until the rent-out offer appears after the rise.
        Locks.runUntil(() -> ShadowDialog.getLatestDialog() instanceof RentOutDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("rised", lock.getState());
        assertEquals("今天出租车位可获得5元奖励", text(offer, R.id.text_rentout_reward));

        // The owner changes this time's end to tomorrow 20:30 in the date and time picker.
        offer.findViewById(R.id.text_rentout_change).performClick();
        // The change link opens the date-and-time dialog as the newest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // One Calendar supplies both the picker values and the expected text, so they agree. For
        // example, a run on the 5th sets the 6th at 20:30:00 local time.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 20);
        end.set(Calendar.MINUTE, 30);
        // Seconds are zeroed so that the formatted end matches what the pickers, which have no
        // seconds, produce.
        end.set(Calendar.SECOND, 0);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(20);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
        picker.findViewById(R.id.btn_set).performClick();
        // Only the first 16 characters of this string are compared with the server's end time.
        String endTime = DateUtil.getDateStringByDate(end.getTime());
        assertEquals("出租截止时间：" + endTime, text(offer, R.id.text_rentout_endtime));

        offer.findViewById(R.id.button_confirm).performClick();
        // The success toast marks that the rent-out request was answered.
        Backends.waitFor(() -> "出租成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(endTime.substring(0, 16), RentOutTest.serverLock("13900000047M").lockRentableStatus.idleEndTime);
        // After the rent-out, the cancel-rent layout is shown on the screen.
        assertTrue(screen.findViewById(R.id.layout_cancel_rent).isShown());
    }

    @Test
    public void ownerStopsRentingAndGetsTheReward() {
        OpLockActivity screen = open("13900000048M");
        // This owner's lock must start rented out, since stopForTheReward needs the stop dialog
        // that this tap opens on top.
        screen.findViewById(R.id.layout_cancel_rent).performClick();
        stopForTheReward("13900000048M");
        // Once renting stops, the rise button is shown again.
        assertTrue(screen.findViewById(R.id.button_rise).isShown());
    }

    @Test
    public void operFragmentStopsRentingForTheReward() {
        Backends.signIn(Backends.start(), "13900000049M");
        Locks.phone(true);
        // The fragment is added to android.R.id.content of an activity with no layout of its own;
        // commitNow attaches it at once, so settle sees its opening requests.
        BaseExActivity host = Robolectric.buildActivity(BaseExActivity.class).setup().get();
        OperFragment fragment = new OperFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        // The screen opens on the not-renting layout.
        assertTrue(host.findViewById(R.id.layout_oper_notrent).isShown());

        host.findViewById(R.id.button_cancel_rent).performClick();
        // The cancel button opens the stop dialog directly, which stopForTheReward then confirms.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RentOutStopDialog);
        stopForTheReward("13900000049M");
        // After the stop, the fragment shows its plain operation layout.
        assertTrue(host.findViewById(R.id.layout_oper).isShown());
    }
}
