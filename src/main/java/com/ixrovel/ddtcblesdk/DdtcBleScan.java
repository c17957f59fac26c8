/*
 * Runs a Bluetooth LE scan through the platform adapter, either reporting every device found or
 * looking for one target device. startScan clears the target and starts scanning, and
 * startScanDevice then sets the target. The scan callback checks the target on each result: with
 * none it posts a MSG_FIND_DEVICE message to the handler, otherwise it passes the device to
 * onSpecDeviceFins. mState records whether a scan is running, so a repeated start or stop is
 * skipped.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Message;

import com.ixrovel.utilsdk.LogUtil;

public class DdtcBleScan extends DdtcBaseBleScan {
    @Override
    public boolean startScan(Context context) {
        boolean result = true;

        // The target is cleared before the scanning check, so a call during a running scan still
        // turns it into an untargeted scan and returns true without restarting.
        mScanDevice.mAddress = null;

        mScanDevice.mLockId = null;


        if(ScanState.scanning == mState){
            return result;
        }

        BluetoothManager bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bleAdapter = bleManager.getAdapter();
        // Fails when there is no adapter or Bluetooth is off; mState stays unchanged in both
        // cases.
        if (bleAdapter == null) {
            result = false;
            return result;
        }
        if (!bleAdapter.isEnabled()) {
            result = false;
            return result;
        }
        mState = ScanState.scanning;
        bleAdapter.startLeScan(mLeScanCallback);

        return result;
    }

    @Override
    public boolean startScanDevice(Context context    ,final String address,
                                   final String lockId) {
        boolean result;
        // The target is set after startScan because startScan clears it; it is set even when
        // startScan returns false.
        result = startScan(context);
        mScanDevice.mAddress = address;
        mScanDevice.mLockId = lockId;

        return result;
    }

    @Override
    public boolean stopScan(Context context){
        boolean result = true;
        // Returns false when no scan is running, so a second stop does nothing.
        if(mState != ScanState.scanning) {
            result = false;
            return result;
        }
        BluetoothManager bleManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bleAdapter = bleManager.getAdapter();
        bleAdapter.stopLeScan(mLeScanCallback);
        mState = ScanState.idle;
        return result;
    }



    protected BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback(){
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecords) {
                    // without a target device every result goes to the handler
                    if(mScanDevice.isEmpty()) {
                        // The message carries the address, rssi and name, and sending it hands
                        // processing to the handler's thread instead of the scan callback.
                        Message msg = new Message();
                        msg.what = DdtcBleScanHandler.MSG_FIND_DEVICE;
                        DdtcBleScanHandler.MsgFindDeviceObj obj = new DdtcBleScanHandler.MsgFindDeviceObj();

                        obj.mAddress = bluetoothDevice.getAddress();

                        obj.mRssi = rssi;

                        obj.mName = bluetoothDevice.getName();

                        msg.obj = obj;
                        mHandler.sendMessage(msg);
                    }
                    else{
                        LogUtil.getInstance().e(getClass().toString(),"find device "+ bluetoothDevice.getAddress());
                        onSpecDeviceFins(bluetoothDevice,rssi);
                    }

                }
            };

}
