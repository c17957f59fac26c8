/*
 * Tests raising and lowering the owner's lock over Bluetooth from the my-lock tab, and the dialogs
 * for each way it fails. The static helpers are also used by DiagnoseTest: rise confirms which
 * lock to raise, shown waits for a dialog fragment of a type in the tab fragment's child
 * fragments, and retry presses that dialog's retry button. Bluetooth is set after the tab opens,
 * and the ParkingLock from Locks decides how the lock answers.
 */
package com.ixrovel.ddtc.ownlock;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.ownlocks.OpOtherLockDialog;
import com.ixrovel.ddtc.ownlocks.bleerror.BleHighDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleLowDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleNoDlgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rising and dropping the owner's lock over Bluetooth from the my-lock tab, and how it fails. */
@RunWith(RobolectricTestRunner.class)
public class LockOperTest {

    /**
     * The seeded owner with three locks, whose tab opens on DDA1B2C3D40501 at A101.
     */
    static final String OWNER = "13700000501M";

    /** The tab of the owner of three locks, on the first, with the phone's Bluetooth as given. */
    static MyLockTab tab(boolean bluetoothOn) {
        MyLockTab tab = MyLockTab.open(OWNER);
        // Bluetooth is set after the tab has opened, so it is in effect for the next tap.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        return tab;
    }

    /** Taps rise; the owner has more than one lock, so the tab asks first, naming the lock. */
    static void rise(MyLockTab tab) {
        tab.click(R.id.btn_rise);
        Dialog ask = ShadowDialog.getLatestDialog();
        // An owner with several locks gets OpOtherLockDialog before any Bluetooth step, and
        // confirming it starts the rise.
        assertTrue(ask instanceof OpOtherLockDialog);
        ask.findViewById(R.id.button_confirm).performClick();
    }

    static void waitForSuccess() {
        Locks.runUntil(() -> "车位锁操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast keeps a later waitForSuccess from matching this same toast. The
        // rise-then-drop test depends on this.
        ShadowToast.reset();
    }

    /** The dialog of that type the tab shows now (the signal dialogs, the diagnose offer). */
    static DialogFragment shown(final MyLockTab tab, final Class<? extends DialogFragment> type) {
        // A type match alone is not enough: the fragment must have a dialog that is showing, so a
        // dismissed dialog still in the manager is skipped.
        Locks.runUntil(() -> {
            for (Fragment f : tab.fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : tab.fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        // Reached only if no showing dialog of the type is found after the wait.
        throw new AssertionError(type);
    }

    static void retry(MyLockTab tab, Class<? extends DialogFragment> type) {
        shown(tab, type).getDialog().findViewById(R.id.button_retry).performClick();
    }

    @Test
    public void riseAndDropReachTheLockAndTheServer() {
        MyLockTab tab = tab(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        // The battery is reported to the server as four zero-padded digits: 85 becomes "0085", and
        // 84 becomes "0084" after the drop.
        lock.setBattery(85);
        assertEquals("A101", tab.text(R.id.tv_position));

        rise(tab);
        waitForSuccess();
        assertEquals("rised", lock.getState());
        assertEquals("rised", Locks.serverLock("DDA1B2C3D40501").state);
        assertEquals("0085", Locks.serverLock("DDA1B2C3D40501").lockBattery.battery);

        lock.setBattery(84);
        tab.click(R.id.btn_drop);
        waitForSuccess();
        assertEquals("droped", lock.getState());
        assertEquals("droped", Locks.serverLock("DDA1B2C3D40501").state);
        assertEquals("0084", Locks.serverLock("DDA1B2C3D40501").lockBattery.battery);
    }

    @Test
    public void bluetoothOffIsOfferedToBeTurnedOn() {
        MyLockTab tab = tab(false);
        tab.click(R.id.btn_drop);
        // With Bluetooth off, the dialog's cancel button turns Bluetooth on, as the two assertions
        // show.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("成功打开蓝牙", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Bluetooth goes off while the tab looks for the lock: not found. The owner switches it on
     * again and retries; the lock is found and rises.
     */
    @Test
    public void aScanCutByBluetoothOffIsRetriedOnceItIsOn() {
        MyLockTab tab = tab(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        rise(tab);
        // Stops the scans under way before disabling Bluetooth, so the tab's scan ends without
        // finding the lock.
        Locks.bluetoothOff();
        DialogFragment none = shown(tab, BleNoDlgFragment.class);
        // Bluetooth is turned back on before the retry, so the new scan can find the lock.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        none.getDialog().findViewById(R.id.button_retry).performClick();
        waitForSuccess();
        assertEquals("rised", lock.getState());
    }

    @Test
    public void aLockAnsweringWithAnErrorIsRetriedAfterRestartingBluetooth() {
        MyLockTab tab = tab(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        lock.setMode(ParkingLock.Mode.error);
        // Error mode at a strong -62 leads to BleHighDlgFragment, and the lock stays down until
        // the retry.
        lock.setRssi(-62);

        rise(tab);
        // Strong signal: the retry restarts Bluetooth, then raises the lock again.
        DialogFragment strong = shown(tab, BleHighDlgFragment.class);
        assertEquals("droped", lock.getState());
        lock.setMode(ParkingLock.Mode.normal);
        strong.getDialog().findViewById(R.id.button_retry).performClick();
        waitForSuccess();
        assertEquals("rised", lock.getState());
        assertEquals("rised", Locks.serverLock("DDA1B2C3D40501").state);
    }

    @Test
    public void aSilentLockWithAWeakSignalIsAskedToBeNearer() {
        MyLockTab tab = tab(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        lock.setMode(ParkingLock.Mode.silent);
        // A lock that does not answer, at a weak -95, gets BleLowDlgFragment instead, and it stays
        // down.
        lock.setRssi(-95);

        rise(tab);
        shown(tab, BleLowDlgFragment.class);
        assertEquals("droped", lock.getState());
    }
}
