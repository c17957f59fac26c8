/*
 * Turns messages posted to this handler into calls on DdtcBleService, so connection and operation
 * events reach the service's state machine on the handler's looper. Each message code picks a
 * service method and fixes how msg.obj is cast, so a sender must attach the matching payload type.
 * The service is held through a weak reference, and messages are dropped once it has been
 * collected.
 */
package com.ixrovel.ddtcblesdk;

import android.os.Handler;
import android.os.Message;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;

import java.lang.ref.WeakReference;

public class DdtcBleServiceHandler extends Handler {

    /**
     * Codes are matched in handleMessage; any code without a case there falls into the default
     * branch and is ignored.
     */
    static final int MSG_CONNECTED = 0;
    static final int MSG_DISCONNECTED = 1;
    static final int MSG_OPER_FINISH = 2;
    static final int MSG_DISCONNECT = 3;
    static final int MSG_CONNECT_FAIL = 4;
    static final int MSG_LEARN_SUCCESS = 5;
    static final int MSG_LEARN_FAILED = 7;
    static final int MSG_DEL_SUCCESS = 8;
    static final int MSG_DEL_FAILED = 9;
    static final int MSG_READ_SOFT_SUCCESS = 10;
    static final int MSG_READ_SOFT_FAILED = 11;

    WeakReference<DdtcBleService> mBleService;

    DdtcBleServiceHandler(WeakReference<DdtcBleService> ddtcBleService) {
        this.mBleService = ddtcBleService;
    }

    @Override
    public void handleMessage(Message msg) {
        BleResult result;
        DdtcBleService service = this.mBleService.get();
        // If the service has been garbage-collected, the message is discarded without effect.
        if (service == null) {
            return;
        }

        switch (msg.what) {
            case MSG_CONNECTED: {
                // obj carries the rssi string.
                String rssi = (String) msg.obj;
                service.onConnectFinish(rssi);
                break;
            }
            case MSG_CONNECT_FAIL: {
                result = (BleResult) msg.obj;
                service.onConnectFailed(result);
                break;
            }
            // Disconnect is a command rather than an event, so it goes through the service's
            // disconnect path, including its handling of user cancels.
            case MSG_DISCONNECT: {
                result = (BleResult) msg.obj;
                service.disconnect(result);
                break;
            }
            case MSG_DISCONNECTED: {
                DisconnectedMsgObj msgObj = (DisconnectedMsgObj) msg.obj;
                service.onDisconnected(msgObj.reason, msgObj.rssi);
                break;
            }
            case MSG_OPER_FINISH: {
                DdtcBleService.OperFinishMsgObj msgObj = (DdtcBleService.OperFinishMsgObj) msg.obj;
                service.onOperFinish(msgObj.mOperType, msgObj.mResult, msgObj.mBattery);
                break;
            }
            case MSG_LEARN_SUCCESS: {
                // Learn success goes through the learn-specific finish call so that the key index
                // and value reach the state object.
                result = BleResult.success;
                LearnSuccessObj learnSuccessObj = (LearnSuccessObj) msg.obj;
                service.onOperFinishLearnSuccess(OperType.learn, result, learnSuccessObj.keyIndex, learnSuccessObj.keyValue);
                break;
            }
            case MSG_LEARN_FAILED: {
                // Learn failure, delete success and delete failure carry no payload and report
                // battery as "0".
                result = BleResult.errLearnFailed;
                service.onOperFinish(OperType.learn, result, "0");
                break;
            }
            case MSG_DEL_SUCCESS: {
                result = BleResult.success;
                service.onOperFinish(OperType.delete, result, "0");
                break;
            }
            case MSG_DEL_FAILED: {
                result = BleResult.errDelFailed;
                service.onOperFinish(OperType.delete, result, "0");
                break;
            }
            case MSG_READ_SOFT_SUCCESS: {
                result = BleResult.success;
                // The software version string travels in the battery slot of onOperFinish.
                String softVersion = (String) msg.obj;
                service.onOperFinish(OperType.readSoftRevision, result, softVersion);
                break;
            }
            case MSG_READ_SOFT_FAILED: {
                break;
            }
            default:
                break;
        }
    }

    /**
     * Payload of MSG_LEARN_SUCCESS: the learned key's index and value.
     */
    public static class LearnSuccessObj {
        public String keyIndex;
        public String keyValue;

        public LearnSuccessObj(String index, String value) {
            this.keyIndex = index;
            this.keyValue = value;
        }
    }

    /**
     * Payload of MSG_DISCONNECTED: the reason and the rssi string passed on to onDisconnected.
     */
    public static class DisconnectedMsgObj {
        public BleResult reason;
        public String rssi;
    }
}
