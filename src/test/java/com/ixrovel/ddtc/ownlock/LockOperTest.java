package com.ixrovel.ddtc.ownlock;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.ownlocks.BaseOperFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleHighDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleLowDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleNoDlgFragment;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtcblesdk.DdtcBleConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rising and dropping the owner's lock over Bluetooth, and how it fails. */
@RunWith(RobolectricTestRunner.class)
public class LockOperTest {

    /**
     * BaseOperFragment's own screens (OperFragmentH, RentFragment) wait for areas not built yet,
     * so this small subclass stands for them: it works a lock of the signed-in user, keeps what
     * the hooks hear and, on a failure, shows the dialog OperFragmentH shows for the signal the
     * lock was heard with.
     */
    public static class LockFragment extends BaseOperFragment {
        LockInfoModel mLock;
        String mSuccess;
        String mFailure;

        /** What the screen's rise and drop buttons do. */
        boolean press(DdtcBleConst.OperType type) {
            mSuccess = null;
            mFailure = null;
            return oper(type);
        }

        @Override
        protected String getDeviceId() {
            return mLock.getLockId();
        }

        @Override
        protected String getDeviceMac() {
            return StringUtil.getFormatMac(mLock.getLockId().substring(2));
        }

        @Override
        protected String getPrefix() {
            return mLock.getInstructionPrefix();
        }

        @Override
        protected void onBleOperSuccess(String battery, String rssi) {
            mSuccess = battery;
        }

        @Override
        protected Boolean onBleOperFailed(String result, String rssi) {
            if (super.onBleOperFailed(result, rssi)) {
                return true;
            }
            mFailure = result + " " + rssi;
            int signal = Integer.parseInt(rssi);
            if (signal == 0) {
                BleNoDlgFragment dlg = new BleNoDlgFragment();
                dlg.setBleNoDlgListener(() -> oper(getCurrentOperType()));
                dlg.show(getChildFragmentManager(), "signal");
            } else if (signal > -90) {
                BleHighDlgFragment dlg = new BleHighDlgFragment();
                dlg.setBleHighDlgListener(() -> reOpenBluetooth());
                dlg.show(getChildFragmentManager(), "signal");
            } else {
                BleLowDlgFragment dlg = new BleLowDlgFragment();
                dlg.setBleLowDlgListener(() -> oper(getCurrentOperType()));
                dlg.show(getChildFragmentManager(), "signal");
            }
            return false;
        }

        @Override
        protected void reOpenBleSuccess() {
            oper(getCurrentOperType());
        }
    }

    static LockFragment host(String lockId) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LockFragment fragment = new LockFragment();
        fragment.mLock = Locks.lockInfo(lockId);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "lock").commitNow();
        return fragment;
    }

    static void work(final LockFragment fragment, DdtcBleConst.OperType type) {
        assertTrue(fragment.press(type));
        waitForOutcome(fragment);
    }

    static void waitForOutcome(final LockFragment fragment) {
        Locks.runUntil(() -> fragment.mSuccess != null || fragment.mFailure != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signal dialog on show: its retry button. */
    static View retryOf(LockFragment fragment, Class<? extends DialogFragment> type) {
        DialogFragment dlg = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("signal");
        assertEquals(type, dlg.getClass());
        return dlg.getDialog().findViewById(R.id.button_retry);
    }

    @Before
    public void setUp() {
        Backends.signIn(Backends.start(), "13700000501M");
    }

    @Test
    public void riseAndDropReachTheLockAndTheServer() {
        Locks.phone(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40501");
        lock.setBattery(85);
        LockFragment fragment = host("DDA1B2C3D40501");

        work(fragment, DdtcBleConst.OperType.rise);
        assertEquals("0085", fragment.mSuccess);
        assertEquals("rised", lock.getState());
        assertEquals("rised", Locks.serverLock("DDA1B2C3D40501").state);
        assertEquals("0085", Locks.serverLock("DDA1B2C3D40501").lockBattery.battery);

        lock.setBattery(84);
        work(fragment, DdtcBleConst.OperType.drop);
        assertEquals("0084", fragment.mSuccess);
        assertEquals("droped", lock.getState());
        assertEquals("droped", Locks.serverLock("DDA1B2C3D40501").state);
    }

    @Test
    public void bluetoothOffIsOfferedToBeTurnedOn() {
        Locks.phone(false);
        LockFragment fragment = host("DDA1B2C3D40502");
        assertFalse(fragment.press(DdtcBleConst.OperType.rise));
        assertNull(fragment.mFailure);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("成功打开蓝牙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLockAnsweringWithAnErrorIsRetriedAfterRestartingBluetooth() {
        Locks.phone(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40502");
        lock.setMode(ParkingLock.Mode.error);
        lock.setRssi(-62);
        LockFragment fragment = host("DDA1B2C3D40502");

        work(fragment, DdtcBleConst.OperType.drop);
        assertEquals("errBleConnect62 -62", fragment.mFailure);
        assertEquals("rised", Locks.serverLock("DDA1B2C3D40502").state);

        // Strong signal: the retry restarts Bluetooth, then drops the lock again.
        lock.setMode(ParkingLock.Mode.normal);
        View retry = retryOf(fragment, BleHighDlgFragment.class);
        fragment.mFailure = null;
        retry.performClick();
        waitForOutcome(fragment);
        assertEquals("droped", lock.getState());
        assertEquals("droped", Locks.serverLock("DDA1B2C3D40502").state);
    }

    @Test
    public void aSilentLockFailsOnceTheOperationTimesOut() {
        Locks.phone(true);
        ParkingLock lock = Locks.lock("DDA1B2C3D40502");
        lock.setMode(ParkingLock.Mode.silent);
        lock.setRssi(-95);
        LockFragment fragment = host("DDA1B2C3D40502");

        work(fragment, DdtcBleConst.OperType.rise);
        assertEquals("errUserCancelOper -95", fragment.mFailure);
        assertEquals("droped", lock.getState());
        retryOf(fragment, BleLowDlgFragment.class);
    }

    @Test
    public void aLockOutOfReachIsNotFound() {
        Locks.phone(true);
        Locks.lock("DDA1B2C3D40502").setInReach(false);
        LockFragment fragment = host("DDA1B2C3D40502");

        work(fragment, DdtcBleConst.OperType.drop);
        assertEquals("notSearch 0", fragment.mFailure);
        retryOf(fragment, BleNoDlgFragment.class);
    }
}
