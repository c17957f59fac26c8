/*
 * Tests the Bluetooth lock diagnosis. It starts after a rise on the my-lock tab fails, the retry
 * from the failure dialog also fails, and the owner taps diagnose. Each test shapes the lock near
 * the phone through a ParkingLock from Locks (its mode and signal strength), or creates none for a
 * lock out of reach. It then steps through the diagnosis screens with screen(). That helper moves
 * simulated time on the main looper until the fragment container holds the wanted fragment type.
 */
package com.ixrovel.ddtc.ownlock;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseBatteryFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseFailedFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseHardFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseRetryFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanActivity;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanningFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseSuccessFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleHighDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleNoDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleRetryErrorDlgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock diagnosis, as the my-lock tab offers it: a rise fails, its retry fails too, and the
 * owner taps diagnose.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseTest {

    /** Retries from the dialog of the rise's failure; the retry fails too and the owner diagnoses. */
    static ActivityController<BleDiagnoseScanActivity> diagnose(MyLockTab tab, Class<? extends DialogFragment> failure) {
        // Retries from the first failure dialog, and that retry fails in the same way, which
        // brings up the retry-error dialog.
        LockOperTest.retry(tab, failure);
        LockOperTest.shown(tab, BleRetryErrorDlgFragment.class).getDialog().findViewById(R.id.button_diagnose).performClick();
        // The diagnose button starts the scan activity synchronously from the tab's activity.
        return Robolectric.buildActivity(BleDiagnoseScanActivity.class, shadowOf(tab.activity).getNextStartedActivity()).setup();
    }

    /** Waits until the diagnosis shows a screen of that type. */
    static Fragment screen(final BleDiagnoseScanActivity activity, final Class<? extends Fragment> type) {
        // Scans and timers only advance while runUntil idles the main looper in 100 ms steps, so
        // screens change during this wait.
        Locks.runUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A lock that failed the connection at a strong signal works again in the diagnosis. */
    @Test
    public void diagnosisWorksTheLockAndReportsIt() {
        MyLockTab tab = MyLockTab.open("13700000502M");
        ParkingLock lock = Locks.lock("DDA1B2C3D40503");
        lock.setMode(ParkingLock.Mode.error);
        // Error mode at -62 is the strong-signal case, which shows BleHighDlgFragment as
        // LockOperTest also checks.
        lock.setRssi(-62);
        LockOperTest.rise(tab);
        BleDiagnoseScanActivity activity = diagnose(tab, BleHighDlgFragment.class).get();
        // The lock is fixed only after the diagnosis has opened, so the diagnosis's own attempt is
        // the one that succeeds.
        lock.setMode(ParkingLock.Mode.normal);
        screen(activity, BleDiagnoseSuccessFragment.class);
        assertEquals("rised", lock.getState());
        // The server learns the new state through a request, so it is polled instead of asserted
        // at once.
        Backends.waitFor(() -> "rised".equals(Locks.serverLock("DDA1B2C3D40503").state));
    }

    /**
     * A lock out of reach: not found, then the area's service number to call. Left while it
     * scans, the diagnosis scans again on return.
     */
    @Test
    public void aLockNeverFoundEndsWithTheServicePhone() {
        MyLockTab tab = MyLockTab.open("13700000502M");
        // No ParkingLock is created for this lock, so every scan comes back without it.
        LockOperTest.rise(tab);
        ActivityController<BleDiagnoseScanActivity> controller = diagnose(tab, BleNoDlgFragment.class);
        BleDiagnoseScanActivity activity = controller.get();
        screen(activity, BleDiagnoseScanningFragment.class);
        // Pausing and resuming during the scan must not stop the diagnosis, which goes on to the
        // retry screen.
        controller.pause().resume();
        screen(activity, BleDiagnoseRetryFragment.class).getView().findViewById(R.id.button_retry).performClick();
        screen(activity, BleDiagnoseHardFragment.class).getView().findViewById(R.id.button_retry).performClick();
        // After a retry screen and a harder-case screen both fail, the failed screen shows the
        // area's service number.
        Fragment failed = screen(activity, BleDiagnoseFailedFragment.class);
        assertEquals("400-123-4567", ((TextView) failed.getView().findViewById(R.id.text_phone)).getText().toString());

        failed.getView().findViewById(R.id.button_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The call button only opens the dialer with the number, so the call is not placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test
    public void aLockLowOnBatteryIsFirstAskedForNewBatteries() {
        MyLockTab tab = MyLockTab.open("13700000503M");
        // This owner's rise is tapped directly, without the confirm dialog that rise() expects.
        // The first diagnosis screen is about the battery, and its retry leads to the failed
        // screen.
        tab.click(R.id.btn_rise);
        BleDiagnoseScanActivity activity = diagnose(tab, BleNoDlgFragment.class).get();
        screen(activity, BleDiagnoseBatteryFragment.class).getView().findViewById(R.id.button_retry).performClick();
        screen(activity, BleDiagnoseFailedFragment.class);
    }
}
