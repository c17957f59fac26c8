/*
 * Displays one lock's area name, area code, type icon and last stored firmware version, and runs
 * three Bluetooth operations on it: reading the firmware version, learning, and deleting a key.
 * Each operation first records its kind in mOperType (and, for deletion, the key), then scans for
 * the lock by a MAC derived from its ID. When the scanner reports the device, the scan and its
 * timeout are cancelled and the matching *Real method sends the command. Learn and delete results
 * go to the host's LockInfoFragmentListener. A version that has been read is stored, shown, and
 * checked with the server for an update. The listener must be set before any operation runs, and
 * before the view is created if the labels are to be filled.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.usercenter.locks.ota.OTAVersionModel;
import com.ixrovel.ddtc.usercenter.locks.req.QueryDfuUpdateInfoReq;
import com.ixrovel.ddtc.usercenter.locks.resp.DfuUpdateInfo;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryDfuUpdateInfoResp;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBaseBleScan;
import com.ixrovel.ddtcblesdk.DdtcBleConst;
import com.ixrovel.ddtcblesdk.DdtcBleOperModel;
import com.ixrovel.ddtcblesdk.DdtcBleScanFactory;

import java.lang.ref.WeakReference;

public class LockInfoFragment extends BaseExFragment {
    /**
     * Ten seconds, in milliseconds, after which a scan that has not found the lock is stopped and
     * reported as "无法搜索到设备".
     */
    private static final int SCAN_TIMEOUT = 10000;

    /**
     * Implemented by the host: it supplies the lock being shown and receives learn and delete
     * outcomes, plus any firmware update that is available.
     */
    public interface LockInfoFragmentListener {
        LockInfoModel getLockInfoModel();

        void learnSuccess(String keyIndex, String keyValue);

        void learnFailed(String reason);

        void delSuccess();

        void delFailed(String reason);

        void notifySoftUpdate(DfuUpdateInfo dfuUpdateInfo);
    }

    @Bind(R.id.tv_areacode)
    TextView mAreaCodeText;
    @Bind(R.id.iv_parking_type)
    ImageView mParkingTypeImage;

    @Bind(R.id.text_lock_name)
    TextView mLockNameText;
    @Bind(R.id.textview_hard_version)
    TextView mHardVerText;
    @Bind(R.id.button_check)
    Button mCheckBtn;

    /**
     * The kind of operation the current scan is for. The scan callback reads it when the lock is
     * found, so the most recent call to readSoft, learn or delete decides what runs.
     */
    private DdtcBleConst.OperType mOperType;
    /**
     * The key passed to delete, held until the scan finds the lock and delReal sends it.
     */
    private String mDelKey;

    private LockInfoFragmentListener mLockInfoFragmentListener;
    private DdtcBleOperModel mDdtcBleOperModel;
    private DdtcBaseBleScan mBleScan;
    /**
     * Runs the scan timeout; removeCallbacksAndMessages(null) cancels it when the lock is found or
     * the fragment pauses.
     */
    private Handler mScanHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_lock_info, container, false);

        // Binding must happen first, because updateLockInfo and initCheckBtn use the bound views.
        ButterKnife.bind(this, view);

        initBle();
        updateLockInfo();
        initCheckBtn();

        return view;
    }

    private void initBle() {
        // The model is given a weak reference to the activity rather than a strong one.
        mDdtcBleOperModel = new DdtcBleOperModel(new WeakReference<Activity>(getActivity()), new DdtcBleOperModel.DdtcBleOperModelListener() {
            @Override
            public void onOperFailed(String result, String extra) {
                // Any failure reported to this listener shows the same version-read message and
                // clears the loading indicator.
                hideLoading();
                ToastUtil.showToast(getActivity(), "读取版本号失败");
            }

            @Override
            public void onOperSuccess(String result, String extra) {

            }
        });

        mDdtcBleOperModel.setDdtcBleOperModelLearnListener(new DdtcBleOperModel.DdtcBleOperModelLearnListener() {
            @Override
            public void onLearnSuccess(String keyIndex, String keyValue) {
                if (mLockInfoFragmentListener != null) {
                    mLockInfoFragmentListener.learnSuccess(keyIndex, keyValue);
                }
            }

            @Override
            public void onLearnFailed(String reason, String extra) {
                mLockInfoFragmentListener.learnFailed(reason);
            }

            @Override
            public void onDelSuccess() {
                mLockInfoFragmentListener.delSuccess();
            }

            @Override
            public void onDelFailed(String reason) {
                mLockInfoFragmentListener.delFailed(reason);
            }
        });

        mDdtcBleOperModel.setDdtcBleOperModelReadListener(new DdtcBleOperModel.DdtcBleOperModelReadListener() {
            @Override
            public void onReadSoftSuccess(String version) {
                updateSofVersion(version);
                hideLoading();
            }

            @Override
            public void onReadSoftFailed(String reason) {
                hideLoading();
                // errNoServices is the one failure that still continues. updateSofVersion(null)
                // falls back to the stored version, or shows a toast if none is stored; any other
                // reason only shows a toast.
                if (TextUtils.equals(reason, DdtcBleConst.BleResult.errNoServices.toString())) {
                    updateSofVersion(null);
                } else {
                    ToastUtil.showToast(getActivity(), "读取版本号失败");
                }
            }
        });

        mBleScan = DdtcBleScanFactory.createBleScan();
        // new Handler() binds to the looper of the thread running onCreateView, which is the main
        // thread, so the timeout runnables update the UI on that thread.
        mScanHandler = new Handler();
        mBleScan.setListener(new DdtcBaseBleScan.DdtcBleScanListener() {
            @Override
            public void onDeviceFind(String name, String mac, int rssi) {

            }

            @Override
            public void onSpecDeviceFind(BluetoothDevice bluetoothDevice, int rssi) {
                // Stopping the scan and clearing the handler first keeps the timeout toast from
                // appearing after the lock was found. The operation is then chosen by mOperType,
                // and any other type does nothing.
                mBleScan.stopScan(getActivity());
                mScanHandler.removeCallbacksAndMessages(null);
                LogUtil.e(getClass().toString(), "scan devices in read soft " + mOperType.toString());
                if (mOperType == DdtcBleConst.OperType.readSoftRevision) {
                    readSoftReal();
                } else if (mOperType == DdtcBleConst.OperType.learn) {
                    learnReal();
                } else if (mOperType == DdtcBleConst.OperType.delete) {
                    delReal();
                }
            }
        });
    }

    /**
     * 更新地锁信息，锁名
     */
    public void updateLockInfo() {
        // The labels stay untouched until a listener is set. setLockInfoFragmentListener does not
        // call this method, so a host that sets the listener later has to call updateLockInfo
        // itself.
        if (mLockInfoFragmentListener != null) {
            mLockNameText.setText(mLockInfoFragmentListener.getLockInfoModel().getAreaName());
            mAreaCodeText.setText(mLockInfoFragmentListener.getLockInfoModel().getAreaCode());

            // Rotary locks get their own icon and lose the check button, so readSoft cannot be
            // started for them. Other lock types keep the layout's default icon and button.
            if (TextUtils.equals(mLockInfoFragmentListener.getLockInfoModel().getLockType(), LockInfoModel.LockTypeValue.rotary
                    .toString())) {
                // 摇杆锁显示对应图标，并隐藏检测按钮
                mParkingTypeImage.setImageResource(R.drawable.icon_rotary);
                mCheckBtn.setVisibility(View.GONE);
            }

            // Shows the version saved for this lock ID, for example "固件版本号:1.2" for a stored
            // "1.2", and clears the text when none is saved.
            String version = OTAVersionModel.getInstance().getSoftVersion(getActivity(), mLockInfoFragmentListener
                    .getLockInfoModel().getLockId());
            if (!TextUtils.isEmpty(version)) {
                mHardVerText.setText(String.format("固件版本号:%s", version));
            } else {
                mHardVerText.setText("");
            }
        }
    }

    private void initCheckBtn() {
        mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readSoft();
            }
        });
    }

    /**
     * Starts a version read. It records the operation type and starts a scan; if the scan starts,
     * it posts the timeout and shows loading. The read callbacks, the operation-failure callback
     * or the timeout later hide the loading indicator.
     */
    private void readSoft() {
        mOperType = DdtcBleConst.OperType.readSoftRevision;
        String lockId = mLockInfoFragmentListener.getLockInfoModel().getLockId();
        // The MAC is built from the lock ID without its first two characters; notifySoftVersion
        // compares those two characters to the server's lockPrefix instead. The lock ID therefore
        // needs at least two characters. A false result means the scan did not start, and it is
        // reported as Bluetooth being off.
        Boolean result = mBleScan.startScanDevice(getActivity(), StringUtil.getFormatMac(lockId.substring(2)), lockId);
        if (!result) {
            ToastUtil.showToast(getActivity(), "您的蓝牙没有打开，请打开蓝牙");
        } else {
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBleScan.stopScan(getActivity());
                    ToastUtil.showToast(getActivity(), "无法搜索到设备");
                    hideLoading();
                }
            }, SCAN_TIMEOUT);

            showLoading();
        }
    }

    /**
     * Follows the same scan-and-timeout sequence as readSoft but does not show loading. Once the
     * lock is found, learnReal runs and the result reaches the host through learnSuccess or
     * learnFailed.
     */
    public void learn() {
        mOperType = DdtcBleConst.OperType.learn;

        String lockId = mLockInfoFragmentListener.getLockInfoModel().getLockId();
        Boolean result = mBleScan.startScanDevice(getActivity(), StringUtil.getFormatMac(lockId.substring(2)),
                lockId);
        if (!result) {
            ToastUtil.showToast(getActivity(), "您的蓝牙没有打开，请打开蓝牙");
        } else {
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBleScan.stopScan(getActivity());
                    ToastUtil.showToast(getActivity(), "无法搜索到设备");
                    hideLoading();
                }
            }, SCAN_TIMEOUT);
        }
    }

    /**
     * Sends the learn command to the MAC formatted from the lock ID, together with the lock's
     * instruction prefix.
     */
    private void learnReal() {
        LogUtil.e(getTag(), "learn Real ");
        LockInfoModel info = mLockInfoFragmentListener.getLockInfoModel();
        mDdtcBleOperModel.oper(StringUtil.getFormatMac(info.getLockId().substring(2)), info.getInstructionPrefix(),
                DdtcBleConst.OperType.learn);
    }

    /**
     * The key is stored before scanning because delReal runs later, from the scan callback.
     * Results reach the host through delSuccess or delFailed.
     */
    public void delete(String key) {
        mOperType = DdtcBleConst.OperType.delete;
        mDelKey = key;

        String lockId = mLockInfoFragmentListener.getLockInfoModel().getLockId();
        Boolean result = mBleScan.startScanDevice(getActivity(), StringUtil.getFormatMac(lockId.substring(2)),
                lockId);
        if (!result) {
            ToastUtil.showToast(getActivity(), "您的蓝牙没有打开，请打开蓝牙");
        } else {
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBleScan.stopScan(getActivity());
                    ToastUtil.showToast(getActivity(), "无法搜索到设备");
                    hideLoading();
                }
            }, SCAN_TIMEOUT);
        }
    }

    private void delReal() {
        LockInfoModel info = mLockInfoFragmentListener.getLockInfoModel();
        mDdtcBleOperModel.delete(StringUtil.getFormatMac(info.getLockId().substring(2)), info.getInstructionPrefix(),
                mDelKey);
    }

    /**
     * Sends the version-read command; the outcome arrives in onReadSoftSuccess or
     * onReadSoftFailed.
     */
    private void readSoftReal() {
        LogUtil.e(getTag(), "read soft Real ");
        LockInfoModel info = mLockInfoFragmentListener.getLockInfoModel();
        mDdtcBleOperModel.oper(StringUtil.getFormatMac(info.getLockId().substring(2)), info.getInstructionPrefix(),
                DdtcBleConst.OperType.readSoftRevision);
    }

    /**
     * 更新地锁固件版本号
     *
     * @param version
     */
    private void updateSofVersion(final String version) {
        // Falls back to the stored version when the read returned none. If both are empty, it only
        // shows a toast; otherwise the chosen version is saved, shown and sent to the server. For
        // example, a null read with "1.2" stored saves, shows and queries "1.2", while a read of
        // "1.3" with "1.2" stored replaces it with "1.3".
        final String storedVersion = OTAVersionModel.getInstance().getSoftVersion(getActivity(), mLockInfoFragmentListener.getLockInfoModel().getLockId());
        if(TextUtils.isEmpty(version) && TextUtils.isEmpty(storedVersion)){
            ToastUtil.showToast(getActivity(), "读取固件失败，请联系厂家更新");
        }else {
            OTAVersionModel.getInstance().saveSoftVersion(getActivity(), mLockInfoFragmentListener.getLockInfoModel
                    ().getLockId(), TextUtils.isEmpty(version) ? storedVersion : version);
            mHardVerText.setText(String.format("固件版本号:%s", TextUtils.isEmpty(version) ? storedVersion : version));

            //向server check版本号
            final LockInfoModel lockInfoModel = mLockInfoFragmentListener.getLockInfoModel();
            // The query carries the user's token, the lock ID and the chosen version. showLoading
            // runs after the request is issued, and the callback hides it whatever the outcome.
            QueryDfuUpdateInfoReq req = new QueryDfuUpdateInfoReq(getActivity(),
                    UserInfoModel.getInstance().getToken(getActivity()),
                    lockInfoModel.getLockId(),
                    TextUtils.isEmpty(version) ? storedVersion : version);
            req.get(new IDataStatusChangedListener<QueryDfuUpdateInfoResp>() {
                @Override
                public void onDataStatusChanged(BaseRequest<QueryDfuUpdateInfoResp> request,
                                                QueryDfuUpdateInfoResp resp,
                                                int dataStatus,
                                                Throwable error) {
                    hideLoading();

                    // Only a non-null response with errNo "200" goes on to the version comparison;
                    // null responses and other codes are passed to onDefaultErrorProc.
                    if(null != resp && TextUtils.equals(resp.errNo, "200")) {
                        notifySoftVersion(TextUtils.isEmpty(version) ? storedVersion : version,
                                resp);
                    } else {
                        onDefaultErrorProc(resp);
                    }
                }
            });
            showLoading();
        }
    }

    /**
     * Reports "已经为最新版本" unless all of these hold: the response has update info whose latest
     * version, download URL and MD5 are all non-empty; its lockPrefix matches the lock ID's first
     * two characters; and the latest version differs from localVersion. Only then is the host told
     * through notifySoftUpdate.
     */
    private void notifySoftVersion(String localVersion, QueryDfuUpdateInfoResp resp) {
        if(null == resp.dfuUpdateInfo
                || TextUtils.isEmpty(resp.dfuUpdateInfo.latestVersion)
                || TextUtils.isEmpty(resp.dfuUpdateInfo.downloadUrl)
                || TextUtils.isEmpty(resp.dfuUpdateInfo.md5sum)) {
            ToastUtil.showToast(getActivity(), "已经为最新版本");
            return;
        }

        // For example, a lock ID starting "K2" checked against a lockPrefix of "K3" is treated as
        // already up to date.
        final LockInfoModel lockInfoModel = mLockInfoFragmentListener.getLockInfoModel();
        // 版本判断认证前两位
        if(!TextUtils.equals(lockInfoModel.getLockId().substring(0, 2), resp.dfuUpdateInfo.lockPrefix)) {
            ToastUtil.showToast(getActivity(), "已经为最新版本");
            return;
        }

        // 判断版本号
        if(TextUtils.equals(localVersion, resp.dfuUpdateInfo.latestVersion)) {
            // The comparison is plain string equality, so any difference from the server's latest
            // version, not only a lower local one, leads to notifySoftUpdate.
            ToastUtil.showToast(getActivity(), "已经为最新版本");
        } else { // 通知界面需要更新
            mLockInfoFragmentListener.notifySoftUpdate(resp.dfuUpdateInfo);
            return;
        }
    }

    @Override
    public void onResume() {
        // The BLE service is set up on every resume and released in onPause, so the two calls come
        // in pairs.
        super.onResume();

        // 初始化BLE操作
        mDdtcBleOperModel.initService(getActivity());
    }

    @Override
    public void onPause() {
        // Besides releasing the service, this cancels any pending scan timeout and stops scanning,
        // so no timeout toast fires while the fragment is paused.
        mDdtcBleOperModel.freeService(getActivity());
        mScanHandler.removeCallbacksAndMessages(null);
        mBleScan.stopScan(getActivity());
        super.onPause();
    }

    /**
     * This only stores the listener; the labels are not refreshed here.
     */
    public void setLockInfoFragmentListener(LockInfoFragmentListener lockInfoFragmentListener) {
        mLockInfoFragmentListener = lockInfoFragmentListener;
    }
}
