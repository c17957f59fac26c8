/*
 * Handles the connect commands in the inited state. Each one checks the Bluetooth manager, the
 * adapter, whether the adapter is enabled and the device, returns the first failing check as the
 * result, and otherwise opens a GATT connection with autoConnect false through the shared
 * callback. Before connecting it resets the callback's RSSI and failure reason, so reports from an
 * earlier session do not carry into the new one. If the callback has flagged the address after a
 * failed service check, the flag is consumed and the GATT service cache is refreshed.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.ixrovel.utilsdk.LogUtil;
import com.ixrovel.utilsdk.PrefUtil;

import java.lang.reflect.Method;
import java.util.List;

public class DdtcBleInited extends DdtcBleBaseState {
    @Override
    protected ConnectResult connect(Context context, BluetoothGatt iGatt, BluetoothManager iBluetoothManager, String iAddress, DdtcBleGattCallback iCallBack) {
        // The result starts as errState for this state with the connect command and no gatt; each
        // early return changes only the result field.
        ConnectResult result = new ConnectResult(DdtcBleConst.BleResult.errState, getState(), DdtcBleConst.DdtcBleCommand.connect, null);
        if (iGatt != null){
             LogUtil.getInstance().e(getClass().toString(), "iGatt is not null in connect");
        }
        if (iBluetoothManager == null) {
            result.result = DdtcBleConst.BleResult.errBleManager;
            return result;
        }
        BluetoothAdapter bluetoothAdapter = iBluetoothManager.getAdapter();
        if (bluetoothAdapter == null){
            result.result = DdtcBleConst.BleResult.errBleAdapter;
            return result;
        }
        if (!bluetoothAdapter.isEnabled()) {
            result.result = DdtcBleConst.BleResult.errBleNotOpen;
            return result;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(iAddress);
        if (device == null) {
            result.result = DdtcBleConst.BleResult.errBleDevice;
            return result;
        }
        iCallBack.setRssi("0");
        iCallBack.setConnectingFailedReason(DdtcBleConst.BleResult.success);
        // Success here only means the connection was started. Later progress arrives as the
        // callback's handler messages.
        result.gatt = device.connectGatt(context, false, iCallBack);

        if (checkNeedRefresh(context, iAddress)) {
            refreshDeviceCache(result.gatt);
        }

        if (result.gatt == null) {
            result.result = DdtcBleConst.BleResult.errBleGatt;
        }else {
            result.result = DdtcBleConst.BleResult.success;
        }
        return result;
    }

    /**
     * Runs the same checks as connect, but the device comes from a scan, so there is no address
     * lookup and the refresh check uses the device's own address.
     */
    @Override
    protected ConnectResult connectAfterScan(Context context, BluetoothGatt iGatt, BluetoothManager iBluetoothManager, BluetoothDevice device, DdtcBleGattCallback iCallBack) {
        ConnectResult result = new ConnectResult(DdtcBleConst.BleResult.errState, getState(), DdtcBleConst.DdtcBleCommand.connect, null);
        if (iGatt != null){
            LogUtil.getInstance().e(getClass().toString(), "iGatt is not null in connect");
        }
        if (iBluetoothManager == null) {
            result.result = DdtcBleConst.BleResult.errBleManager;
            return result;
        }
        BluetoothAdapter bluetoothAdapter = iBluetoothManager.getAdapter();
        if (bluetoothAdapter == null){
            result.result = DdtcBleConst.BleResult.errBleAdapter;
            return result;
        }
        if (!bluetoothAdapter.isEnabled()) {
            result.result = DdtcBleConst.BleResult.errBleNotOpen;
            return result;
        }

        if (device == null) {
            result.result = DdtcBleConst.BleResult.errBleDevice;
            return result;
        }
        iCallBack.setRssi("0");
        iCallBack.setConnectingFailedReason(DdtcBleConst.BleResult.success);
        result.gatt = device.connectGatt(context, false, iCallBack);
        if (checkNeedRefresh(context, device.getAddress())) {
            refreshDeviceCache(result.gatt);
        }
        if (result.gatt == null) {
            result.result = DdtcBleConst.BleResult.errBleGatt;
        }else {
            result.result = DdtcBleConst.BleResult.success;
        }
        return result;
    }

    /**
     * Returns true when the address is in the list saved by
     * DdtcBleGattCallback.insertNeedUpdateBle. The entry is removed and the list saved, so the
     * cache is refreshed only once per flagged failure. A missing list or an absent address
     * returns false and saves nothing.
     */
    private boolean checkNeedRefresh(Context context, String iAddress){
        List<String> list = (List<String>)PrefUtil.getInstance().readObject(context, DdtcBleGattCallback.KEY_BLEUPDATE);
        Boolean found = false;
        int i = 0;
        if (list != null){
            for (i = 0; i < list.size(); i++){
                if (iAddress.equalsIgnoreCase(list.get(i))){
                    found = true;
                    break;
                }
            }
        }
        if (!found) return found;

        // i still holds the matching index, because found is set just before the loop breaks.
        list.remove(i);
        PrefUtil.getInstance().saveObject(context, DdtcBleGattCallback.KEY_BLEUPDATE, list);
        return found;
    }

    // Clears the cached GATT services through the hidden BluetoothGatt.refresh method
    private boolean refreshDeviceCache(BluetoothGatt gatt){
        try {
            Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
            }
        }
        catch (Exception e) {
        }
        // The result of refresh, or any exception it throws, is not passed on; the method returns
        // true in every case.
        return true;
    }

    @Override
    protected DdtcBleConst.DdtcBleState getState() {
        return DdtcBleConst.DdtcBleState.inited;
    }


}
