/*
 * Tests the rented lock on the rent tab over Bluetooth. rentLock signs a user in, orders and pays
 * for the space at the given position, and builds a ParkingLock from the rented lock's id and
 * instruction prefix so the test can read the lock's state. The tests drop the lock and raise it
 * to reach the pay screen, ask for the bill with the lock down, or put the lock out of reach and
 * follow the error dialogs. Each Bluetooth step is waited out with Locks.runUntil.
 */
package com.ixrovel.ddtc.rent;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.OperStateModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.ownlock.Locks;
import com.ixrovel.ddtc.ownlocks.bleerror.BleNoDlgFragment;
import com.ixrovel.ddtc.rent.locks.CancelDropedDialog;
import com.ixrovel.ddtc.rent.locks.OpRentLockRiseDialog;
import com.ixrovel.ddtc.rent.locks.RiseHelpDialog;
import com.ixrovel.ddtc.rent.locks.bleerror.RentDropErrorDialogFragment;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rented lock of a space ordered on the find tab, worked over Bluetooth from the rent tab
 * (RentFragment): dropped, raised to end the parking, the bill asked for with the lock down, and
 * a lock out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class RentLockTest {

    @Before
    public void setUp() {
        Backends.start();
    }

    @After
    public void tearDown() {
        // Clears ddtc.location so a fix set during a test does not reach the next one.
        System.clearProperty("ddtc.location");
    }

    /** The user's rented lock of the Bluetooth area, near the phone, and its rent tab. */
    static HomePageActivity rentLock(String userId, int position, ParkingLock[] lock) {
        Backends.signIn(Backends.start(), userId);
        RentTabs.orderAndPay(userId, 1, position);
        // The lock is read from the user model after ordering, so it is the lock the rent tab
        // works; the array returns it alongside the tab.
        LockInfoModel rented = UserInfoModel.getInstance().getUsingRentLockInfoModel(RuntimeEnvironment.getApplication());
        lock[0] = new ParkingLock(rented.getLockId(), rented.getInstructionPrefix());
        return RentTabs.rentTab().get();
    }

    static void drop(HomePageActivity tab) {
        tab.findViewById(R.id.button_drop).performClick();
        // The drop counts as done only once the success toast is the latest one.
        Locks.runUntil(() -> "降下车位锁成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dropThenRiseEndsTheParking() {
        ParkingLock[] lock = new ParkingLock[1];
        HomePageActivity tab = rentLock("13800000409M", 0, lock);
        drop(tab);
        // After the drop, both the lock and the app's stored operation state read droped.
        assertEquals("droped", lock[0].getState());
        assertEquals("droped", OperStateModel.getInstance().loadOperState(tab));

        // With the lock down, the bill button opens the rise dialog, which shows the area's
        // service number and a help dialog.
        tab.findViewById(R.id.button_bill).performClick();
        OpRentLockRiseDialog rise = (OpRentLockRiseDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服电话：025-8888-0002", ((TextView) rise.findViewById(R.id.text_phone)).getText().toString());
        rise.findViewById(R.id.text_help).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RiseHelpDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();

        // Raising through the dialog ends the parking: the pay screen starts, the lock is up and
        // the stored state is back to normal.
        rise.findViewById(R.id.button_rise).performClick();
        Locks.runUntil(() -> shadowOf(tab).peekNextStartedActivity() != null);
        assertEquals(CarPortCompletePayActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rised", lock[0].getState());
        assertEquals("normal", OperStateModel.getInstance().loadOperState(tab));
    }

    @Test
    public void billAskedForWithTheLockDown() {
        ParkingLock[] lock = new ParkingLock[1];
        HomePageActivity tab = rentLock("13800000410M", 1, lock);
        drop(tab);

        // From the menu with the lock down, confirming CancelDropedDialog opens the pay screen at
        // once; the app's stored state resets to normal while the lock itself stays down.
        shadowOf(tab).clickMenuItem(R.id.action_bill);
        CancelDropedDialog dialog = (CancelDropedDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals(CarPortCompletePayActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals("normal", OperStateModel.getInstance().loadOperState(tab));
        assertEquals("droped", lock[0].getState());
    }

    @Test
    public void lockOutOfReachEndsWithTheAreasServiceNumber() {
        ParkingLock[] lock = new ParkingLock[1];
        HomePageActivity tab = rentLock("13800000411M", 2, lock);
        // Out of reach, the drop fails, the retry in the first dialog fails too, and the second
        // dialog carries the area's service number.
        lock[0].setInReach(false);
        Fragment rent = RentTabs.tab(tab);

        tab.findViewById(R.id.button_drop).performClick();
        Locks.runUntil(() -> shown(rent, BleNoDlgFragment.class) != null);
        shown(rent, BleNoDlgFragment.class).getDialog().findViewById(R.id.button_retry).performClick();
        Locks.runUntil(() -> shown(rent, RentDropErrorDialogFragment.class) != null);
        TextView desc = (TextView) shown(rent, RentDropErrorDialogFragment.class).getDialog().findViewById(R.id.text_desc);
        assertTrue(desc.getText().toString().contains("025-8888-0002"));
    }

    /** The rent tab's dialog of that type on show, or null. */
    static DialogFragment shown(Fragment rent, Class<? extends DialogFragment> type) {
        // The dialogs are looked up in the rent fragment's child manager, not the activity's; a
        // fragment counts only once its dialog exists and is showing.
        for (Fragment f : rent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        // Null means no dialog of that type is up yet, which keeps the runUntil waits above
        // polling.
        return null;
    }
}
