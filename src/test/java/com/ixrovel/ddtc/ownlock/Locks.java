package com.ixrovel.ddtc.ownlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.ComponentName;
import android.os.Looper;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.QueryLockInfoRequest;
import com.ixrovel.ddtc.response.QueryLockInfoResponse;
import com.ixrovel.ddtcblesdk.DdtcBleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.ArrayList;

import lock.ParkingLock;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the lock over Bluetooth: the phone's Bluetooth, the ddtcblesdk service the
 * system would bind, and the lock itself (the stand-in ParkingLock).
 */
public class Locks {

    /**
     * Turns the phone's Bluetooth on or off, and gives bindService the running DdtcBleService as
     * the system does (Robolectric binds nothing by itself).
     */
    public static void phone(boolean bluetoothOn) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        DdtcBleService service = Robolectric.setupService(DdtcBleService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DdtcBleService.class), service.onBind(null));
    }

    /** Switches the phone's Bluetooth off, as the user does; the system ends the scans under way. */
    public static void bluetoothOff() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        for (ScanCallback scan : new ArrayList<>(((ShadowBluetoothLeScanner) Shadow.extract(scanner)).getScanCallbacks())) {
            scanner.stopScan(scan);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    }

    /** The signed-in user's lock of that id. */
    public static LockInfoModel lockInfo(String lockId) {
        for (LockInfoModel lock : UserInfoModel.getInstance().getAllLockInfoModels(RuntimeEnvironment.getApplication())) {
            if (lock.getLockId().equals(lockId)) {
                return lock;
            }
        }
        throw new AssertionError(lockId);
    }

    /** The lock as the server tells it now (QueryLockInfoRequest, the tab's refresh). */
    static LockInfo serverLock(String lockId) {
        final QueryLockInfoResponse[] answer = new QueryLockInfoResponse[1];
        new QueryLockInfoRequest(RuntimeEnvironment.getApplication(),
                UserInfoModel.getInstance().getToken(RuntimeEnvironment.getApplication()), lockId)
                .get(new IDataStatusChangedListener<QueryLockInfoResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<QueryLockInfoResponse> data, QueryLockInfoResponse response, int status) {
                        answer[0] = response;
                    }
                });
        Backends.waitFor(() -> answer[0] != null);
        return answer[0].lockInfo;
    }

    /** The lock of that id, as the seed names it, near the phone. */
    public static ParkingLock lock(String lockId) {
        return new ParkingLock(lockId, lockInfo(lockId).getInstructionPrefix());
    }

    /**
     * Lets time pass on the main looper (scans, connections, the lock's motor) until the
     * condition holds; fails after a simulated minute.
     */
    public static void runUntil(Backends.Condition condition) {
        for (int i = 0; !condition.met(); i++) {
            if (i > 600) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
