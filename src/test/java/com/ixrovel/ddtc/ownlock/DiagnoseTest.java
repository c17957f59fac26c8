package com.ixrovel.ddtc.ownlock;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseBatteryFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseFailedFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseHardFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseRetryFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanActivity;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseSuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lock.ParkingLock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock diagnosis, started by its intent as OperFragmentH's diagnose dialog starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseTest {

    static BleDiagnoseScanActivity diagnose(String userId, String lockId) {
        Backends.signIn(Backends.start(), userId);
        Locks.phone(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDiagnoseScanActivity.class);
        intent.putExtra(BleDiagnoseScanActivity.KEY_OPERTYPE, "rise");
        intent.putExtra(BleDiagnoseScanActivity.KEY_LOCKINFO, Locks.lockInfo(lockId));
        intent.putExtra(BleDiagnoseScanActivity.KEY_SERVICE_PHONE, "400-123-4567");
        return Robolectric.buildActivity(BleDiagnoseScanActivity.class, intent).setup().get();
    }

    /** Waits until the diagnosis shows a screen of that type. */
    static Fragment screen(final BleDiagnoseScanActivity activity, final Class<? extends Fragment> type) {
        Locks.runUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void diagnosisWorksTheLockAndReportsIt() {
        ParkingLock lock = new ParkingLock("DDA1B2C3D40503", "K0503");
        BleDiagnoseScanActivity activity = diagnose("13700000502M", "DDA1B2C3D40503");
        screen(activity, BleDiagnoseSuccessFragment.class);
        assertEquals("rised", lock.getState());
        Backends.waitFor(() -> "rised".equals(Locks.serverLock("DDA1B2C3D40503").state));
    }

    @Test
    public void aLockNeverFoundEndsWithTheServicePhone() {
        BleDiagnoseScanActivity activity = diagnose("13700000502M", "DDA1B2C3D40503");
        screen(activity, BleDiagnoseRetryFragment.class).getView().findViewById(R.id.button_retry).performClick();
        screen(activity, BleDiagnoseHardFragment.class).getView().findViewById(R.id.button_retry).performClick();
        Fragment failed = screen(activity, BleDiagnoseFailedFragment.class);
        assertEquals("400-123-4567", ((TextView) failed.getView().findViewById(R.id.text_phone)).getText().toString());

        failed.getView().findViewById(R.id.button_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test
    public void aLockLowOnBatteryIsFirstAskedForNewBatteries() {
        BleDiagnoseScanActivity activity = diagnose("13700000503M", "DDA1B2C3D40505");
        screen(activity, BleDiagnoseBatteryFragment.class).getView().findViewById(R.id.button_retry).performClick();
        screen(activity, BleDiagnoseFailedFragment.class);
    }
}
