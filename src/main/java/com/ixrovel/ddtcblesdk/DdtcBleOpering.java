/*
 * Implements the opering state of the BLE state machine, the state in effect while an operation
 * runs on a connected device. Its handlers report to the rest of the app as broadcasts from the
 * given Service: a finished operation becomes an opersuccess or operfailed intent. Any disconnect
 * seen in this state closes the GATT handle and is broadcast as operfailed for the operation type
 * last set through setCurrentOperType. A disconnect request records its reason on the GATT
 * callback before starting the disconnect.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;
import com.ixrovel.utilsdk.LogUtil;

public class DdtcBleOpering extends DdtcBleBaseState {
    /**
     * Builds the result from the reported reason; only BleResult.success broadcasts opersuccess
     * with battery and type, and every other reason broadcasts operfailed carrying that reason's
     * name.
     */
    @Override
    protected onOperFinishResult onOperFinish(Service service, OperType operType,
                                              final BleResult reason, String battery) {

        onOperFinishResult result = new onOperFinishResult(reason,null,null,operType, battery);
        LogUtil.getInstance().e(getClass().toString(),"onOperFinish "+result.operType.toString()+" "+ BleResult.success);
        if(result.result.equals(BleResult.success)){
            broadcastOperSuccess(service, "com.ixrovel.ddtcblesdk.opersuccess",
                    result.battery,result.operType.toString());
        }
        else {
            broadcastUpdateRssi(service, "com.ixrovel.ddtcblesdk.operfailed",
                    result.result.toString(),result.operType);
        }
        return result;
    }


    /**
     * Results that carry both a key index and a key value broadcast those instead of the battery
     * level; if either is null or empty, handling falls back to the base state's version.
     */
    @Override
    protected onOperFinishResult onOperFinish(Service service, OperType operType,
                                              final BleResult reason, String battery,
                                              String keyIndex,String keyValue) {
        onOperFinishResult result;
        if(!TextUtils.isEmpty(keyIndex) && !TextUtils.isEmpty(keyValue)) {
            result = new onOperFinishResult(reason, null, null, operType, battery);
            LogUtil.getInstance().e(getClass().toString(), "onOperFinish " +
                    result.operType.toString() + " " + BleResult.success);
            if (result.result.equals(BleResult.success)) {
                broadcastOperSuccess(service, "com.ixrovel.ddtcblesdk.opersuccess",
                        keyIndex, keyValue, result.operType.toString());
            } else {
                broadcastUpdateRssi(service, "com.ixrovel.ddtcblesdk.operfailed",
                        result.result.toString(), result.operType);
            }
        }
        else{
            result  = super.onOperFinish(service,operType,reason, battery,keyIndex,keyValue);
        }
        return result;
    }

    @Override
    protected onDisconnectedResult onDisconnect(Service service,BluetoothGatt gatt,
                                                final BleResult reason,String rssi){
        // Closing releases the GATT handle, and clearing result.gatt tells the caller it is gone;
        // the operfailed broadcast is sent whether or not a handle was present.
        onDisconnectedResult result = new onDisconnectedResult(reason,null,null,gatt);
        if(gatt != null){
            LogUtil.getInstance().w(getClass().toString(),"close the device");
            gatt.close();
            result.gatt = null;

        }
        // mCurrentOperType is null here unless setCurrentOperType was called earlier.
        broadcastUpdateRssi(service, "com.ixrovel.ddtcblesdk.operfailed",
                result.result.toString(),mCurrentOperType);
        return result;
    }

    @Override
    protected BaseResult disconnect(Handler mHandler,final BluetoothGatt gatt,
                                    final BleResult reason, DdtcBleGattCallback ddtcBleGattCallback ) {
        // errUserCancelOper is the reason when none is given; with a null gatt nothing is
        // disconnected and that default is returned.
        BaseResult result = new BaseResult(BleResult.errUserCancelOper,null,null);
        if(gatt==null) {
            LogUtil.getInstance().e(getClass().toString(),"no gatt can disconnect");
        }
        else {
            if(reason != null){
                result.result = reason;
            }
            LogUtil.getInstance().e(getClass().toString(),result.result.toString());
            if(result.result.equals(BleResult.errUserCancelOper)) {

            }
            if(ddtcBleGattCallback != null) {
                // The callback is given the resolved reason. It is set
                // before gatt.disconnect(), so the reason is in place when the disconnect event
                // comes back.
                ddtcBleGattCallback.setConnectingFailedReason(result.result);
            }
            gatt.disconnect();

        }
        return result;
    }

    /**
     * Matches the opering entry, which is index 3 in DdtcBleMatrix's state array.
     */
    @Override
    protected DdtcBleState getState() {
        return DdtcBleState.opering;
    }
    
    /**
     * The extras use the com.ixrovel.ddtc.blesdk key prefix, so receivers must read the same keys.
     */
    private void broadcastOperSuccess(Service service,final String action,String battery
            ,String operType) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.ixrovel.ddtc.blesdk.battery",battery);
        intent.putExtra("com.ixrovel.ddtc.blesdk.opertype",operType);
        service.sendBroadcast(intent);
    }

    private void broadcastOperSuccess(Service service,final String action,
                                      String keyIndex,String keyValue, String operType) {
        final Intent intent = new Intent(action);
        intent.putExtra("com.ixrovel.ddtc.blesdk.keyindex",keyIndex);
        intent.putExtra("com.ixrovel.ddtc.blesdk.keyvalue",keyValue);
        intent.putExtra("com.ixrovel.ddtc.blesdk.opertype",operType);
        service.sendBroadcast(intent);
    }

    /**
     * Sets the operation type that onDisconnect puts in its operfailed broadcast.
     */
    public void setCurrentOperType(final OperType currentOperType) {
        mCurrentOperType = currentOperType;
    }

    private OperType mCurrentOperType;
}
