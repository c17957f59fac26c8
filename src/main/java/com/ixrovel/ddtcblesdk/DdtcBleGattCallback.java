/*
 * Drives one BLE connection from the Android GATT callbacks and reports each stage to the handler
 * given at construction as Message objects. After a successful connect it waits 500 ms and starts
 * service discovery. Discovery looks for the ffe0/ffe4 read pair, the ffe5/ffe9 write pair and the
 * optional 180a/2a28 pair, then enables notifications on the read characteristic, and the
 * completion of that descriptor write is reported as connected. Incoming notifications are
 * appended to a text buffer and matched against the known replies. The connect, discovery and
 * disconnect callbacks share the failure reason field, and DdtcBleInited resets it before each
 * connect.
 */
package com.ixrovel.ddtcblesdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixrovel.utilsdk.LogUtil;
import com.ixrovel.utilsdk.PrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DdtcBleGattCallback extends BluetoothGattCallback {
    private Handler mHandler;
    private Context mContext;
    /**
     * Text of the notifications received so far. It is cleared once a recognised reply is handled
     * or when it contains "Finish", so a reply split over several notifications is matched only
     * after its last piece arrives.
     */
    private String mReceived = "";
    /**
     * Signal strength text passed along in the connected and disconnected messages. It starts as
     * "0" and is set back to "0" before each connect.
     */
    private String mRssi = "0";

    private UUID mBleWriteServiceUUID;
    private UUID mBleReadServiceUUID;

    private UUID mBleReadCharacterUUID;
    private UUID mBleWriteCharacterUUID;

    //DeviceInfo service and soft revision character
    private UUID mDeviceInfoServiceUUID;
    private UUID mSoftRevisionCharacterUUID;
    public static final String KEY_BLEUPDATE = "com.ixrovel.ddtcbldsdk.bleupdate";


    /**
     * Failure reason reported on the next disconnect. Success means none has been recorded yet;
     * the connected branch sets errBleNeedReconnect, and discovery failures overwrite it with
     * their own result.
     */
    DdtcBleConst.BleResult mConnectingFailedReason = DdtcBleConst.BleResult.success;

    public DdtcBleGattCallback(Context context, Handler handler){
        mHandler = handler;
        mContext = context;
    }

    /**
     * Matches each service by the first four hex digits of its UUID's high 64 bits. For example,
     * 0000ffe0-0000-1000-8000-00805f9b34fb has high bits 0x0000ffe000001000, whose hex string
     * drops leading zeros to "ffe000001000", giving "ffe0". Returns true only when count is
     * exactly 2, that is, when an ffe0 service with an ffe4 characteristic and an ffe5 service
     * with an ffe9 characteristic were both found. The 180a service is recorded but not counted.
     */
    boolean checkBLE(BluetoothGatt gatt){
        List<BluetoothGattService> services = gatt.getServices();
        BluetoothGattService service;
        int count = 0;
        for (int i = 0; i < services.size(); i++){
            service = services.get(i);
            List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
            String uuid = Long.toHexString(service.getUuid().getMostSignificantBits()).substring(0, 4);
            if ("ffe0".equalsIgnoreCase(uuid)) {
                if (checkBLERead(service)) {
                    mBleReadServiceUUID = service.getUuid();
                    LogUtil.getInstance().e(getClass().toString(), "read service " + mBleReadServiceUUID.toString());
                    count++;
                }
            }
            if ("ffe5".equalsIgnoreCase(uuid)) {
                if (checkBLEWrite(service)) {
                    mBleWriteServiceUUID = service.getUuid();
                    LogUtil.getInstance().e(getClass().toString(), "write service " + mBleWriteServiceUUID.toString());
                    count++;
                }
            }
            if ("180a".equalsIgnoreCase(uuid)){
                LogUtil.getInstance().e(getClass().toString(), "find 180a service");
                if (checkDeviceInfo(service)) {
                    mDeviceInfoServiceUUID = service.getUuid();
                }

            }
        }
        if (count == 2) return true;
        return false;
    }

    /**
     * Stores the first characteristic whose UUID prefix is ffe9 as the write characteristic.
     * Returns false, leaving the field as it was, when none matches.
     */
    boolean checkBLEWrite(BluetoothGattService service){
        List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
        BluetoothGattCharacteristic character;
        for (int j = 0; j < characters.size(); j++){
            character = characters.get(j);
            String cUuid = Long.toHexString(character.getUuid().getMostSignificantBits()).substring(0, 4);
            if ("ffe9".equalsIgnoreCase(cUuid)) {
                mBleWriteCharacterUUID = character.getUuid();
                LogUtil.getInstance().e(getClass().toString(), "write character " + mBleWriteCharacterUUID.toString());
                return true;
            }
        }
        return false;
    }
    /**
     * Same search as checkBLEWrite, for the ffe4 read characteristic.
     */
    boolean checkBLERead(BluetoothGattService service){
        List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
        BluetoothGattCharacteristic character;
        for (int j = 0; j < characters.size(); j++){
            character = characters.get(j);
            String cUuid = Long.toHexString(character.getUuid().getMostSignificantBits()).substring(0, 4);
            if ("ffe4".equalsIgnoreCase(cUuid)) {
                mBleReadCharacterUUID = character.getUuid();
                LogUtil.getInstance().e(getClass().toString(), "read character " + mBleReadCharacterUUID.toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Same search, for the 2a28 characteristic whose reads onCharacteristicRead forwards as the
     * software version.
     */
    boolean checkDeviceInfo(BluetoothGattService service){
        List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
        BluetoothGattCharacteristic character;
        for (int j = 0; j < characters.size(); j++){
            character = characters.get(j);
            String cUuid = Long.toHexString(character.getUuid().getMostSignificantBits()).substring(0, 4);
            if ("2a28".equalsIgnoreCase(cUuid)) {
                mSoftRevisionCharacterUUID = character.getUuid();
                LogUtil.getInstance().e(getClass().toString(), "read character " + mSoftRevisionCharacterUUID.toString());
                return true;
            }
        }
        return false;
    }
    /**
     * Every branch except the connected one sends MSG_DISCONNECTED with the current RSSI and a
     * reason. A non-success status takes precedence over newState. If no reason is recorded yet,
     * status 133 closes the GATT and reports errBleConnect133, 62 reports errBleConnect62, and any
     * other status reports errBleNeedReconnect; otherwise the recorded reason is used.
     */
    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        Message message = new Message();
        message.what = DdtcBleServiceHandler.MSG_DISCONNECTED;
        DdtcBleServiceHandler.DisconnectedMsgObj obj = new DdtcBleServiceHandler.DisconnectedMsgObj();
        obj.rssi = mRssi;
        if (status != BluetoothGatt.GATT_SUCCESS){
            LogUtil.getInstance().e(getClass().toString(), "connect fail " + String.valueOf(status));
            if (mConnectingFailedReason == DdtcBleConst.BleResult.success){
                if (status == 133){
                    gatt.close();
                    obj.reason = DdtcBleConst.BleResult.errBleConnect133;
                }else if (status == 62){
                    obj.reason = DdtcBleConst.BleResult.errBleConnect62;
                }else {

                    obj.reason = DdtcBleConst.BleResult.errBleNeedReconnect;
                }
            }else {
                obj.reason = mConnectingFailedReason;
            }
            message.obj = obj;
            mHandler.sendMessage(message);
        }else if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.getInstance().w(getClass().toString(), "connected");
            // Recording a reason now means that a drop at any later stage is reported as
            // errBleNeedReconnect rather than errUnkown, unless discovery records a more specific
            // one first.
            mConnectingFailedReason = DdtcBleConst.BleResult.errBleNeedReconnect;
            Handler workHandler = new Handler(mContext.getMainLooper());
            LogUtil.getInstance().e(getClass().toString(), gatt.getDevice().getName());
            // Service discovery is started 500 ms later on the main looper, not directly inside
            // this callback.
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gatt.discoverServices();
                }
            },500);

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.getInstance().e(getClass().toString(), "disconnected " + mConnectingFailedReason);
            // A disconnect with nothing recorded, meaning the connected branch never ran, is
            // reported as errUnkown.
            if (mConnectingFailedReason == DdtcBleConst.BleResult.success){
                obj.reason = DdtcBleConst.BleResult.errUnkown;
            }else {
                obj.reason = mConnectingFailedReason;
            }
            message.obj = obj;
            mHandler.sendMessage(message);
        }else {
            LogUtil.getInstance().e(getClass().toString(), "no connected and disconnected " + String.valueOf(newState));
        }


    }


    /**
     * Discovery problems are sent as MSG_DISCONNECT with the BleResult as obj. The same result is
     * kept as the failure reason, so the following disconnect reports it too.
     */
    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        Message msg = new Message();
        msg.what = DdtcBleServiceHandler.MSG_DISCONNECT;
        if (status != BluetoothGatt.GATT_SUCCESS){
            LogUtil.getInstance().e(getClass().toString(), "service discovered fail " + String.valueOf(status));
            mConnectingFailedReason = DdtcBleConst.BleResult.errServiceFailed;
            msg.obj = DdtcBleConst.BleResult.errServiceFailed;
            mHandler.sendMessage(msg);
        }else{
            if (!checkBLE(gatt)){
                // The address is saved so that the next connect to it through DdtcBleInited
                // refreshes the GATT service cache first.
                insertNeedUpdateBle(gatt.getDevice().getAddress());
                LogUtil.getInstance().e(getClass().toString(), "service failed device " + gatt.getDevice().getAddress());
                mConnectingFailedReason = DdtcBleConst.BleResult.errNoServices;
                msg.obj = DdtcBleConst.BleResult.errNoServices;
                mHandler.sendMessage(msg);
            }else {
                //发送打开读取的特征的使能
                Handler workHandler = new Handler(mContext.getMainLooper());
                // Posting to the main looper issues the descriptor write from the main thread
                // rather than from this callback.
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableReadCharacter(gatt);
                    }
                });

            }
        }

    }


    /**
     * The only descriptor written in this class is the notification enable, so its completion is
     * taken as the connection being ready and MSG_CONNECTED is sent with the RSSI. The status
     * argument is not checked.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        Message message = new Message();
        message.what = DdtcBleServiceHandler.MSG_CONNECTED;
        message.obj = mRssi;
        mHandler.sendMessage(message);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Notifications may arrive in pieces, so they are accumulated until a known reply is recognised

        try {
            // Bytes are decoded as US-ASCII and appended to the buffer; a decoding exception drops
            // the whole buffer.
            mReceived += new String(characteristic.getValue(), "US-ASCII");
        }catch (Exception ex){
            LogUtil.getInstance().w(getClass().toString(), ex.toString());
            mReceived = "";
            return;
        }
        LogUtil.getInstance().e(getClass().toString(), mReceived);

        // Any buffer containing "ing" is treated as an operation reply, and this test runs before
        // the learn and delete tests. The battery text is the four characters after the first
        // "ing-", so "xing-1234y" gives "1234". If "ing-" is absent or fewer than four characters
        // follow it, the exception keeps battery at "0" and the reply is still sent as success.
        if (mReceived.contains("ing")) {
            String battery = "0";
            try {
                Log.i(getClass().toString(), mReceived);
                battery = mReceived.split("ing-")[1].substring(0, 4);
            } catch (Exception ex) {
                LogUtil.getInstance().w(getClass().toString(), mReceived);
                LogUtil.getInstance().w(getClass().toString(), ex.toString());
            }
            Message msg = new Message();
            msg.what = DdtcBleServiceHandler.MSG_OPER_FINISH;
            DdtcBleService.OperFinishMsgObj operFinishObj = new DdtcBleService.OperFinishMsgObj();
            operFinishObj.mResult = DdtcBleConst.BleResult.success;
            operFinishObj.mBattery = battery;
            // The type defaults to rise and becomes drop only when the reply contains "UnLock".
            operFinishObj.mOperType = DdtcBleConst.OperType.rise;
            if (mReceived.contains("UnLock")) {
                operFinishObj.mOperType = DdtcBleConst.OperType.drop;
            }
            msg.obj = operFinishObj;
            mReceived = "";
            mHandler.sendMessage(msg);
        }else if (mReceived.contains(DdtcBleConst.LearnResult.Add433Failed.getValue())) {
            //读取字符串不对
            mReceived = "";
            mHandler.sendEmptyMessage(DdtcBleServiceHandler.MSG_LEARN_FAILED);
        }else if (mReceived.contains(DdtcBleConst.LearnResult.HasLearned.getValue())){
            // HasLearned and Add433OK replies are parsed with their own prefix. The buffer is
            // cleared only after sendLearned has read it.
            sendLearned(mReceived, DdtcBleConst.LearnResult.HasLearned.getValue());
            mReceived = "";
        }else if (mReceived.contains(DdtcBleConst.LearnResult.Add433OK.getValue())) {
            sendLearned(mReceived, DdtcBleConst.LearnResult.Add433OK.getValue());
            mReceived = "";
        }else if (mReceived.contains(DdtcBleConst.DeleteResult.DelFailed.getValue())) {
            //Sent Del delete failed.
            mHandler.sendEmptyMessage(DdtcBleServiceHandler.MSG_DEL_FAILED);
            mReceived = "";
        }else if (mReceived.contains(DdtcBleConst.DeleteResult.Del433OK.getValue())) {
            //Sent Del delete succ.
            mHandler.sendEmptyMessage(DdtcBleServiceHandler.MSG_DEL_SUCCESS);
            mReceived = "";
        }else if (mReceived.contains(DdtcBleConst.DeleteResult.HasDel.getValue())) {
            //Sent Del delete succ.
            mHandler.sendEmptyMessage(DdtcBleServiceHandler.MSG_DEL_SUCCESS);
            mReceived = "";
        }
        // This test runs after the chain too, so text containing "Finish" that matched no reply is
        // discarded instead of being kept for the next notification.
        if (mReceived.contains("Finish")){
            mReceived = "";
        }
    }

    /**
     * Reports the revision string read from the 2a28 characteristic as MSG_READ_SOFT_SUCCESS.
     */
    private void sendSoftVersion(String version){
        LogUtil.getInstance().e(getClass().toString(),"send Soft version "+ version);
        Message message = new Message();
        message.what = DdtcBleServiceHandler.MSG_READ_SOFT_SUCCESS;
        message.obj = version;
        mHandler.sendMessage(message);
    }

    /**
     * Sends MSG_LEARN_SUCCESS with the parsed index and value, or MSG_LEARN_FAILED when either
     * parse gives an empty string.
     */
    private void sendLearned(String learn, String keyStart){
        Message msg = new Message();

        String keyId = getKeyIndex(learn, keyStart);
        String keyValue = getKeyValue(learn, keyStart);
        if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(keyValue)){
            msg.what = DdtcBleServiceHandler.MSG_LEARN_FAILED;
        }else {
            msg.what = DdtcBleServiceHandler.MSG_LEARN_SUCCESS;
            DdtcBleServiceHandler.LearnSuccessObj learnSuccessObj = new DdtcBleServiceHandler.LearnSuccessObj(keyId, keyValue);

            msg.obj = learnSuccessObj;
        }


        mHandler.sendMessage(msg);
    }


    /**
     * Offsets count from the start of learn, so they assume the reply begins with keyStart. One
     * separator character is skipped and the next two are taken. With a 3-character keyStart and
     * learn "ABC-07-1A2B3C", substring(4, 6) returns "07"; a string that is too short throws, and
     * "" is returned.
     */
    private String getKeyIndex(String learn, String keyStart){
        String keyId = "";
        try {
            keyId = learn.substring(keyStart.length() + 1, keyStart.length() + 3);
        } catch (Exception e) {
            LogUtil.getInstance().e(getClass().toString(), e.toString());
        }
        return keyId;
    }

    /**
     * Skips keyStart, a separator, the two index characters and another separator, then takes six
     * characters. In the same example, substring(7, 13) gives "1A2B3C".
     */
    private String getKeyValue(String learn, String keyStart){
        String keyValue = "";

        try {
            keyValue = learn.substring(keyStart.length() + 4, keyStart.length() + 10);
            LogUtil.getInstance().e(getClass().toString(), "keyValue " + keyValue);
        }catch (Exception ex){
            LogUtil.getInstance().e(getClass().toString(), ex.toString());
        }


        return keyValue;
    }

    //当read的Characteristic 读取数据时调用该函数
    //这里用于读取蓝牙版本号
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // Only a successful read of the characteristic recorded by checkDeviceInfo is forwarded as
        // the software version, and a decoding failure sends nothing. Other reads are only logged
        // by their four-digit UUID prefix.
        if (status == BluetoothGatt.GATT_SUCCESS){
            String readUUID = Long.toHexString(characteristic.getUuid().getMostSignificantBits()).substring(0, 4);
            String value;
            if (characteristic.getUuid().compareTo(mSoftRevisionCharacterUUID) == 0){
                try {
                    value = new String(characteristic.getValue(), "US-ASCII");
                    sendSoftVersion(value);
                }catch (Exception ex){
                }

            }else {
                LogUtil.getInstance().e(getClass().toString(), "read " + readUUID);
            }
        }
    }

    /**
     * Finds the ffe4 characteristic inside the ffe0 service and writes ENABLE_NOTIFICATION_VALUE
     * to its 0x2902 client configuration descriptor. The completion of that write arrives in
     * onDescriptorWrite.
     */
    private void enableReadCharacter(BluetoothGatt mBluetoothGatt) {
        boolean enable = true;
        if (mBluetoothGatt == null) {
            LogUtil.getInstance().e(getClass().toString(), "kBluetoothGatt 为没有初始化，所以不能发送使能数据");
            return;
        }

        BluetoothGattCharacteristic characteristic = null;
        List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            String gattServiceUUID = Long.toHexString(gattService.getUuid().getMostSignificantBits()).substring(0, 4);

            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String gattCharacteristicUUID = Long.toHexString(gattCharacteristic.getUuid().getMostSignificantBits()).substring(0, 4);
                if (gattServiceUUID.equals("ffe0")
                    && gattCharacteristicUUID.equals("ffe4")
                    ) {
                    characteristic = gattCharacteristic;
                    break;
                }
            }
        }


        // Client characteristic configuration descriptor
        UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (enable) {
            byte[] data = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            descriptor.setValue(data);
        } else {
            byte[] data = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            descriptor.setValue(data);
        }
        // setCharacteristicNotification only turns on delivery on the phone's side; the descriptor
        // write is what asks the device to send notifications.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enable);
        mBluetoothGatt.writeDescriptor(descriptor);

    }


    /**
     * Keeps a persisted list, under KEY_BLEUPDATE, of addresses whose services did not match. If
     * the address is already present (compared case-insensitively), nothing is saved. Otherwise
     * the oldest entry is dropped once more than five are stored, so the list holds at most six:
     * adding to a list of six removes index 0 first and ends with six again.
     */
    private void insertNeedUpdateBle(String address){
        List<String> list = (List<String>)PrefUtil.getInstance().readObject(mContext, KEY_BLEUPDATE);
        if (list == null){
            list = new ArrayList<>();
        }

        int i;
        Boolean found = false;
        for (i = 0; i < list.size(); i++){
            if (address.equalsIgnoreCase(list.get(i))){
                found = true;
                break;
            }
        }
        if (!found) {
            if (list.size() > 5) {
                list.remove(0);
            }
            list.add(address);
            PrefUtil.getInstance().saveObject(mContext, KEY_BLEUPDATE, list);
        }
    }
    /**
     * These getters return null until discovery has found the matching service or characteristic.
     */
    public UUID getBleWriteServiceUUID() {
        return mBleWriteServiceUUID;
    }

    public UUID getBleWriteCharacterUUID() {
        return mBleWriteCharacterUUID;
    }

    public UUID getDeviceInfoServiceUUID() {
        return mDeviceInfoServiceUUID;
    }

    public UUID getSoftRevisionCharacterUUID() {
        return mSoftRevisionCharacterUUID;
    }

    public void setRssi(String mRssi) {
        this.mRssi = mRssi;
    }

    public void setConnectingFailedReason(DdtcBleConst.BleResult mConnectingFailedReason) {
        this.mConnectingFailedReason = mConnectingFailedReason;
    }
}
