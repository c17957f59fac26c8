/*
 * Handles the disconnecting state. It accepts only the four-argument disconnect event: it closes
 * the gatt, clears it from the result and broadcasts the disconnected action with reason success
 * and the rssi. Every other handler keeps the base errState default.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;

import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_ACTION_GATT_DISCONNECTED;

public class DdtcBleDisconnecting extends DdtcBleBaseState
{
    protected onDisconnectedResult onDisconnect(Service service, BluetoothGatt bluetoothGatt, BleResult reason, String rssi)
    {
        // Reports success whatever reason is passed in.
        onDisconnectedResult result = new onDisconnectedResult(BleResult.success, null, null, bluetoothGatt);
        if(bluetoothGatt != null)
        {
            bluetoothGatt.close();
            result.gatt = null;
        }

        broadcastUpdateRssi(service, STATIC_ACTION_GATT_DISCONNECTED, result.result.toString(), rssi);
        return result;
    }
    @Override
    protected DdtcBleState getState()
    {
        return DdtcBleState.disconnecting;
    }
}
