package com.ixrovel.ddtc.ownlocks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.ReportLockRequest;
import com.ixrovel.ddtc.response.ReportLockResponse;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBaseBleScan;
import com.ixrovel.ddtcblesdk.DdtcBleConst;
import com.ixrovel.ddtcblesdk.DdtcBleOperModel;
import com.ixrovel.ddtcblesdk.DdtcBleScanFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Works the current lock over Bluetooth for a fragment, as BaseOpLockActivity does for an
 * activity: oper() scans for the lock (its address, or its id as the device name), connects, sends
 * the rise, drop or learn with the lock's instruction prefix and reads the reply with the battery.
 * A rise or drop is then reported to the server with ReportLockRequest, and its outcome reaches
 * onBleOperSuccess or onBleOperFailed once the report is answered (answered or not, the outcome is
 * the lock's). Subclasses name the lock and hear each step through the onBle* hooks.
 */
public abstract class BaseOperFragment extends BaseExFragment {

    public enum LOCK_RESULT {
        bleSuc, bleLockMoveErr
    }

    public enum METHOD {
        ble
    }

    // 搜索超时
    static final int mScanTimeOut = 20 * 1000;
    // 重启蓝牙时查看蓝牙状态的间隔和次数
    static final int mReOpenInterval = 500;
    static final int mReOpenMaxCount = 20;

    protected DdtcBaseBleScan mScan;

    protected DdtcBleOperModel mDdtcBleOperModel;

    private Handler mHandler = new Handler();
    // 当前操作类型
    private DdtcBleConst.OperType mCurrentOperType = DdtcBleConst.OperType.rise;
    // 搜到锁时的信号强度，未搜到时为0
    private String mRssi = "0";

    private ReportLockRequest mReportLockRequest;

    /** The lock's id, which it also advertises as its name. */
    protected abstract String getDeviceId();

    /** The lock's Bluetooth address. */
    protected abstract String getDeviceMac();

    /** The instruction prefix the lock answers to. */
    protected abstract String getPrefix();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScan = DdtcBleScanFactory.createBleScan();
        mScan.setListener(new DdtcBaseBleScan.DdtcBleScanListener() {
            @Override
            public void onDeviceFind(String name, String address, int rssi) {
            }

            @Override
            public void onSpecDeviceFind(final BluetoothDevice device, final int rssi) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 搜到锁：取消搜索超时，停止搜索，连接并操作
                        mHandler.removeCallbacksAndMessages(null);
                        mScan.stopScan(getActivity());
                        mRssi = String.valueOf(rssi);
                        onBleScanSuccess();
                        DdtcBleConst.BleResult result = mDdtcBleOperModel.oper(device.getAddress(), getPrefix(), mCurrentOperType);
                        if (result != DdtcBleConst.BleResult.success) {
                            operFailed(result.toString());
                        }
                    }
                });
            }
        });

        mDdtcBleOperModel = new DdtcBleOperModel(new WeakReference<Activity>(getActivity()),
                new DdtcBleOperModel.DdtcBleOperModelListener() {
                    @Override
                    public void onOperSuccess(String battery, String operType) {
                        reportLock(LOCK_RESULT.bleSuc, battery, operType);
                    }

                    @Override
                    public void onOperFailed(String reason, String rssi) {
                        reportLock(LOCK_RESULT.bleLockMoveErr, "0", reason);
                    }
                });
        mDdtcBleOperModel.setDdtcBleOperConnectListener(new DdtcBleOperModel.DdtcBleOperConnectListener() {
            @Override
            public void onConnected() {
                onBleConnectSuccess();
            }
        });
        mDdtcBleOperModel.setDdtcBleOperModelLearnListener(new DdtcBleOperModel.DdtcBleOperModelLearnListener() {
            @Override
            public void onLearnSuccess(String index, String value) {
                onBleLearnSuccess(index, value);
            }

            @Override
            public void onLearnFailed(String reason, String rssi) {
                onBleLearnFailed(reason);
            }

            @Override
            public void onDelSuccess() {
            }

            @Override
            public void onDelFailed(String reason) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mDdtcBleOperModel.initService(getActivity());
    }

    @Override
    public void onPause() {
        // An operation under way does not outlast the screen.
        mDdtcBleOperModel.freeService(getActivity());
        mScan.stopScan(getActivity());
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Starts working the lock. False when the scan cannot start because Bluetooth is off; the
     * failure hook then hears errBleNotOpen.
     */
    protected boolean oper(DdtcBleConst.OperType operType) {
        mCurrentOperType = operType;
        mRssi = "0";
        if (!mScan.startScanDevice(getActivity(), getDeviceMac(), getDeviceId())) {
            String reason = DdtcBleConst.BleResult.errBleNotOpen.toString();
            if (operType == DdtcBleConst.OperType.learn) {
                onBleLearnFailed(reason);
            } else {
                onBleOperFailed(reason, mRssi);
            }
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 未搜到锁
                mScan.stopScan(getActivity());
                operFailed("notSearch");
            }
        }, mScanTimeOut);
        return true;
    }

    protected DdtcBleConst.OperType getCurrentOperType() {
        return mCurrentOperType;
    }

    private void operFailed(String reason) {
        if (mCurrentOperType == DdtcBleConst.OperType.learn) {
            onBleLearnFailed(reason);
        } else {
            reportLock(LOCK_RESULT.bleLockMoveErr, "0", reason);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void reportLock(final LOCK_RESULT lockResult, final String battery, final String msg) {
        mReportLockRequest = new ReportLockRequest(getActivity(), getDeviceId(),
                mCurrentOperType.toString(), METHOD.ble.toString(), lockResult.toString(), battery,
                "online", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "0", mRssi, msg);
        mReportLockRequest.get(new IDataStatusChangedListener<ReportLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<ReportLockResponse> request, ReportLockResponse response, int status, Throwable error) {
                if (lockResult == LOCK_RESULT.bleSuc) {
                    onBleOperSuccess(battery, mRssi);
                } else {
                    onBleOperFailed(msg, mRssi);
                }
            }
        });
    }

    /**
     * 蓝牙未打开时提示打开
     */
    protected void showOpenBluetoothDialog() {
        final OpenBluetoothDialog dialog = new OpenBluetoothDialog(getActivity());
        // The cancel action is the one that enables Bluetooth, as in BaseOpLockActivity.
        dialog.setClicklistener(new OpenBluetoothDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                BluetoothAdapter adapter = getBluetoothAdapter();
                if (adapter == null) {
                    ToastUtil.showToast(getActivity(), "您的设备不支持蓝牙4.0");
                } else {
                    adapter.enable();
                    ToastUtil.showCustomToast(getActivity(), "成功打开蓝牙", true);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Turns Bluetooth off and on again; the outcome reaches reOpenBleSuccess or reOpenBleFailed.
     */
    protected void reOpenBluetooth() {
        final BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            reOpenBleFailed();
            return;
        }
        adapter.disable();
        mHandler.postDelayed(new Runnable() {
            int mCount = 0;

            @Override
            public void run() {
                if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
                    adapter.enable();
                }
                if (adapter.isEnabled()) {
                    reOpenBleSuccess();
                } else if (++mCount < mReOpenMaxCount) {
                    mHandler.postDelayed(this, mReOpenInterval);
                } else {
                    reOpenBleFailed();
                }
            }
        }, mReOpenInterval);
    }

    private BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Handles Bluetooth being off for the failure hooks: offers to turn it on.
     */
    private Boolean onBleNotOpen(String reason) {
        if (TextUtils.equals(reason, DdtcBleConst.BleResult.errBleNotOpen.toString())) {
            showOpenBluetoothDialog();
            return true;
        }
        return false;
    }

    /*************** 供子类重写 *********************/
    protected void onBleScanSuccess() {
    }

    protected void onBleConnectSuccess() {
    }

    protected void onBleLearnSuccess(String index, String value) {
    }

    /**
     * True when the failure was handled here (Bluetooth off), so the subclass shows nothing more.
     */
    protected Boolean onBleLearnFailed(String reason) {
        return onBleNotOpen(reason);
    }

    protected void onBleOperSuccess(String battery, String rssi) {
    }

    /**
     * True when the failure was handled here (Bluetooth off), so the subclass shows nothing more.
     */
    protected Boolean onBleOperFailed(String result, String rssi) {
        return onBleNotOpen(result);
    }

    protected void reOpenBleSuccess() {
    }

    protected void reOpenBleFailed() {
        ToastUtil.showToast(getActivity(), "蓝牙重启失败，请手动关闭并打开蓝牙后重试");
    }
}
