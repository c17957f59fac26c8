/*
 * Base of a per-state handler set for one BLE connection. Each command or event method here is a
 * default that refuses the call: it returns a result marked errState, tagged with getState() and
 * the command, and passes the gatt back unchanged where it takes one. A state subclass overrides
 * only the handlers it accepts. Connection results carry the gatt so the caller can see whether a
 * state closed it, since subclasses set that field to null after close(). The broadcast helpers
 * build an Intent from the action plus string extras and send it through the given Service.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleCommand;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;

import java.util.UUID;

import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_KEY_OPERTYPE;
import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_KEY_REASON;
import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_KEY_RSSI;

public abstract class DdtcBleBaseState
{
    /**
     * Rejected by default. The gatt goes back untouched so the caller keeps whatever handle it
     * already had.
     */
    protected ConnectResult connect(final Context context, BluetoothGatt bluetoothGatt, final BluetoothManager mBluetoothManager, String address, final DdtcBleGattCallback mGattCallback)
    {
        return new ConnectResult(BleResult.errState, getState(), DdtcBleCommand.connect, bluetoothGatt);
    }

    protected ConnectResult connectAfterScan(final Context context, BluetoothGatt bluetoothGatt, final BluetoothManager mBluetoothManager, BluetoothDevice device, final DdtcBleGattCallback mGattCallback)
    {
        return new ConnectResult(BleResult.errState, getState(), DdtcBleCommand.connect, bluetoothGatt);
    }

    /**
     * Rejected by default. A state that accepts failures is expected to close the gatt and clear
     * result.gatt.
     */
    protected onConnectFailedResult onConnectFailed(Service service, BleResult reason, BluetoothGatt bluetoothGatt)
    {
        return new onConnectFailedResult(BleResult.errState, getState(), DdtcBleCommand.onConnectFailed, bluetoothGatt);
    }

    protected BaseResult onConnectFinish(Service service, String rssi)
    {
        return new BaseResult(BleResult.errState, getState(), DdtcBleCommand.onConnectFinish);
    }

    protected onDisconnectedResult onDisconnect(Service service, BluetoothGatt bluetoothGatt, BleResult reason, String rssi)
    {
        return new onDisconnectedResult(BleResult.errState, getState(), DdtcBleCommand.onDisconnected, bluetoothGatt);
    }

    /**
     * This overload does not delegate to the four-argument version. A state that overrides only
     * that one therefore still answers errState when this one is called.
     */
    protected onDisconnectedResult onDisconnect(Service service, BluetoothGatt bluetoothGatt, BleResult reason, String rssi, Handler handler)
    {
        return new onDisconnectedResult(BleResult.errState, getState(), DdtcBleCommand.onDisconnected, bluetoothGatt);
    }

    /**
     * Subclasses here override only the four-argument disconnect, so this form returns errState
     * for each of them.
     */
    @Deprecated
    protected BaseResult disconnect(final Handler handler, BluetoothGatt bluetoothGatt, final BleResult connectFailedReason)
    {
        return new BaseResult(BleResult.errState, getState(), DdtcBleCommand.disconnect);
    }

    protected BaseResult disconnect(final Handler handler, BluetoothGatt bluetoothGatt, final BleResult connectFailedReason, final DdtcBleGattCallback ddtcBleGattCallback)
    {
        return new BaseResult(BleResult.errState, getState(), DdtcBleCommand.disconnect);
    }

    /**
     * Subclasses treat the third argument as a text prefix placed before the command string.
     */
    protected BaseResult oper(BluetoothGatt bluetoothGatt, OperType type, String lockMode, final UUID bleWriteServiceUUID , final UUID bleWriteCharacterUUID)
    {
        return new BaseResult(BleResult.errState, getState(), DdtcBleCommand.oper);
    }

    protected onOperFinishResult onOperFinish(Service service, OperType type, BleResult result, String battery)
    {
        // The result carries null type and battery, not the values passed in.
        return new onOperFinishResult(BleResult.errState, getState(), DdtcBleCommand.oper, null, null);
    }

    protected onOperFinishResult onOperFinish(Service service, OperType type, BleResult result, String battery, String keyIndex, String keyValue)
    {
        return new onOperFinishResult(BleResult.errState, getState(), DdtcBleCommand.oper, null, null);
    }

    /**
     * Each state returns its own constant, and every default result is tagged with it.
     */
    protected abstract DdtcBleState getState();

    /**
     * Plain notification with no extras.
     */
    protected void broadcastUpdate(Service service, final String action)
    {
        Intent intent = new Intent(action);
        service.sendBroadcast(intent);
    }

    protected void broadcastUpdateRssi(Service service, final String action, final String rssi)
    {
        Intent intent = new Intent(action);
        intent.putExtra(STATIC_KEY_RSSI, rssi);
        service.sendBroadcast(intent);
    }

    /**
     * Adds both rssi and reason under the shared key constants.
     */
    protected void broadcastUpdateRssi(Service service, final String action, final String reason, final String rssi)
    {
        Intent intent = new Intent(action);
        intent.putExtra(STATIC_KEY_RSSI, rssi);
        intent.putExtra(STATIC_KEY_REASON, reason);
        service.sendBroadcast(intent);
    }

    /**
     * Calls operType.toString(), so a null operType throws NullPointerException before anything is
     * sent.
     */
    protected void broadcastUpdateRssi(Service service, final String action, final String reason, final OperType operType)
    {
        Intent intent = new Intent(action);
        intent.putExtra(STATIC_KEY_OPERTYPE, operType.toString());
        intent.putExtra(STATIC_KEY_REASON, reason);
        service.sendBroadcast(intent);
    }

    /**
     * The fields are public and mutable, and callers may change result after construction. Success
     * results in subclasses pass null for state and command.
     */
    class BaseResult
    {
        public BleResult result;
        public DdtcBleState state;
        public DdtcBleCommand command;
        public BaseResult(BleResult result, DdtcBleState state, DdtcBleCommand command)
        {
            this.result = result;
            this.state = state;
            this.command = command;
        }
    }

    class ConnectResult extends BaseResult
    {
        /**
         * Package-private. Null after a state has closed the connection.
         */
        BluetoothGatt gatt;

        public ConnectResult(BleResult result, DdtcBleState state, DdtcBleCommand command, BluetoothGatt gatt)
        {
            super(result, state, command);
            this.gatt = gatt;
        }
    }

    /**
     * Adds no fields. The type alone marks which event produced the result.
     */
    class onConnectFailedResult extends ConnectResult
    {
        public onConnectFailedResult(BleResult result, DdtcBleState state, DdtcBleCommand command, BluetoothGatt gatt)
        {
            super(result, state, command, gatt);

        }
    }

    class onDisconnectedResult extends ConnectResult
    {
        public onDisconnectedResult(BleResult result, DdtcBleState state, DdtcBleCommand command, BluetoothGatt gatt)
        {
            super(result, state, command, gatt);

        }
    }

    /**
     * Adds the operation type and battery text to the base triple.
     */
    class onOperFinishResult extends BaseResult
    {
        public OperType operType;
        public String battery;
        public onOperFinishResult(BleResult result, DdtcBleState state, DdtcBleCommand command, OperType type, String battery)
        {
            super(result, state, command);
            this.operType = type;
            this.battery = battery;
        }
    }
}
