/*
 * Combines a device scan with a follow-up lock operation. oper records the operation type and
 * prefix, starts a scan for one address and arms a timeout. When the scanner reports that device,
 * scanning stops, the timeout is cancelled and DdtcBleOperModel runs the operation on it, with its
 * results forwarded to the listener. If the timeout fires first, the scan is stopped and a failure
 * is reported instead.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class DdtcBleScanOperModel {
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Milliseconds to wait for the target device before reporting failure, here 15 seconds.
     */
    private int mScanTimeout = 15000;
    private DdtcBaseBleScan mDdtcBaseBleScan;
    private Handler mScanHandler;
    private DdtcBleScanOperModelListener mDdtcBleScanOperModelListener;
    private DdtcBleConst.OperType mCurrentOperType;
    private DdtcBleOperModel mDdtcBleOperModel;
    private String mPrefix;

    public DdtcBleScanOperModel(WeakReference<Activity> activityWeakReference, DdtcBleScanOperModelListener ddtcBleScanOperModelListener) {
        this.mActivityWeakReference = activityWeakReference;
        this.mDdtcBleScanOperModelListener = ddtcBleScanOperModelListener;
        this.mDdtcBleOperModel = new DdtcBleOperModel(mActivityWeakReference, new DdtcBleOperModel.DdtcBleOperModelListener() {
            @Override
            public void onOperFailed(String reason, String rssi) {
                mDdtcBleScanOperModelListener.onScanOperFailed(reason, rssi);
            }

            @Override
            public void onOperSuccess(String battery, String operType) {
                mDdtcBleScanOperModelListener.onScanOperSuccess(battery, operType);
            }
        });
        this.initScan();
    }

    private void initScan() {
        this.mDdtcBaseBleScan = DdtcBleScanFactory.createBleScan();
        // The activity must still be reachable here, since its main looper is read directly; the
        // timeout runnable therefore runs on the main thread.
        this.mScanHandler = new Handler(this.mActivityWeakReference.get().getMainLooper());
        this.mDdtcBaseBleScan.setListener(new DdtcBaseBleScan.DdtcBleScanListener() {
            @Override
            public void onSpecDeviceFind(BluetoothDevice device, int rssi) {
                mDdtcBaseBleScan.stopScan(mActivityWeakReference.get());
                // A null token removes every pending callback, including the timeout posted by
                // oper, so a found device is not followed by a scan failure.
                mScanHandler.removeCallbacksAndMessages(null);
                // Uses the prefix and operation type saved by the most recent oper call.
                mDdtcBleOperModel.oper(device.getAddress(), mPrefix, mCurrentOperType);
            }

            @Override
            public void onDeviceFind(String name, String address, int rssi) {
            }
        });
    }

    public void initBleService() {
        this.mDdtcBleOperModel.initService(this.mActivityWeakReference.get());
    }

    public void freeBleService() {
        this.mDdtcBleOperModel.freeService(this.mActivityWeakReference.get());
    }

    public void oper(String lockId, String address, String prefix, final DdtcBleConst.OperType operType) {
        // Both values are stored before the scan starts because the find callback reads them; a
        // later oper call overwrites them for any scan still running.
        this.mCurrentOperType = operType;
        this.mPrefix = prefix;
        this.mDdtcBaseBleScan.startScanDevice(this.mActivityWeakReference.get(), address, lockId);
        // If no device is found within mScanTimeout, the scan stops and failure "notSearch" is
        // reported with rssi "0".
        this.mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDdtcBaseBleScan.stopScan(mActivityWeakReference.get());
                        mDdtcBleScanOperModelListener.onScanOperFailed("notSearch", "0");
                    }
                });
            }
        }, mScanTimeout);
    }

    public interface DdtcBleScanOperModelListener {
        void onScanOperFailed(String reason, String rssi);
        void onScanOperSuccess(String battery, String operType);
    }
}
