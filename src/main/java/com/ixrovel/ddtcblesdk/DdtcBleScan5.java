/*
 * Runs Bluetooth LE scanning through the API 21 BluetoothLeScanner. One shared ScanCallback is
 * used by both start and stop, so stopScan can cancel the scan that startScan began. mState keeps
 * a second start from opening another scan. Each result goes one of two ways: when mScanDevice is
 * empty it is posted to mHandler as a MSG_FIND_DEVICE message, otherwise it is handed to
 * onSpecDeviceFins.
 */
package com.ixrovel.ddtcblesdk;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Message;

@TargetApi(21)
public class DdtcBleScan5 extends DdtcBaseBleScan {
    /**
     * The same instance must be passed to stopScan as to startScan, because the scanner identifies
     * the scan to stop by its callback.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // The address, rssi and name are copied into a MsgFindDeviceObj, so the handler
            // receives plain values rather than the ScanResult itself.
            if (mScanDevice.isEmpty()) {
                Message msg = new Message();
                msg.what = DdtcBleScanHandler.MSG_FIND_DEVICE;
                DdtcBleScanHandler.MsgFindDeviceObj msgFindDeviceObj = new DdtcBleScanHandler.MsgFindDeviceObj();
                msgFindDeviceObj.mAddress = result.getDevice().getAddress();
                msgFindDeviceObj.mRssi = result.getRssi();
                msgFindDeviceObj.mName = result.getDevice().getName();
                msg.obj = msgFindDeviceObj;
                mHandler.sendMessage(msg);
            } else {
                onSpecDeviceFins(result.getDevice(), result.getRssi());
            }
        }
    };

    @Override
    @TargetApi(21)
    public boolean startScan(Context context) {
        boolean ret = true;
        // Calling while already scanning starts nothing and still returns true; false comes only
        // from a missing or disabled adapter.
        if (mState != ScanState.scanning) {
            final BluetoothManager bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            final BluetoothAdapter bleAdapter = bleManager.getAdapter();
            if (bleAdapter == null) {
                ret = false;
            } else {
                if (!bleAdapter.isEnabled()) {
                    ret = false;
                } else {
                    BluetoothLeScanner bluetoothLeScanner= bleAdapter.getBluetoothLeScanner();
                    // A null filter list with default settings reports every advertising device;
                    // any narrowing to one device is left to the callback.
                    bluetoothLeScanner.startScan(null ,new ScanSettings.Builder().build(), mScanCallback);
                    mState = ScanState.scanning;
                }
            }
        }
        return ret;
    }

    @Override
    @TargetApi(21)
    public boolean startScanDevice(Context context, String address, String lockId) {
        boolean ret;

        // The return value reflects only startScan; the target address and lock id are written
        // even when the scan could not start.
        ret = this.startScan(context);
        mScanDevice.mAddress = address;
        mScanDevice.mLockId = lockId;
        return ret;

    }

    @Override
    public boolean stopScan(Context context) {
        boolean ret = false;

        // Returns true only when the scanner was actually told to stop; when not scanning, nothing
        // happens and false is returned.
        if (mState == ScanState.scanning) {
            final BluetoothManager bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            final BluetoothAdapter bleAdapter = bleManager.getAdapter();
            if (bleAdapter != null) {
                if (bleAdapter.isEnabled()) {
                    BluetoothLeScanner bluetoothLeScanner = bleAdapter.getBluetoothLeScanner();
                    bluetoothLeScanner.stopScan(mScanCallback);
                    ret = true;
                }
            }
            // With Bluetooth off the scan has ended already, so the next startScan starts a new one.
            mState = ScanState.idle;
        }
        return ret;
    }

}
