/*
 * Gives an Activity one object for driving a lock over BLE through a bound DdtcBleService. Each
 * command method forwards to the service and, if the service accepts it, arms a delayed message on
 * mTimerHandler that disconnects when it fires. Outcomes come back as broadcasts to
 * mGattUpdateReceiver, which clears every pending timer and passes the result to whichever of the
 * three listeners fits. The order is createService, then bindService, then commands once the
 * binding completes, and finally destroyService with the same Activity.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.ixrovel.utilsdk.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Ble操作模块，对外提供API
 * Call createService static method to startup a service
 * Call bindServie instance method to bind an activity to service to get the sdk operation abilities
 * After operation finished, you'd better call destroyService to release resource
 */
public class BleOperModel {
    /**
     * Log tag, passed to LogUtil by the service connection and the receiver.
     */
    private final String TAG = "BleOperModel";

    /**
     * Timer handler, disconnects when a connection or an operation times out
     */
    public static class BleOperModelHandler extends Handler {

        static final int MSG_CONNECT_TIMER = 0;
        static final int MSG_OPER_TIMER = 1;

        /**
         * Weak, so a pending delayed message does not keep a model alive after its owner drops it;
         * a cleared reference makes the message a no-op.
         */
        WeakReference<BleOperModel> mBleOperModel;
        public BleOperModelHandler(WeakReference<BleOperModel> bleOperModel) {
            mBleOperModel = bleOperModel;
        }

        @Override
        public void handleMessage(Message msg) {
            BleOperModel model = mBleOperModel.get();
            if (null == model) return;
            switch (msg.what) {
                case MSG_CONNECT_TIMER:
                    model.disconnect();
                    break;

                case MSG_OPER_TIMER:
                    model.disconnect();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * create ble service, this service will keep on background
     */
    public static void createService(Application application) {
        // Starting the service, not only binding it, keeps it running after the last binding is
        // removed.
        Intent gattServiceIntent = new Intent(application, DdtcBleService.class);
        application.startService(gattServiceIntent);
    }

    /**
     * Bind activity to ble service, so you can call all the service method to make sdk operation
     */
    public void bindService(Activity activity) {
        Intent gattServiceIntent = new Intent(activity, DdtcBleService.class);
        // mBleService stays null until onServiceConnected runs later, so commands issued straight
        // after this return errUnkown.
        activity.bindService(gattServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and newer the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it.
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * Connect to a device by address
     * After connect request accepted, it will start a timer of timeoutMs.
     * If not connected when the timer fires, it disconnects.
     */
    public DdtcBleConst.BleResult connect(final String address, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;

        // Each command has the same shape: return errUnkown while unbound, remember the argument,
        // call the service, and arm a timer only on success. For example, connect(addr, 10000)
        // that returns success posts MSG_CONNECT_TIMER for 10000 ms later. The connect timer
        // disconnects unless a connected, failed or disconnected broadcast clears it first.
        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        // The address is stored before the service answers, so getAddress reports it even if the
        // request is refused.
        mAddress = address;
        result = mBleService.connect(mAddress);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_CONNECT_TIMER, timeoutMs);
        }

        return result.result;
    }

    /**
     * Connect to a device directly after scanned
     * After connect request accepted, it will start a timer of timeoutMs.
     * If not connected when the timer fires, it disconnects.
     */
    public DdtcBleConst.BleResult connect(final BluetoothDevice device, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;

        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        // The address is taken from the scanned device, so a null device throws here rather than
        // returning an error.
        mAddress = device.getAddress();
        result = mBleService.connectAfterScan(device);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_CONNECT_TIMER, timeoutMs);
        }

        return result.result;
    }

