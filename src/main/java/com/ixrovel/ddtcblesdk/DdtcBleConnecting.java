/*
 * Handles the connecting state. A connect failure or a disconnect event closes the gatt, clears it
 * from the result and broadcasts the connect-failed action with the reason. A successful
 * connection broadcasts the connected action with the rssi. A disconnect request during connecting
 * may schedule a delayed MSG_CONNECT_FAIL on the timer handler; the five-argument onDisconnect
 * clears that handler first.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleCommand;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;
import com.ixrovel.utilsdk.LogUtil;

import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_ACTION_GATT_CONNECTED;
import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_ACTION_GATT_CONNECTFAILED;

public class DdtcBleConnecting extends DdtcBleBaseState
{
    // 处理连接失败的命令
    protected onConnectFailedResult onConnectFailed(Service service, BleResult reason, BluetoothGatt bluetoothGatt)
    {
        // The given reason becomes the result. The broadcast then sends its name with rssi "0".
        onConnectFailedResult result = new onConnectFailedResult(reason, getState(), DdtcBleCommand.onConnectFailed, bluetoothGatt);
        if(bluetoothGatt != null)
        {
            // 连接失败后关闭 gatt 释放资源，重连时需重新 connectGatt 获得新的 BluetoothGatt 对象
            bluetoothGatt.close();
            result.gatt = null;
        }

        broadcastUpdateRssi(service, STATIC_ACTION_GATT_CONNECTFAILED, result.result.toString(),"0");

        return result;
    }

    // 处理连接结果的命令
    protected BaseResult onConnectFinish(Service service, String rssi)
    {
        // Success with null state and command. Only the rssi is broadcast.
        broadcastUpdateRssi(service, STATIC_ACTION_GATT_CONNECTED, rssi);
        return new BaseResult(BleResult.success, null, null);
    }

    // 处理断开连接的命令
    protected onDisconnectedResult onDisconnect(Service service, BluetoothGatt bluetoothGatt, BleResult reason, String rssi)
    {
        onDisconnectedResult result = new onDisconnectedResult(reason, null, null, bluetoothGatt);

        if(bluetoothGatt != null)
        {
            LogUtil.getInstance().w(getClass().toString(), "close the device");
            bluetoothGatt.close();
            result.gatt = null;
        }

        // A link lost while connecting is reported as a connect failure, not as a disconnect.
        broadcastUpdateRssi(service, STATIC_ACTION_GATT_CONNECTFAILED, result.result.toString(), rssi);
        return result;
    }

    // 处理断开连接的命令，先清除 Handler 中的消息
    protected onDisconnectedResult onDisconnect(Service service, BluetoothGatt bluetoothGatt, BleResult reason, String rssi, Handler timeHandler)
    {
        // Passing null clears every pending callback and message, including a MSG_CONNECT_FAIL
        // that disconnect queued. timeHandler must not be null.
        timeHandler.removeCallbacksAndMessages(null);
        return onDisconnect(service, bluetoothGatt, reason, rssi);
    }

    protected BaseResult disconnect(final Handler timeHandler, BluetoothGatt bluetoothGatt, final BleResult connectFailedReason, DdtcBleGattCallback ddtcBleGattCallback)
    {
        // Starts as errUserCancelConnect, and a non-null connectFailedReason replaces it. For
        // example, a null reason ends as errLockFailed with a message sent 5000 ms later. A reason
        // of errBleConnect133 is returned unchanged and nothing is scheduled.
        BaseResult result = new BaseResult(BleResult.errUserCancelConnect, null, null);

        if(bluetoothGatt == null)
        {
            LogUtil.getInstance().e(getClass().toString(), "no gatt can disconnect");
            result.result = BleResult.errUnkown;
        }
        else
        {
            if (connectFailedReason != null)
            {
                result.result = connectFailedReason;
            }
            LogUtil.getInstance().e(getClass().toString(), result.result.toString());

            if(result.result.equals(BleResult.errUserCancelConnect) == true)
            {
                Message msg = new Message();
                msg.what = DdtcBleServiceHandler.MSG_CONNECT_FAIL;
                // The caller gets errLockFailed, not the cancel code it started with.
                result.result = BleResult.errLockFailed;
                msg.obj = result.result;
                timeHandler.sendMessageDelayed(msg, 5 * 1000);
            }

            if(ddtcBleGattCallback != null)
            {
                // The callback is told errUserCancelConnect even when a different
                // connectFailedReason was passed.
                ddtcBleGattCallback.setConnectingFailedReason(BleResult.errUserCancelConnect);
            }
            bluetoothGatt.disconnect();
        }

        return result;
    }

    @Override
    protected DdtcBleState getState()
    {
        return DdtcBleState.connecting;
    }
}
