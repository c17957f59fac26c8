/*
 * Base for BLE scanners: subclasses implement the three scan entry points and report results
 * through the shared handler and listener. A scan result is posted to mHandler as MSG_FIND_DEVICE
 * carrying a MsgFindDeviceObj, so onDeviceFind and the listener run on the handler's thread, not
 * the scan callback's. A targeted result goes through onSpecDeviceFins, which filters it against
 * mScanDevice before notifying. mState and mScanDevice are held here for subclasses to set.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Base ble scan module, scans for devices or for a specified lock
 */
public abstract class DdtcBaseBleScan {

    /**
     * the scan handler, passes found-device messages to the handler's thread
     */
    protected static class DdtcBleScanHandler extends Handler {

        static final int MSG_FIND_DEVICE = 0;

        WeakReference<DdtcBaseBleScan> mBleScan;
        public DdtcBleScanHandler(WeakReference<DdtcBaseBleScan> baseBleScan) {
            mBleScan = baseBleScan;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIND_DEVICE:
                    // msg.obj must be a MsgFindDeviceObj or the cast throws. The weak reference
                    // lets a collected scanner turn the message into a no-op.
                    MsgFindDeviceObj obj = (MsgFindDeviceObj) msg.obj;
                    DdtcBaseBleScan bleScan = mBleScan.get();
                    if (null != bleScan) bleScan.onDeviceFind(obj.mName, obj.mAddress, obj.mRssi);
                    break;

                default:
                    break;
            }
        }

        public static class MsgFindDeviceObj {
            String mName;
            String mAddress;
            int mRssi;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    //protected method
    ///////////////////////////////////////////////////////////////////////////////////////////
    protected void onDeviceFind(String name, String address, int rssi) {
        if (null != mListener) {
            mListener.onDeviceFind(name, address, rssi);
        }
    }

    protected void onSpecDeviceFins(BluetoothDevice device, int rssi) {
        String fName, fAddress;
        fAddress = device.getAddress();
        fName = device.getName();
        // The device name is passed as the lock id, so a device matches on its address or on its
        // advertised name. Two nulls count as equal under TextUtils.equals, so after clear() a
        // device with no name also matches.
        if (mScanDevice.isDevice(fAddress, fName)) {
            if (null != mListener) mListener.onSpecDeviceFind(device, rssi);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    //listener definition and interface define
    ///////////////////////////////////////////////////////////////////////////////////////////
    public interface DdtcBleScanListener {
        void onDeviceFind(String name, String address, int rssi);
        void onSpecDeviceFind(BluetoothDevice device, int rssi);
    }

    public void setListener(DdtcBleScanListener listener) {
        mListener = listener;
    }

    public abstract boolean startScan(final Context context);
    public abstract boolean stopScan(final Context context);
    public abstract boolean startScanDevice(final Context context,
                                            String address,
                                            String lockId);


    ///////////////////////////////////////////////////////////////////////////////////////////
    //protected definition
    ///////////////////////////////////////////////////////////////////////////////////////////
    protected class ScanDevice {
        String mLockId;
        String mAddress;

        public boolean isDevice(String address, String lockId) {
            // One matching field is enough.
            return (TextUtils.equals(mAddress, address) || TextUtils.equals(mLockId, lockId));
        }

        public void clear() {
            mAddress = null;
            mLockId = null;
        }

        public boolean isEmpty() {
            // True when either field is empty, unlike isDevice, which needs only one.
            return (TextUtils.isEmpty(mLockId) || TextUtils.isEmpty(mAddress));
        }
    }

    protected enum ScanState{
        idle,
        scanning
    }

    protected ScanState mState = ScanState.idle;
    protected ScanDevice mScanDevice = new ScanDevice();
    protected DdtcBleScanListener mListener;

    /**
     * Built during construction, so the subclass must be created on a thread with a Looper.
     */
    protected DdtcBleScanHandler mHandler = new DdtcBleScanHandler(new WeakReference<DdtcBaseBleScan>(DdtcBaseBleScan.this));
}