    /**
     * operation for rise
     */
    public DdtcBleConst.BleResult rise(String prefix, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;


        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        mOperPrefix = prefix;
        // Rise, drop and learn share the service's oper call and differ only in the OperType
        // passed.
        result = mBleService.oper(DdtcBleConst.OperType.rise, mOperPrefix);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            // MSG_OPER_TIMER is armed the same way as the connect timer and likewise disconnects
            // if no broadcast arrives in time.
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_OPER_TIMER, timeoutMs);
        }
        return result.result;
    }

    /**
     * operation for drop
     */
    public DdtcBleConst.BleResult drop(String prefix, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;

        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        mOperPrefix = prefix;
        result = mBleService.oper(DdtcBleConst.OperType.drop, mOperPrefix);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_OPER_TIMER, timeoutMs);
        }
        return result.result;
    }

    /**
     * learn a key, the result is reported to BleOperModelLearnListener
     */
    public DdtcBleConst.BleResult learn(String prefix, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;

        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        mOperPrefix = prefix;
        result = mBleService.oper(DdtcBleConst.OperType.learn, mOperPrefix);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_OPER_TIMER, timeoutMs);
        }
        return result.result;
    }

    /**
     * delete the key at the given key index, the result is reported to BleOperModelLearnListener
     */
    public DdtcBleConst.BleResult delete(String prefix, String keyId, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;

        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        mOperPrefix = prefix;
        // Uses its own service call because it also needs the key id.
        result = mBleService.delete(mOperPrefix, keyId);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_OPER_TIMER, timeoutMs);
        }
        return result.result;
    }

    /**
     * read software version info
     */
    public DdtcBleConst.BleResult readSoftVersion(String prefix, int timeoutMs) {

        DdtcBleBaseState.BaseResult result;

        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        mOperPrefix = prefix;
        result = mBleService.readSoft(prefix);
        if (result.result.equals(DdtcBleConst.BleResult.success)) {
            mTimerHandler.sendEmptyMessageDelayed(BleOperModelHandler.MSG_OPER_TIMER, timeoutMs);
        }
        return result.result;
    }

    /**
     * disconnect from the current device
     */
    public DdtcBleConst.BleResult disconnect() {

        DdtcBleBaseState.BaseResult result;

        if (null == mBleService) return DdtcBleConst.BleResult.errUnkown;
        // Arms no timer. A resulting disconnected broadcast clears any pending ones.
        result = mBleService.disconnect(null);
        return result.result;
    }

    /**
     * disconnect current device, unbind from the ble service and unregister the receiver
     */
    public void destroyService(Activity activity) {
        // The reference is dropped before unbinding, so later commands on this model return
        // errUnkown.
        if (null != mBleService) {
            mBleService.disconnect(null);
            mBleService = null;
        }
        activity.unbindService(mConnection);
        // Must follow a bindService on the same Activity; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        activity.unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Compares against the enum names, so it expects the reason string exactly as the receiver
     * delivers it. A null or unlisted reason gives false.
     */
    public static boolean isNeedReconnect(String errorType) {
        if (TextUtils.equals(errorType, DdtcBleConst.BleResult.errBleNeedReconnect.toString())
                || TextUtils.equals(errorType, DdtcBleConst.BleResult.errNoServices.toString())
                || TextUtils.equals(errorType, DdtcBleConst.BleResult.errBleConnect133.toString())) {
            return true;
        }

        return false;
    }

    public String getCurrentState() {
        // Stays null while no service is bound.
        String state = null;
        if (null != mBleService) {
            state = mBleService.getCurrentState().toString();
        }
        return state;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //private method
    ///////////////////////////////////////////////////////////////////////////////////////////

    private DdtcBleService mBleService;
    final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LogUtil.getInstance().w(TAG,"ble service connected");
            // The binder is cast to the service's LocalBinder, so this only works when the service
            // runs in the same process.
            mBleService = ((DdtcBleService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; mBleService keeps its last value here.
            LogUtil.getInstance().w(TAG,"ble service disconnect");
        }
    };

    /**
     * The action strings here must match both makeGattUpdateIntentFilter and the strings the
     * service broadcasts. Extra keys use the prefix com.ixrovel.ddtc.blesdk, unlike the actions, and
     * must match the sender exactly.
     */
    protected final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
         @Override
        public void onReceive(Context context, Intent intent) {
            // Every handled action first clears all timers via removeCallbacksAndMessages(null),
            // cancelling both connect and operation timeouts at once. The receiver runs on the
            // main thread, as registered without a Handler.
            final String action = intent.getAction();
            LogUtil.getInstance().e(TAG,"broadcast " + action);
            if (TextUtils.equals(action, "com.ixrovel.ddtcblesdk.connected")) {
                 LogUtil.getInstance().w(getClass().toString(), "set connected");

                 String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");

                 LogUtil.getInstance().e(getClass().toString(), "GATT_CONNECTED " + rssi);
                 // A missing RSSI is reported as "0" on connect. The disconnect and connect-failed
                 // paths below pass it on possibly null.
                 if (null == rssi) rssi = "0";
                 mTimerHandler.removeCallbacksAndMessages(null);
                 if (null != mListener) mListener.onBleConnected(rssi);
             } else if (TextUtils.equals(action, "com.ixrovel.ddtcblesdk.disconnected")) {
                 String reason = intent.getStringExtra("com.ixrovel.ddtc.blesdk.reason");
                 String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");
                 // A missing reason becomes the errUnkown name, so listeners always get a non-null
                 // reason here.
                 if (null == reason) reason = DdtcBleConst.BleResult.errUnkown.toString();

                 mTimerHandler.removeCallbacksAndMessages(null);
                 if (null != mListener) mListener.onBleDisconnected(reason, rssi);
             } else if (TextUtils.equals(action, "com.ixrovel.ddtcblesdk.opersuccess")) {
                 mTimerHandler.removeCallbacksAndMessages(null);
                 String operType = intent.getStringExtra("com.ixrovel.ddtc.blesdk.opertype");
                 LogUtil.getInstance().e(getClass().toString(), "operType " + operType);

                 // Rise and drop both go to the general listener with the battery extra. An
                 // opertype matching none of these branches is dropped silently.
                 if (TextUtils.equals(operType, DdtcBleConst.OperType.rise.toString())
                         || TextUtils.equals(operType, DdtcBleConst.OperType.drop.toString())) {
                     String battery = intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery");
                     if (null != mListener) mListener.onBleOperSuccess(battery, operType);
                 } else if (TextUtils.equals(operType, DdtcBleConst.OperType.learn.toString())) {
                     String index = intent.getStringExtra("com.ixrovel.ddtc.blesdk.keyindex");
                     String value = intent.getStringExtra("com.ixrovel.ddtc.blesdk.keyvalue");

                     if (null != mBleOperModelLearnListener) mBleOperModelLearnListener.onLearnSuccess(index, value);
                 } else if (TextUtils.equals(operType, DdtcBleConst.OperType.delete.toString())) {
                     if (null != mBleOperModelLearnListener) mBleOperModelLearnListener.onDelSuccess();
                 } else if (TextUtils.equals(operType, DdtcBleConst.OperType.readSoftRevision.toString())) {
                     // the software revision is carried in the battery extra
                     String softRevision = intent.getStringExtra("com.ixrovel.ddtc.blesdk.battery");
                     if (null != mBleOperModelReadSoftListener) mBleOperModelReadSoftListener.onReadSoftSuccess(softRevision);
                 }
             } else if (TextUtils.equals(action, "com.ixrovel.ddtcblesdk.connectfailed")) {
                 mTimerHandler.removeCallbacksAndMessages(null);
                 String reason = intent.getStringExtra("com.ixrovel.ddtc.blesdk.reason");
                 String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");
                 if (null == reason) reason = DdtcBleConst.BleResult.errUnkown.toString();

                 if (null != mListener) mListener.onBleConnectFailed(reason, rssi);
             } else if (TextUtils.equals(action, "com.ixrovel.ddtcblesdk.operfailed")) {
                 mTimerHandler.removeCallbacksAndMessages(null);
                 String reason = intent.getStringExtra("com.ixrovel.ddtc.blesdk.reason");
                 String operType = intent.getStringExtra("com.ixrovel.ddtc.blesdk.opertype");
                 LogUtil.getInstance().e(getClass().toString(), "operType " + operType + " reason " + reason);

                 // Learn, delete and read-soft failures pass the reason as sent, possibly null.
                 // Only the final branch fills in defaults for reason and RSSI.
                 if (TextUtils.equals(operType, DdtcBleConst.OperType.learn.toString())) {
                     if (null != mBleOperModelLearnListener) mBleOperModelLearnListener.onLearnFailed(reason);
                 } else if (TextUtils.equals(operType, DdtcBleConst.OperType.delete.toString())) {
                     if (null != mBleOperModelLearnListener) mBleOperModelLearnListener.onDelFailed(reason);
                 } else if (TextUtils.equals(operType, DdtcBleConst.OperType.readSoftRevision.toString())) {
                     if (null != mBleOperModelReadSoftListener) mBleOperModelReadSoftListener.onReadSoftFailed(reason);
                 }
                 else {
                     String rssi = intent.getStringExtra("com.ixrovel.ddtc.blesdk.rssi");
                     if (null == reason) reason = DdtcBleConst.BleResult.errUnkown.toString();
                     if (null == rssi) rssi = "0";

                     if (null != mListener) mListener.onBleOperFailed(reason, rssi);
                 }
             }
         }
     };


    /**
     * Lists the five actions that onReceive tests for; an action added there must also be added
     * here to be delivered.
     */
    protected static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrovel.ddtcblesdk.connected");
        intentFilter.addAction("com.ixrovel.ddtcblesdk.connectfailed");
        intentFilter.addAction("com.ixrovel.ddtcblesdk.disconnected");
        intentFilter.addAction("com.ixrovel.ddtcblesdk.opersuccess");
        intentFilter.addAction("com.ixrovel.ddtcblesdk.operfailed");
        return intentFilter;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    //operation listener definition
    ///////////////////////////////////////////////////////////////////////////////////////////
    public interface BleOperModelListener {

        /**
         * Each callback receives extras as strings, unparsed.
         */
        void onBleConnected(String rssi);
        void onBleConnectFailed(String reason, String rssi);
        void onBleDisconnected(String reason, String rssi);
        void onBleOperSuccess(String result, String operType);    // result is the battery value
        void onBleOperFailed(String reason, String rssi);


    }

    /**
     * Receives learn and delete outcomes, kept apart from the general listener so learning screens
     * can subscribe on their own.
     */
    public interface BleOperModelLearnListener {

        void onLearnSuccess(String keyIndex, String keyValue);
        void onLearnFailed(String reason);
        void onDelSuccess();
        void onDelFailed(String reason);
    }

    public interface BleOperModelReadSoftListener {

        void onReadSoftSuccess(String softRevision);
        void onReadSoftFailed(String reason);
    }

    /**
     * Listeners can be replaced or set to null at any time; the receiver checks for null before
     * each call.
     */
    public void setListener(BleOperModelListener listener) {
        mListener = listener;
    }

    public void setBleOperModelLearnListener(BleOperModelLearnListener learnListener) {
        mBleOperModelLearnListener = learnListener;
    }

    public void setBleOperModelReadSoftListener(BleOperModelReadSoftListener listener) {
        mBleOperModelReadSoftListener = listener;
    }

    private BleOperModelListener mListener;
    private BleOperModelLearnListener mBleOperModelLearnListener;
    private BleOperModelReadSoftListener mBleOperModelReadSoftListener;

    public String getAddress() {
        return mAddress;
    }

    private String mAddress;
    /**
     * Set by every command method; read only within the command methods.
     */
    private String mOperPrefix;

    /**
     * Field initializers run before the constructor body, so the handler exists before any command
     * can arm a timer.
     */
    private BleOperModelHandler mTimerHandler = new BleOperModelHandler(new WeakReference<BleOperModel>(this));

}
