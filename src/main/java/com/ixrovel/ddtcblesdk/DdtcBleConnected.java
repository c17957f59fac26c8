/*
 * Handles the connected state. A disconnect request only asks the stack to drop the link. The
 * later disconnect event closes the gatt, clears it from the result and broadcasts the
 * disconnected action with no extras. oper builds a command string from a caller prefix plus an
 * order constant and writes it to the given write characteristic in pieces of up to 20 chars.
 * readSoftRevision instead triggers a read of the device-info characteristic. The key index and
 * the two device-info UUIDs come from setters and must be set before delete or readSoftRevision is
 * run.
 */
package com.ixrovel.ddtcblesdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.ixrovel.ddtcblesdk.DdtcBleConst.BleResult;
import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;
import com.ixrovel.ddtcblesdk.DdtcBleConst.OperType;
import com.ixrovel.utilsdk.LogUtil;

import java.util.UUID;

import static com.ixrovel.ddtcblesdk.DdtcBleConst.STATIC_ACTION_GATT_DISCONNECTED;

public class DdtcBleConnected extends DdtcBleBaseState
{
    private final static String ORDER_UP = ":100100110α";
    private final static String ORDER_DOWN = ":100100101α";
    private final static String ORDER_LEARN = ":Add433α";
    /**
     * A delete command is framed as ORDER_DELETE_START, then the key index, then ORDER_DELETE_END.
     */
    private final static String ORDER_DELETE_START = ":Del433@";
    private final static String ORDER_DELETE_END = "α";
    private final static String ORDER_DELETE = ":Del433@00α";
    private UUID mDeviceInfoServiceUUID;
    private UUID mSoftRevCharacterUUID;
    /**
     * If it is never set, string concatenation puts the text "null" into the delete command.
     */
    private String mKeyIndex;

    /**
     * The caller's reason is passed through as the result. Clearing result.gatt after close()
     * tells the caller to drop its reference.
     */
    protected onDisconnectedResult onDisconnect(Service service, BluetoothGatt bluetoothGatt, BleResult reason, String rssi)
    {
        onDisconnectedResult result = new onDisconnectedResult(reason, null, null, bluetoothGatt);
        if(bluetoothGatt != null)
        {
            LogUtil.getInstance().w(getClass().toString(), "close the device");
            bluetoothGatt.close();
            result.gatt = null;
        }

        broadcastUpdate(service, STATIC_ACTION_GATT_DISCONNECTED);
        return result;
    }

    /**
     * Reports success even when gatt is null. Closing is left to onDisconnect once the stack
     * reports the link is down.
     */
    @Override
    protected BaseResult disconnect(final Handler handler, BluetoothGatt bluetoothGatt, final BleResult connectFailedReason, DdtcBleGattCallback ddtcBleGattCallback)
    {
        BaseResult result = new BaseResult(BleResult.success, null, null);
        if(bluetoothGatt == null)
        {
            LogUtil.getInstance().e(getClass().toString(), "gatt is null when disconnect");
        }
        else
        {
            LogUtil.getInstance().w(getClass().toString(), "disconnect the device");
            bluetoothGatt.disconnect();
        }

        return result;
    }

