/*
 * Bound service that drives one BLE lock connection as a table-based state machine. Each command
 * looks up the object for mCurrentState in mStateList and lets it act on the shared mGatt; any
 * gatt it returns replaces mGatt. next then moves mCurrentState through the row of
 * mTransitionMatrix for that command. DdtcBleGattCallback is given mHandler, and
 * DdtcBleServiceHandler calls the event methods here. Clients reach the instance through
 * LocalBinder.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixrovel.ddtcblesdk.DdtcBleBaseState.BaseResult;
import com.ixrovel.ddtcblesdk.DdtcBleBaseState.ConnectResult;
import com.ixrovel.ddtcblesdk.DdtcBleBaseState.onConnectFailedResult;
import com.ixrovel.ddtcblesdk.DdtcBleBaseState.onDisconnectedResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleCommand;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;
import com.ixrovel.utilsdk.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DdtcBleService extends Service {

    private final IBinder mBinder = new LocalBinder();
    private DdtcBleServiceHandler mHandler;
    private DdtcBleGattCallback mBluetoothGattCallback;
    /**
     * Indexed by DdtcBleState.getValue(), so initStateArray has to fill one entry per state in
     * value order.
     */
    List<DdtcBleBaseState> mStateList = new ArrayList<>();
    /**
     * One row per command, indexed by DdtcBleCommand.getValue(); each row maps the current state's
     * value to the next state.
     */
    private List<List< DdtcBleState>> mTransitionMatrix = new ArrayList<>();
    private BluetoothGatt mGatt = null;
    DdtcBleState mCurrentState = DdtcBleState.inited;

    public DdtcBleService() {
        DdtcBleMatrix.initStateArray(mStateList);
        // next looks rows up by command value, so this add order has to follow the DdtcBleCommand
        // values or commands would use the wrong row.
        mTransitionMatrix.add(DdtcBleMatrix.initConnect());
        mTransitionMatrix.add(DdtcBleMatrix.initOnConnectFailed());
        mTransitionMatrix.add(DdtcBleMatrix.initOnConnectFinish());
        mTransitionMatrix.add(DdtcBleMatrix.initOnDisconnected());
        mTransitionMatrix.add(DdtcBleMatrix.initOper());
        mTransitionMatrix.add(DdtcBleMatrix.initOnOperFinish());
        mTransitionMatrix.add(DdtcBleMatrix.initDisconnect());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public BaseResult connect(String address) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.connect);
        // The returned gatt is stored even on failure, but only success advances, so a failed
        // connect leaves mCurrentState unchanged.
        ConnectResult result = mStateList.get(mCurrentState.getValue()).connect(this, mGatt, (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE), address, mBluetoothGattCallback);
        mGatt = result.gatt;
        if (result.result.equals(BleResult.success)) {
            next(DdtcBleCommand.connect);
        }
        return result;
    }

    /**
     * Same as connect, but for a device already found by a scan; it advances with the connect
     * command.
     */
    public BaseResult connectAfterScan(BluetoothDevice bluetoothDevice) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.connect);
        ConnectResult result = mStateList.get(mCurrentState.getValue()).connectAfterScan(this, mGatt, (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE), bluetoothDevice, mBluetoothGattCallback);
        mGatt = result.gatt;
        if (result.result.equals(BleResult.success)) {
            next(DdtcBleCommand.connect);
        }
        return result;
    }

    void onConnectFailed(BleResult result) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.onConnectFailed);
        onConnectFailedResult r = mStateList.get(mCurrentState.getValue()).onConnectFailed(this, result, mGatt);
        mGatt = r.gatt;
        // Advances unconditionally, whatever the current state object did.
        next(DdtcBleCommand.onConnectFailed);
    }

    void onConnectFinish(String rssi) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.onConnectFinish + " " + rssi);
        mStateList.get(mCurrentState.getValue()).onConnectFinish(this, rssi);
        next(DdtcBleCommand.onConnectFinish);
    }

    void onDisconnected(BleResult result, String rssi) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.onDisconnected);
        onDisconnectedResult r;
        DdtcBleBaseState state = mStateList.get(mCurrentState.getValue());
        // Only a DdtcBleConnecting state also receives mHandler; every other state uses the
        // shorter overload.
        if (state instanceof DdtcBleConnecting) {
            r = state.onDisconnect(this, mGatt, result, rssi, mHandler);
        } else {
            r = state.onDisconnect(this, mGatt, result, rssi);
        }
        mGatt = r.gatt;
        next(DdtcBleCommand.onDisconnected);
    }

    public BaseResult disconnect(BleResult result) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.disconnect);
        BaseResult r = mStateList.get(mCurrentState.getValue()).disconnect(mHandler, mGatt, result, mBluetoothGattCallback);
        // A user cancel of a connect or an operation keeps the current state; any other result
        // advances with the disconnect command.
        if (!((r.result == BleResult.errUserCancelConnect) || (r.result == BleResult.errUserCancelOper))) {
            next(DdtcBleCommand.disconnect);
        }
        return r;
    }

    public BaseResult oper(OperType operType, String prefix) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.oper);
        BaseResult result = mStateList.get(mCurrentState.getValue()).oper(mGatt, operType, prefix, mBluetoothGattCallback.getBleWriteServiceUUID(), mBluetoothGattCallback.getBleWriteCharacterUUID());
        // The state advances whatever result came back, and the operation type is recorded on the
        // new state only when it is a DdtcBleOpering.
        next(DdtcBleCommand.oper);
        DdtcBleBaseState state = mStateList.get(mCurrentState.getValue());
        if (state instanceof DdtcBleOpering) {
            ((DdtcBleOpering) state).setCurrentOperType(operType);
        }
        return result;
    }

    public BaseResult delete(String prefix, String index) {
        // The key index is set on the connected state before oper runs, so that same state object
        // has it when it handles the delete.
        DdtcBleBaseState state = mStateList.get(mCurrentState.getValue());
        if (state instanceof DdtcBleConnected) {
            ((DdtcBleConnected) state).setKeyIndex(index);
        }
        return oper(OperType.delete, prefix);
    }

    public BaseResult readSoft(String prefix) {
        DdtcBleBaseState state = mStateList.get(mCurrentState.getValue());
        // Reading the software revision needs the device-information service and characteristic
        // UUIDs; both are taken from the gatt callback before oper runs.
        if (state instanceof DdtcBleConnected) {
            ((DdtcBleConnected) state).setDeviceInfoServiceUUID(mBluetoothGattCallback.getDeviceInfoServiceUUID());
            ((DdtcBleConnected) state).setSoftRevCharacterUUID(mBluetoothGattCallback.getSoftRevisionCharacterUUID());
        }
        return oper(OperType.readSoftRevision, prefix);
    }

    public void onOperFinish(OperType operType, BleResult result, String battery) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.onOperFinish);
        mStateList.get(mCurrentState.getValue()).onOperFinish(this, operType, result, battery);
        next(DdtcBleCommand.onOperFinish);
    }

    public void onOperFinishLearnSuccess(OperType operType, BleResult result, String index, String value) {
        LogUtil.getInstance().w(this.getClass().toString(), mCurrentState.toString() + "----" + DdtcBleCommand.onOperFinish);
        // Learn success carries a key index and value instead of a battery level, so battery is
        // passed as "0".
        mStateList.get(mCurrentState.getValue()).onOperFinish(this, operType, result, "0", index, value);
        next(DdtcBleCommand.onOperFinish);
    }

    private void next(DdtcBleCommand command) {
        // With command value c and state value s, the new state is
        // mTransitionMatrix.get(c).get(s); a row shorter than s + 1 throws
        // IndexOutOfBoundsException.
        mCurrentState = mTransitionMatrix.get(command.getValue()).get(mCurrentState.getValue());
    }

    public DdtcBleState getCurrentState() {
        return mCurrentState;
    }

    /**
     * Lets clients in the same process reach this instance directly after binding.
     */
    public class LocalBinder extends Binder {
        public DdtcBleService getService() {
            return DdtcBleService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler and gatt callback exist only from onCreate on; the handler holds the service
        // weakly, so queued messages do not keep it alive.
        this.mHandler = new DdtcBleServiceHandler(new WeakReference<DdtcBleService>(this));
        this.mBluetoothGattCallback = new DdtcBleGattCallback(this.getApplicationContext(), this.mHandler);
        LogUtil.getInstance().w(this.getClass().toString(), "onCreate");
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed before the handler reference is dropped, so no queued event
        // reaches the service after destruction.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
        LogUtil.getInstance().w(this.getClass().toString(), "onDestroy");
        super.onDestroy();
    }

    /**
     * Payload of MSG_OPER_FINISH, unpacked by DdtcBleServiceHandler.
     */
    public static class OperFinishMsgObj {
        DdtcBleConst.OperType mOperType;
        DdtcBleConst.BleResult mResult;
        String mBattery;
    }
}
