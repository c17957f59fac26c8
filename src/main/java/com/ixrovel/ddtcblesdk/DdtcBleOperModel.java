/*
 * Wraps a BleOperModel to run one BLE operation per request: connect to a device, perform the
 * requested operation once connected, then disconnect and report. A public oper or delete call
 * stores the device address, prefix, operation type and key index in fields and starts the
 * connect. The connected callback reads those fields back in the private oper() to dispatch the
 * operation. Most results from BleOperModel are posted to the activity's UI thread and routed to
 * one of four listener interfaces. Failures pass through onConnectFailed, which either retries the
 * connection or reports failure depending on signal strength and reason.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;
import com.ixrovel.utilsdk.LogUtil;

import java.lang.ref.WeakReference;

public class DdtcBleOperModel {
    /**
     * Weak so this model does not keep the activity alive; the activity is only used to reach its
     * UI thread for callbacks.
     */
    private WeakReference<Activity> mActivityWeakReference;

    private DdtcBleOperModelLearnListener mDdtcBleOperModelLearnListener;
    private DdtcBleOperModelReadListener mDdtcBleOperModelReadListener;
    private DdtcBleOperConnectListener mDdtcBleOperConnectListener;

    /**
     * Underlying BLE client, created in the constructor through initBle and used by every
     * operation.
     */
    private BleOperModel mBleOperModel;

    /**
     * Reconnect attempts made for the current request; reset to 0 by each public oper call and
     * again when the retry limit is reached.
     */
    private int mRetryCount = 0;
    private DdtcBleOperModelListener mDdtcBleOperModelListener;
    /**
     * Selects which operation the private oper() runs after connecting; stays rise until a request
     * sets it.
     */
    private OperType mOperType = OperType.rise;

    /**
     * Key index passed only to delete operations; delete sets it before it starts connecting.
     */
    private String mKeyIndex = "00";

    private String mPrefix = "";
    private String mAddress = "";

    /**
     * Both timeouts are passed straight to BleOperModel with each connect or operation call.
     */
    private final static int OPER_TIMEOUT = 10000; // in milliseconds
    private final static int CONNECT_TIMEOUT = 10000;// in milliseconds

    /**
     * onConnectFailed reconnects while the counter is at most this value, so one request gets up
     * to six reconnect attempts before its failure is reported.
     */
    private final static int RETRY_MAX_COUNT = 5;

    public DdtcBleOperModel( WeakReference<Activity> activityWeakReference,
                             DdtcBleOperModelListener listener){
        mActivityWeakReference = activityWeakReference;
        mDdtcBleOperModelListener = listener;
        initBle();
    }

    /**
     * Registers three BleOperModel listeners: general connection and operation events, learn and
     * delete results, and software version reads.
     */
    private void initBle(){
        mBleOperModel = new BleOperModel();
        mBleOperModel.setListener(new BleOperModel.BleOperModelListener() {
            @Override
            public void onBleConnected(final String rssi) {
                // Listener calls are moved onto the activity's UI thread. If the weak reference
                // has been cleared, there is no UI thread to post to and the callback is dropped.
                Activity activity = mActivityWeakReference.get();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The connect listener is optional and is notified before the operation
                        // starts.
                        if(mDdtcBleOperConnectListener != null){
                            mDdtcBleOperConnectListener.onConnected();
                        }
                        // The link is up, so run the operation chosen by the last public oper
                        // call.
                        oper();
                    }
                });
            }

            @Override
            public void onBleConnectFailed(final String reason,final String rssi) {

                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onConnectFailed(reason,rssi);
                    }
                });
            }

            @Override
            public void onBleDisconnected(final String reason,final String rssi) {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A disconnect with a null or success reason is not passed on as a
                        // failure; the success callbacks below disconnect on purpose after
                        // finishing, and those disconnects therefore never reach onConnectFailed.
                        if(reason != null &&
                                !TextUtils.equals(reason,BleResult.success.toString())){
                            onConnectFailed(reason,rssi);
                        }
                    }
                });

            }

            @Override
            public void onBleOperSuccess(final String battery, final String operType) {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Disconnect before notifying, so the link is released as soon as the
                        // operation finishes; the general listener is called without a null check,
                        // unlike the optional listeners.
                        mBleOperModel.disconnect();
                        mDdtcBleOperModelListener.onOperSuccess(battery,operType);
                    }
                });

            }

            @Override
            public void onBleOperFailed(final String reason,final String rssi) {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onConnectFailed(reason,rssi);
                    }
                });

            }
        });
        // Learn and delete callbacks; apart from onLearnSuccess, these call the listener directly
        // on the thread BleOperModel calls them from instead of posting to the UI thread.
        mBleOperModel.setBleOperModelLearnListener(new BleOperModel.BleOperModelLearnListener() {
            @Override
            public void onLearnSuccess(final String index, final String value) {

                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBleOperModel.disconnect();
                        if(mDdtcBleOperModelLearnListener != null){
                            mDdtcBleOperModelLearnListener.onLearnSuccess(index,value);
                        }
                    }
                });


            }

            @Override
            public void onLearnFailed(String reason) {
                // Only the errLearnFailed reason drops the connection; other reasons leave the
                // link as it is. The listener is told in either case, with "0" given as the rssi.
                if(TextUtils.equals(reason,BleResult.errLearnFailed.toString())){
                    mBleOperModel.disconnect();
                }
                if (mDdtcBleOperModelLearnListener != null) {
                    mDdtcBleOperModelLearnListener.onLearnFailed(reason, "0");
                }

            }

            @Override
            public void onDelSuccess() {
                mBleOperModel.disconnect();
                if(mDdtcBleOperModelLearnListener != null) {
                    mDdtcBleOperModelLearnListener.onDelSuccess();
                }

            }

            @Override
            public void onDelFailed(String reason) {
                // Likewise, only errDelFailed disconnects here.
                if(TextUtils.equals(reason,BleResult.errDelFailed.toString())){
                    mBleOperModel.disconnect();
                }
                if(mDdtcBleOperModelLearnListener != null) {
                    mDdtcBleOperModelLearnListener.onDelFailed(reason);
                }
            }
        });
        // Software version read; only the success path disconnects and moves onto the UI thread.
        mBleOperModel.setBleOperModelReadSoftListener(new BleOperModel.BleOperModelReadSoftListener() {
            @Override
            public void onReadSoftSuccess(final String version) {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBleOperModel.disconnect();
                        if(mDdtcBleOperModelReadListener != null) {
                            mDdtcBleOperModelReadListener.onReadSoftSuccess(version);
                        }
                    }
                });

            }

            @Override
            public void onReadSoftFailed(String reason) {
                if(mDdtcBleOperModelReadListener != null) {
                    mDdtcBleOperModelReadListener.onReadSoftFailed(reason);
                }

            }
        });
    }
    /**
     * Binds the underlying BLE service to the given activity.
     */
    public void initService(Activity activity){
        mBleOperModel.bindService(activity);
    }

    /**
     * Disconnects first, then destroys the service bound for the activity.
     */
    public void freeService(Activity activity) {
        if(mBleOperModel != null){
            mBleOperModel.disconnect();
            mBleOperModel.destroyService(activity);
        }
    }


    /**
     * Starts a request: stores the target and operation for the connected callback, resets the
     * retry counter and returns BleOperModel's result for starting the connect. The operation
     * itself runs only after onBleConnected fires.
     */
    public BleResult oper(String device, String prefix, OperType oper) {
        mOperType = oper;
        mPrefix = prefix;
        mAddress = device;
        mRetryCount = 0;

        return mBleOperModel.connect(device,CONNECT_TIMEOUT);
    }

    /**
     * Dispatches on mOperType to the matching BleOperModel call; the prefix goes to every
     * operation, and mKeyIndex goes only to delete. A type not matched here does nothing.
     */
    private void oper() {
        if (mOperType == OperType.rise) {
            mBleOperModel.rise(mPrefix, OPER_TIMEOUT);
        } else if (mOperType == OperType.drop) {
            mBleOperModel.drop(mPrefix, OPER_TIMEOUT);
        } else if(mOperType == OperType.delete){
            mBleOperModel.delete(mPrefix,mKeyIndex,OPER_TIMEOUT);
        } else if(mOperType == OperType.learn){
            mBleOperModel.learn(mPrefix,OPER_TIMEOUT);
        } else if (mOperType == OperType.readSoftRevision) {
            mBleOperModel.readSoftVersion(mPrefix,OPER_TIMEOUT);
        }
    }



    /**
     * mKeyIndex has to be stored before oper starts connecting, because the private oper() reads
     * it only after the connection succeeds.
     */
    public void delete(String device, String prefix, String keyIndex){
        mKeyIndex = keyIndex;
        oper(device,prefix,OperType.delete);
    }

    /**
     * Decides between retrying and reporting a failure. With a numeric rssi, -90 or lower reports
     * at once through the general listener (for example "-95" never retries), and 0 or above with
     * a reason that isNeedReconnect rejects also reports at once. Any other case, including an
     * rssi that fails to parse, is decided by the reason below.
     */
    private void onConnectFailed(String reason, String rssi) {
        try{
            Integer iRssi = Integer.valueOf(rssi);
            if(iRssi <= -90){
                LogUtil.getInstance().e(getClass().toString(),"rssi is too low");
                mDdtcBleOperModelListener.onOperFailed(reason,rssi);
                return;
            }
            Boolean reconnectResult = BleOperModel.isNeedReconnect(reason);

            if(iRssi >= 0 && !reconnectResult){
                mDdtcBleOperModelListener.onOperFailed(reason,rssi);
                return;
            }

        }
        catch (Exception e){
            LogUtil.getInstance().e(getClass().toString(),e.toString());
        }


        // Reconnectable reasons retry until the counter passes RETRY_MAX_COUNT: each failure at
        // counts 0 through 5 reconnects, and the failure after the count reaches 6 is reported and
        // resets the counter to 0.
        if(BleOperModel.isNeedReconnect(reason)) {
            if (mRetryCount > RETRY_MAX_COUNT) {
                mRetryCount = 0;
                mDdtcBleOperModelListener.onOperFailed(reason,rssi);
            } else {
                mBleOperModel.connect(mAddress,CONNECT_TIMEOUT);
                mRetryCount++;
                mBleOperModel.connect(mAddress, CONNECT_TIMEOUT);
            }
        }
        else{
            // Non-reconnectable reasons go to the listener matching the operation type: rise and
            // drop to the general listener, learn and delete to the learn listener, software reads
            // to the read listener. An optional listener that is unset is simply skipped.
            LogUtil.getInstance().e(getClass().toString(),reason+"--onConnectFailed");
            LogUtil.getInstance().e(getClass().toString(),rssi+"--onConnectFailed");
            if(mOperType == OperType.rise || mOperType == OperType.drop){
                mDdtcBleOperModelListener.onOperFailed(reason,rssi);
            }
            else if(mOperType == OperType.learn) {
                if (mDdtcBleOperModelLearnListener != null) {
                    mDdtcBleOperModelLearnListener.onLearnFailed(reason,rssi);
                }
            }
            else if(mOperType == OperType.delete){
                if (mDdtcBleOperModelLearnListener != null) {
                    mDdtcBleOperModelLearnListener.onDelFailed(reason);
                }
            }
            else if (mOperType == DdtcBleConst.OperType.readSoftRevision) {
                if (mDdtcBleOperModelReadListener != null) {
                    mDdtcBleOperModelReadListener.onReadSoftFailed(reason);
                }
            }
        }
    }

    public void setDdtcBleOperModelLearnListener(DdtcBleOperModelLearnListener ddtcBleOperModelLearnListener) {
        mDdtcBleOperModelLearnListener = ddtcBleOperModelLearnListener;
    }

    public void setDdtcBleOperConnectListener(DdtcBleOperConnectListener ddtcBleOperConnectListener) {
        mDdtcBleOperConnectListener = ddtcBleOperConnectListener;
    }

    /**
     * Required listener given to the constructor; it receives every operation success, plus the
     * failures from the signal-strength checks and from exhausted retries whatever the operation
     * type.
     */
    public interface DdtcBleOperModelListener {
        void onOperSuccess(String battery,String operType);
        void onOperFailed(String reason,String rssi);
    }

    /**
     * Optional listener for learn and delete results, including connection failures during those
     * operations.
     */
    public interface DdtcBleOperModelLearnListener{
        void onLearnSuccess(String index,String value);
        void onLearnFailed(String reason,String rssi);
        void onDelSuccess();
        void onDelFailed(String reason);
    }

    public interface DdtcBleOperConnectListener{
        void onConnected();
    }

    public interface DdtcBleOperModelReadListener{
        void onReadSoftSuccess(String version);
        void onReadSoftFailed(String reason);
    }


    public void setDdtcBleOperModelReadListener(DdtcBleOperModelReadListener ddtcBleOperModelReadListener) {
        mDdtcBleOperModelReadListener = ddtcBleOperModelReadListener;
    }
}
