/*
 * Shared definitions for the BLE SDK. They cover state and command codes with fixed numbers,
 * operation kinds, result codes, broadcast action names and Intent extra keys. They also hold
 * short GATT identifiers, and the reply texts for learn and delete with their values.
 */
package com.ixrovel.ddtcblesdk;

public class DdtcBleConst
{
    // 状态值
    public enum  DdtcBleState
    {
        /**
         * The numbers follow declaration order from 0, so getValue() matches ordinal() for each
         * state.
         */
        inited(0),      // 初始定义
        connecting(1),  // 发起连接，正在连接
        connected(2),   // 已连接
        opering(3),     // 发起命令，等待命令结果
        disconnecting(4);   // 断开连接中

        protected int mValue = 0;
        DdtcBleState(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    // 命令值
    public enum  DdtcBleCommand
    {
        /**
         * Codes run 0 to 6 in declaration order. onOperFinish exists here, but the base handlers
         * tag operation results with oper.
         */
        connect(0),
        onConnectFailed(1),
        onConnectFinish(2),
        onDisconnected(3),

        oper(4),
        onOperFinish(5),

        disconnect(6);

        protected int mValue = 0;
        DdtcBleCommand(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    // 操作类型：rise、drop、学习、删除、读取软件版本
    public enum OperType
    {
        rise,
        drop,
        learn,
        delete,
        readSoftRevision;
    }

    // 返回值定义
    public enum BleResult
    {
        success,
        errState,           // 当前状态不容许此操作
        errUnkown,          // 未知错误

        errBleManager,          // 获取 BluetoothManager 对象失败
        errBleAdapter,          // 获取 BluetoothAdapter 对象失败
        errBleNotOpen,          // 蓝牙未打开
        errBleDevice,           // 无法获取到当前蓝牙硬件
        errBleConnect,
        errBleConnect133,                 // 0x85
        errBleConnect62,                 // 0x3e
        errBleNeedReconnect,
        errServiceFailed,
        errNoServices,          // 拿不到任何 service
        errReadCharacterNoEnabled,
        errUserCancelConnect,
        errUserCancelOper,
        errBleGatt,
        errLearnFailed,
        errHasLearned,
        errDelFailed,
        errLockFailed
    }

    public final static String  STATIC_ACTION_GATT_CONNECTFAILED = "com.ixrovel.ddtcblesdk.connectfailed";
    public final static String  STATIC_ACTION_GATT_CONNECTED = "com.ixrovel.ddtcblesdk.connected";
    public final static String  STATIC_ACTION_GATT_DISCONNECTED = "com.ixrovel.ddtcblesdk.disconnected";
    public final static String  STATIC_ACTION_GATT_OPER_SUCCESS = "com.ixrovel.ddtcblesdk.opersuccess";
    public final static String  STATIC_ACTION_GATT_OPER_FAILED = "com.ixrovel.ddtcblesdk.operfailed";

    /**
     * Uses the com.ixrovel.ddtcblesdk prefix, unlike the keys below.
     */
    public static final String  STATIC_KEY_STATE = "com.ixrovel.ddtcblesdk.state";
    /**
     * Key strings use the prefix com.ixrovel.ddtc.blesdk, unlike the action strings; receivers should
     * read extras through these constants, not retyped text.
     */
    public static final String STATIC_KEY_REASON = "com.ixrovel.ddtc.blesdk.reason";
    public static final String  STATIC_KEY_RSSI = "com.ixrovel.ddtc.blesdk.rssi";
    public static final String STATIC_KEY_OPERTYPE = "com.ixrovel.ddtc.blesdk.opertype";
    public static final String STATIC_KEY_COMMAND = "com.ixrovel.ddtc.blesdk.command";
    public static final String STATIC_KEY_BATTERY = "com.ixrovel.ddtc.blesdk.battery";
    public static final String STATIC_KEY_KEYINDEX = "com.ixrovel.ddtc.blesdk.keyindex";
    public static final String STATIC_KEY_KEYVALUE = "com.ixrovel.ddtc.blesdk.keyvalue";

    /**
     * These are 16-bit short forms, not full UUIDs. 180a and 2a28 are the standard Device
     * Information service and the Software Revision String characteristic.
     */
    static final String BLE_WRITE_SERVICE = "ffe5";
    static final String BLE_WRITE_CHARACTER = "ffe9";
    static final String BLE_READ_SERVICE = "ffe0";
    static final String BLE_READ_CHARACTER = "ffe4";
    static final String BLE_DEVICEINFO_SERVICE = "180a";
    static final String BLE_SOFT_REVISION_CHARACTER = "2a28";

    /**
     * Each constant keeps a reply text that is read through getValue().
     */
    public enum DeleteResult{
        Del433OK("Del433:OK"),
        DelFailed("Del433:Failed"),
        HasDel("Del433:ed");

        private String mValue = "";

        DeleteResult(String value) {
            mValue = value;
        }

        public String getValue()
        {
            return mValue;
        }
    }

    public enum LearnResult{
        /**
         * Two of these texts end with a space, so an exact match must include it.
         */
        Add433OK("Add433:OK "),
        HasLearned("Add433:ed "),
        Add433Failed("Add433:Failed");


        private String mValue = "";

        LearnResult(String value) {
            mValue = value;
        }

        public String getValue()
        {
            return mValue;
        }
    }
}
