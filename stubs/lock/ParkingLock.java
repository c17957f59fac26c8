package lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the parking lock, a Bluetooth LE device, played through Robolectric's Bluetooth
 * shadows: the lock's side of what ddtcblesdk writes and reads.
 * <p>
 * While the phone's Bluetooth is on and the lock is in reach, it advertises every 100 ms under its
 * name, the lock id, and its address, the id without its first two characters in pairs
 * ("DDA1B2C3D40301" is A1:B2:C3:D4:03:01). A connection is answered after 100 ms; the lock then
 * offers the services ddtcblesdk looks for: ffe0 with ffe4, which notifies, ffe5 with ffe9, which
 * takes the commands, and 180a with the software revision 2a28. A command comes in pieces and ends
 * with "α"; one that starts with the lock's instruction prefix is carried out: ":100100110" raises
 * the lock and ":100100101" drops it, and once the motor has run (one second) the lock answers on
 * ffe4 "Locking-" or "UnLocking-" with its battery in four digits ("UnLocking-0085"). Other
 * commands, and commands with another prefix, get no answer.
 * <p>
 * It also pairs remote controls (keys), in slots 01 to 08: ":Add433" learns the remote someone
 * holds down near the lock (pressRemote) and answers "Add433:OK @NN@CODE" with its slot and its
 * six-character code, "Add433:ed @NN@CODE" for one it knows, "Add433:Failed" when the slots are
 * full, and nothing while no remote is held; ":Del433@NN" empties slot NN and answers "Del433:OK",
 * or "Del433:ed" for an empty slot.
 * <p>
 * It can also stay silent (found and connected, but answering no command), answer each connection
 * with an error (GATT status 62, which ddtcblesdk reads as errBleConnect62), or be out of reach.
 */
public class ParkingLock {

    public enum Mode {
        normal, silent, error
    }

    static final UUID READ_SERVICE = uuid("ffe0");
    static final UUID READ_CHARACTER = uuid("ffe4");
    static final UUID WRITE_SERVICE = uuid("ffe5");
    static final UUID WRITE_CHARACTER = uuid("ffe9");
    static final UUID DEVICE_INFO_SERVICE = uuid("180a");
    static final UUID SOFT_REVISION_CHARACTER = uuid("2a28");
    static final UUID CLIENT_CONFIG = uuid("2902");

    static final int ADVERTISING_INTERVAL = 100;
    static final int CONNECT_TIME = 100;
    static final int MOTOR_TIME = 1000;
    static final int STATUS_CONNECT_FAILED = 62;
    static final String SOFT_REVISION = "V2.1.0";
    static final int ANSWER_TIME = 200;
    static final int KEY_SLOTS = 8;

    private final String mPrefix;
    private final BluetoothDevice mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Mode mMode = Mode.normal;
    private boolean mInReach = true;
    private int mRssi = -60;
    private int mBattery = 85;
    private String mState = "droped";
    /** The remotes paired, by slot (1 to KEY_SLOTS). */
    private final String[] mKeys = new String[KEY_SLOTS + 1];
    private String mRemote;