    protected BaseResult oper(BluetoothGatt bluetoothGatt, OperType type, final String prefixOrder, final UUID bleWriteServiceUUID, final UUID bleWriteCharacterUUID)
    {
        BaseResult result = new BaseResult(BleResult.success, null, null);

        // Returns success whatever readSoft returns; the value itself arrives later through the
        // GATT read callback.
        if(type == OperType.readSoftRevision)
        {
            readSoft(bluetoothGatt, mDeviceInfoServiceUUID, mSoftRevCharacterUUID);
            return result;
        }


        // Starts from ORDER_UP, and each listed type replaces it. For example, with type drop the
        // text is prefix + ORDER_DOWN.
        String oper = prefixOrder + ORDER_UP;
        if(type == OperType.drop)
        {
            oper = prefixOrder + ORDER_DOWN;
        }
        else if(type == OperType.rise)
        {
            oper = prefixOrder + ORDER_UP;
        }
        else if(type == OperType.learn)
        {
            oper = prefixOrder + ORDER_LEARN;
        }
        else if(type == OperType.delete)
        {
            oper = prefixOrder + ORDER_DELETE_START + mKeyIndex + ORDER_DELETE_END;
        }

        // False only when the gatt, service or characteristic is missing. The boolean from each
        // writeCharacteristic call is not checked.
        if(writeOper(bluetoothGatt, bleWriteServiceUUID, bleWriteCharacterUUID, oper) == false)
        {
            result.result = BleResult.errUnkown;
            LogUtil.getInstance().e(getClass().toString(), "writeOper return false");
        }

        return result;
    }

    @Override
    protected DdtcBleState getState()
    {
        return DdtcBleState.connected;
    }


    /**
     * The Runnable is invoked with run() and no thread is started, so the caller blocks for 300 ms
     * per chunk. For example, a 45-char value is sent as 20, 20 and 5 chars: three writes taking
     * about 900 ms.
     */
    private boolean writeOper(BluetoothGatt gatt, final UUID mWriteServiceUUID, final UUID mWriteCharacterUUID, final String value)
    {
        boolean result = false;
        if((gatt != null) && (gatt.getService(mWriteServiceUUID) != null) && (gatt.getService(mWriteServiceUUID).getCharacteristic(mWriteCharacterUUID) != null))
        {
            final BluetoothGattCharacteristic character = gatt.getService(mWriteServiceUUID).getCharacteristic(mWriteCharacterUUID);


            // 按每包最多 20 个字符分段写入
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    int length = value.length();
                    int start = 0;
                    int sendLength = 0;
                    String sendString;
                    while (true)
                    {
                        // Pieces are counted in Java chars, not encoded bytes. The loop ends once
                        // length reaches 0; an empty value writes nothing but still returns true.
                        if(length > 20)
                        {
                            sendLength = 20;
                        }
                        else if(length > 0)
                        {
                            sendLength = length;
                        }
                        else
                        {
                            break;
                        }
                        sendString = value.substring(start, start + sendLength);
                        character.setValue(sendString);
                        character.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        LogUtil.getInstance().e(getClass().toString(), sendString);

                        try {
                            // The pause comes before each write, the first one included.
                            Thread.sleep(300);
                        }catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        gatt.writeCharacteristic(character);
                        start += sendLength;
                        length -= sendLength;
                    }
                }
            };

            runnable.run();
            result = true;
        }

        return result;
    }

    /**
     * Returns the value of readCharacteristic, which only reports whether the read was started.
     */
    private boolean readSoft(BluetoothGatt gatt, final UUID mDeviceInfoServiceUUID, final UUID mSoftRevCharacterUUID)
    {
        boolean result = false;
        if((gatt != null) && (gatt.getService(mDeviceInfoServiceUUID) != null) && (gatt.getService(mDeviceInfoServiceUUID).getCharacteristic(mSoftRevCharacterUUID) != null))
        {
            BluetoothGattCharacteristic character = gatt.getService(mDeviceInfoServiceUUID).getCharacteristic(mSoftRevCharacterUUID);

            result = gatt.readCharacteristic(character);
        }

        return result;
    }

    /**
     * Used only by the delete branch of oper.
     */
    public void setKeyIndex(String keyIndex) {
        this.mKeyIndex = keyIndex;
    }

    public void setDeviceInfoServiceUUID(UUID mDeviceInfoServiceUUID)
    {
        this.mDeviceInfoServiceUUID = mDeviceInfoServiceUUID;
    }

    public void setSoftRevCharacterUUID(UUID mSoftRevCharacterUUID)
    {
        this.mSoftRevCharacterUUID = mSoftRevCharacterUUID;
    }

}