    public ParkingLock(String lockId, String prefix) {
        mPrefix = prefix;
        StringBuilder address = new StringBuilder();
        for (int i = 2; i < lockId.length(); i += 2) {
            address.append(i > 2 ? ":" : "").append(lockId, i, i + 2);
        }
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toString().toUpperCase());
        ShadowBluetoothDevice device = Shadow.extract(mDevice);
        device.setName(lockId);
        device.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                connect(gatt);
            }
        });
        mHandler.post(mAdvertising);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setInReach(boolean inReach) {
        mInReach = inReach;
    }

    /** The signal strength the phone hears, in dBm. */
    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    /** The battery the lock reports, 0 to 9999. */
    public void setBattery(int battery) {
        mBattery = battery;
    }

    /** The remotes paired already, from slot 01 on. */
    public void setKeys(String... codes) {
        for (int i = 0; i < codes.length; i++) {
            mKeys[i + 1] = codes[i];
        }
    }

    /** Someone holds both buttons of this remote (its six-character code) down near the lock; null: nobody. */
    public void pressRemote(String code) {
        mRemote = code;
    }

    /** "rised" or "droped". */
    public String getState() {
        return mState;
    }

    private final Runnable mAdvertising = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (mInReach && adapter.isEnabled()) {
                ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
                for (ScanCallback callback : new ArrayList<ScanCallback>(scanner.getScanCallbacks())) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                            new ScanResult(mDevice, null, mRssi, SystemClock.elapsedRealtimeNanos()));
                }
            }
            mHandler.postDelayed(this, ADVERTISING_INTERVAL);
        }
    };

    /** A phone opened a connection: the lock answers it, if it is in reach. */
    private void connect(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt link = Shadow.extract(gatt);
        final Connection connection = new Connection(link.getGattCallback());
        link.setGattCallback(connection);
        link.addDiscoverableService(connection.mReadService);
        link.addDiscoverableService(connection.mWriteService);
        link.addDiscoverableService(connection.mDeviceInfoService);
        link.allowCharacteristicNotification(connection.mNotify);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mInReach) {
                    return;
                }
                if (mMode == Mode.error) {
                    connection.onConnectionStateChange(gatt, STATUS_CONNECT_FAILED, BluetoothProfile.STATE_DISCONNECTED);
                } else {
                    link.notifyConnection(mDevice.getAddress());
                }
            }
        }, CONNECT_TIME);
    }

    /**
     * One connection: the lock's services, and the phone's callback, to which every event is
     * passed on after the lock has seen it.
     */
    private class Connection extends BluetoothGattCallback {
        final BluetoothGattCallback mPhone;
        final BluetoothGattService mReadService = new BluetoothGattService(READ_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattService mWriteService = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattService mDeviceInfoService = new BluetoothGattService(DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic mNotify = new BluetoothGattCharacteristic(READ_CHARACTER,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        boolean mNotifying;
        String mCommand = "";

        Connection(BluetoothGattCallback phone) {
            mPhone = phone;
            mNotify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            mReadService.addCharacteristic(mNotify);
            mWriteService.addCharacteristic(new BluetoothGattCharacteristic(WRITE_CHARACTER,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(SOFT_REVISION_CHARACTER,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            revision.setValue(SOFT_REVISION);
            mDeviceInfoService.addCharacteristic(revision);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mPhone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mPhone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid()) && descriptor.getCharacteristic() == mNotify) {
                mNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            mPhone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mPhone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mPhone.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (WRITE_CHARACTER.equals(characteristic.getUuid())) {
                // Read as the phone wrote it: String.getBytes, in the platform's charset.
                mCommand += new String(characteristic.getValue());
                String end = new String("α".getBytes());
                int at = mCommand.indexOf(end);
                if (at >= 0) {
                    String command = mCommand.substring(0, at);
                    mCommand = "";
                    carryOut(gatt, command);
                }
            }
            mPhone.onCharacteristicWrite(gatt, characteristic, status);
        }

        private void carryOut(final BluetoothGatt gatt, String command) {
            if (mMode == Mode.silent || !command.startsWith(mPrefix)) {
                return;
            }
            String order = command.substring(mPrefix.length());
            final boolean rise;
            if (order.equals(":100100110")) {
                rise = true;
            } else if (order.equals(":100100101")) {
                rise = false;
            } else if (order.equals(":Add433")) {
                learn(gatt);
                return;
            } else if (order.startsWith(":Del433@")) {
                delete(gatt, order.substring(":Del433@".length()));
                return;
            } else {
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mState = rise ? "rised" : "droped";
                    ShadowBluetoothGatt link = Shadow.extract(gatt);
                    if (mNotifying && link.isConnected()) {
                        String answer = (rise ? "Locking-" : "UnLocking-") + String.format("%04d", mBattery);
                        mNotify.setValue(answer.getBytes(StandardCharsets.US_ASCII));
                        onCharacteristicChanged(gatt, mNotify);
                    }
                }
            }, MOTOR_TIME);
        }

        private void learn(BluetoothGatt gatt) {
            if (mRemote == null) {
                return;
            }
            int free = 0;
            for (int slot = KEY_SLOTS; slot >= 1; slot--) {
                if (mRemote.equals(mKeys[slot])) {
                    answer(gatt, String.format("Add433:ed @%02d@%s", slot, mRemote));
                    return;
                }
                if (mKeys[slot] == null) {
                    free = slot;
                }
            }
            if (free == 0) {
                answer(gatt, "Add433:Failed");
                return;
            }
            mKeys[free] = mRemote;
            answer(gatt, String.format("Add433:OK @%02d@%s", free, mRemote));
        }

        private void delete(BluetoothGatt gatt, String slot) {
            int i = Integer.parseInt(slot);
            boolean paired = i >= 1 && i <= KEY_SLOTS && mKeys[i] != null;
            if (paired) {
                mKeys[i] = null;
            }
            answer(gatt, paired ? "Del433:OK" : "Del433:ed");
        }

        /** Notifies the phone of the text on ffe4 after a moment, if it listens and is connected. */
        private void answer(final BluetoothGatt gatt, final String text) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShadowBluetoothGatt link = Shadow.extract(gatt);
                    if (mNotifying && link.isConnected()) {
                        mNotify.setValue(text.getBytes(StandardCharsets.US_ASCII));
                        onCharacteristicChanged(gatt, mNotify);
                    }
                }
            }, ANSWER_TIME);
        }
    }

    private static UUID uuid(String shortForm) {
        return UUID.fromString("0000" + shortForm + "-0000-1000-8000-00805f9b34fb");
    }
}
