/*
 * Lock management screen. onCreate reads the lock from the intent, then wires a tab pager, a
 * person-list fragment and a lock-info fragment to that lock. A firmware update reported by the
 * lock-info fragment leads through a download dialog, a DownloadManager download, an MD5 check and
 * a confirm dialog to a Bluetooth DFU run, whose progress drives a loading dialog. onResume and
 * onPause register and release the download receiver and the OTA listener as a pair. On each
 * resume a feature query decides whether the remote tab is shown, through the shared
 * mIsRemoteAvailable flag that sets the pager's page count.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.CreditInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.usercenter.locks.ota.OTADialogFragment;
import com.ixrovel.ddtc.usercenter.locks.ota.OTADownloadFragment;
import com.ixrovel.ddtc.usercenter.locks.ota.OTALoadingDialogFragment;
import com.ixrovel.ddtc.usercenter.locks.ota.OTAService;
import com.ixrovel.ddtc.usercenter.locks.req.QueryLockFeatureReq;
import com.ixrovel.ddtc.usercenter.locks.resp.DfuUpdateInfo;
import com.ixrovel.ddtc.usercenter.locks.resp.LockFeature;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockFeatureResp;
import com.ixrovel.ddtc.util.PasswordUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.ota.DdtcOTA;
import com.ixrovel.utilsdk.LogUtil;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;

public class LockAuthActivity extends BaseExActivity {
    /**
     * Callers must put a LockInfoModel under this key. onCreate reads it, and onResume, startOTA
     * and every listener below use it with no null check.
     */
    public static final String KEY_LOCKINFO = "com.ixrovel.ddtc.usercenter.LockAuthActivity.lockinfo";
    /**
     * The file name under the app's external Downloads directory. startDownload writes it, and
     * checkOTAMd5 and startOTA read it back from the same path.
     */
    private static final String BLE_FILE = "ddtc_ble_update.zip";

    /**
     * Holds the id returned by enqueue. mBroadcastReceiver compares incoming ids against it, and
     * onPause removes the download with this id.
     */
    private long mDownloadRefrence;
    /**
     * Set in startDownload and cleared in mBroadcastReceiver once our download reports. A non-null
     * value in onPause therefore marks a download that has not reported yet.
     */
    private DownloadManager mDownloadManager;
    /**
     * Set only in showDownloadFragment. startDownload, checkOTAMd5 and startOTA read its
     * downloadUrl and md5sum, so they depend on an update notice having arrived first.
     */
    private DfuUpdateInfo mDfuUpdateInfo;

    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.fragment_container_person)
    FrameLayout mPersonLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.layout_remote)
    LinearLayout mRemoteLayout;
    private AuthFragmentPagerAdapter mAuthFragmentPagerAdapter;
    private AuthPersonFragment mAuthPersonFragment;
    /**
     * Read by the adapter's getCount: true gives two pages and false gives one. Only
     * showLockFeature and showNoLockFeature change it.
     */
    Boolean mIsRemoteAvailable = false;
    private LockInfoModel mLockInfoModel;

    private LockInfoFragment mLockInfoFragment;

    private OTADialogFragment mOTADialogFragment;
    private OTALoadingDialogFragment mOTALoadingDialogFragment;

    /**
     * Created once in initOTA. Its progress listener is attached in every onResume and released in
     * every onPause.
     */
    private DdtcOTA mDdtcOTA;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_lock_auth);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        // Read before the init calls because the listeners installed below hand this model to the
        // fragments.
        mLockInfoModel = (LockInfoModel) getIntent().getSerializableExtra(KEY_LOCKINFO);
        initToolbar();

        // The adapter must exist before initLockInfoFragment, because that fragment's callbacks
        // forward to mAuthFragmentPagerAdapter. Its first update request may already trigger them.
        initTabLayout();

        initOTA();
        initPersonFragment();
        initLockInfoFragment();
        initOTADialogFragment();
    }

    private void initToolbar(){
        mToolbar.setTitle("车位管理");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's count and titles. The flag starts
     * false, so at first only the single page exists.
     */
    private void initTabLayout(){
        mAuthFragmentPagerAdapter = new AuthFragmentPagerAdapter (getSupportFragmentManager());
        mViewPager.setAdapter(mAuthFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initPersonFragment(){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_person);

        // After a recreation the restored fragment is kept and gets its listeners again, so a
        // second copy is not added to the container.
        if (fragment == null) {
            mAuthPersonFragment = new AuthPersonFragment();
        } else {
            mAuthPersonFragment = (AuthPersonFragment) fragment;
        }
        mAuthPersonFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                errProc(resp);
            }
        });
        mAuthPersonFragment.setAuthPersonListener(new AuthPersonFragment.AuthPersonListener() {
            @Override
            public LockInfoModel getCurrentLockInfo() {
                return mLockInfoModel;
            }

            @Override
            public void updateCreditInfo(CreditInfo creditInfo) {
                // Credit updates from this fragment are ignored.
                return;
            }
        });
        if (fragment == null) {
            fm.beginTransaction()
              .add(R.id.fragment_container_person, mAuthPersonFragment)
              .commit();
        }
    }

    private void initLockInfoFragment(){
        // This fragment is declared in the layout, not added here. The cast result is used without
        // a null check, so the layout must contain fragment_lockinfo.
        mLockInfoFragment = (LockInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_lockinfo);

        mLockInfoFragment.setLockInfoFragmentListener(new LockInfoFragment.LockInfoFragmentListener() {
            @Override
            public LockInfoModel getLockInfoModel() {
                return mLockInfoModel;
            }

            @Override
            public void notifySoftUpdate(DfuUpdateInfo data) {
                // An update notice opens the download dialog, which starts the download → checksum
                // → OTA chain.
                showDownloadFragment(data);
            }

            @Override
            public void learnSuccess(String index, String info) {
                // Results of a learn started from the remote page come back here. The adapter
                // passes them on only while that page is resumed.
                mAuthFragmentPagerAdapter.learnSuccess(index, info);
            }

            @Override
            public void learnFailed(String reason) {
                mAuthFragmentPagerAdapter.leanrFailed(reason);
            }

            @Override
            public void delSuccess() {
                mAuthFragmentPagerAdapter.delSuccess();
            }

            @Override
            public void delFailed(String reason) {
                mAuthFragmentPagerAdapter.delFailed(reason);
            }
        });

        mLockInfoFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                errProc(resp);
            }
        });
        // Called last, after both listeners are set, so any result it produces finds them in
        // place.
        mLockInfoFragment.updateLockInfo();
    }

    /**
     * Created once and reused. showOTAFragment shows it only after the checksum passes, and its
     * button calls startOTA.
     */
    private void initOTADialogFragment(){
        mOTADialogFragment = new OTADialogFragment();
        mOTADialogFragment.setOTADialogFragmentListener(new OTADialogFragment.OTADialogFragmentListener() {
            @Override
            public void onOTAClick() {
                startOTA();
            }
        });
    }

    private void showDownloadFragment(DfuUpdateInfo data){
        // Stored before the dialog appears, because startDownload and later steps read the URL and
        // checksum from this field.
        mDfuUpdateInfo = data;

        OTADownloadFragment f = new OTADownloadFragment();
        f.setOTADownloadFragmentListener(new OTADownloadFragment.OTADownloadFragmentListener() {
            @Override
            public void onDownloadClick() {
                startDownload();
            }
        });

        f.show(getSupportFragmentManager(), f.getTag());
    }

    /**
     * Each call, including a retry from showDownloadFailedDialog, fetches the system
     * DownloadManager again and enqueues a fresh download.
     */
    private void startDownload(){
        mDownloadManager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);

        File f = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = f.getAbsolutePath() + "/" + BLE_FILE;
        File fOTA = new File(path);
        // Removing an earlier copy means the new download is the file at this exact path.
        // Otherwise checkOTAMd5 and startOTA could read the old file instead of the new one.
        if (fOTA.exists()) {
            fOTA.delete();
        }

        Uri uri = Uri.parse(mDfuUpdateInfo.downloadUrl);
        // DownloadManager.Request rejects URIs that are not http or https with an exception. In
        // that case the toast below appears, no loading is shown and mDownloadRefrence keeps its
        // previous value.
        try {
            DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, BLE_FILE);

            mDownloadRefrence = mDownloadManager.enqueue(req);

            // The loading indicator stays up until downloadFinish hides it.
            showLoading();
        } catch (Exception e) {
            ToastUtil.showToast(this, "下载地址出现未知错误");
        }
    }

    private void downloadFinish(Boolean result){
        // The receiver's filter admits only ACTION_DOWNLOAD_COMPLETE, so result is true on that
        // path. The checksum test then decides between the retry dialog and the OTA dialog.
        hideLoading();

        if (result) {
            if (!checkOTAMd5()) {
                showDownloadFailedDialog();
            } else {
                showOTAFragment();
            }
        } else {
            showDownloadFailedDialog();
        }
    }

    private boolean checkOTAMd5(){
        File f = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = f.getAbsolutePath() + "/" + BLE_FILE;
        File fOTA = new File(path);
        // Compares the MD5 of the file on disk with the md5sum that came with the update notice.
        return TextUtils.equals(PasswordUtil.Md5(fOTA), mDfuUpdateInfo.md5sum);
    }

    private void showDownloadFailedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Retrying reruns startDownload with the same mDfuUpdateInfo. The dialog cannot be
        // cancelled, so the user must pick one of the two buttons.
        builder.setMessage("安装包下载发生异常，请重试")
                .setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                })
                .setNegativeButton("以后再说", null)
                .setCancelable(false);

        builder.show();
    }

    private void showOTAFragment(){
        mOTADialogFragment.show(getSupportFragmentManager(), mOTADialogFragment.getTag());
    }

    private void initOTA(){
        mDdtcOTA = new DdtcOTA();
        mOTALoadingDialogFragment = new OTALoadingDialogFragment();
    }

    /**
     * Checks, in order, for a Bluetooth service, an adapter and an enabled adapter. The first
     * check that fails shows a toast and returns before anything is started.
     */
    private void startOTA() {
        BluetoothManager ble_m =
                (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        if (ble_m == null) {
            ToastUtil.showToast(this, "您的蓝牙设备出现异常，请检查蓝牙后重试");
            return;
        }

        BluetoothAdapter ble_a = ble_m.getAdapter();
        if (ble_a == null) {
            ToastUtil.showToast(this, "您的蓝牙设备出现异常，请检查蓝牙后重试");
            return;
        }
        if (!ble_a.isEnabled()) {
            ToastUtil.showToast(this, "您的蓝牙设备没有打开，请打开蓝牙后重试");
            return;
        }

        String deviceName = mLockInfoModel.getLockId();
        // The address is built from the lock id minus its first two characters. For example, an id
        // "AB" followed by twelve characters passes those twelve to getFormatMac. An id shorter
        // than two characters makes substring throw.
        String deviceAddr = StringUtil.getFormatMac(deviceName.substring(2));
        File f = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = f.getAbsolutePath() + "/" + BLE_FILE;

        File fOTA = new File(path);
        // The file is checked again here because startOTA can also be reached from showOTAFailed,
        // independently of downloadFinish.
        if (!TextUtils.equals(PasswordUtil.Md5(fOTA), mDfuUpdateInfo.md5sum)) {
            ToastUtil.showToast(this, "文件校验错误，请重现下载");
            return;
        }

        // Progress for this run reaches mDfuProgressListener, which onResume attached to mDdtcOTA.
        mDdtcOTA.startOTA(this, deviceName, deviceAddr, path, OTAService.class);

        // mDfuProgressListener moves this dialog through its states. It is dismissed on
        // completion, abort or error.
        mOTALoadingDialogFragment.show(getSupportFragmentManager(), mOTALoadingDialogFragment.getTag());
    }

    private void showOTAFailed(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Retrying reruns startOTA, which repeats the Bluetooth and checksum checks. The dialog
        // cannot be cancelled.
        builder.setMessage("升级发生异常，请重试")
                .setCancelable(false)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("继续升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startOTA();
                    }
                });
        builder.show();
    }

    /**
     * Each state callback sets the matching state on the loading dialog; the other callbacks only
     * log or do nothing. The log tag is this anonymous class's name, not the activity's.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDeviceConnecting");

            mOTALoadingDialogFragment.updateState(OTALoadingDialogFragment.OTAState.connecting);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDeviceConnected");

            mOTALoadingDialogFragment.updateState(OTALoadingDialogFragment.OTAState.connected);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDfuProgressStarting");

            mOTALoadingDialogFragment.updateState(OTALoadingDialogFragment.OTAState.starting);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDfuProcessStarted");

            mOTALoadingDialogFragment.updateState(OTALoadingDialogFragment.OTAState.started);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // The percent value goes to the dialog unchanged; speeds and part counts are ignored.
            mOTALoadingDialogFragment.updateProgress(percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDfuCompleted");

            mOTALoadingDialogFragment.dismiss();

            ToastUtil.showToast(LockAuthActivity.this, "升级成功");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtil.getInstance().e(this.getClass().toString(), "onDfuAborted");

            // Abort and error are handled the same way: a toast, the retry dialog, then the
            // loading dialog is dismissed.
            Toast.makeText(LockAuthActivity.this, "升级失败，请重试", Toast.LENGTH_SHORT).show();
            showOTAFailed();

            mOTALoadingDialogFragment.dismiss();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtil.getInstance().e(this.getClass().toString(), message);

            Toast.makeText(LockAuthActivity.this, "升级失败，请重试", Toast.LENGTH_SHORT).show();
            showOTAFailed();

            mOTALoadingDialogFragment.dismiss();
        }
    };

    /**
     * Only a broadcast carrying our own download id is acted on. For example, if enqueue returned
     * 42, a broadcast with id 17 is ignored. When the extra is missing, the default is -1.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.ixrovel.ddtc.util.LogUtil.e(this.getClass().toString(), "下载通知");

            long refrerence = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            com.ixrovel.ddtc.util.LogUtil.e(this.getClass().toString(), "下载通知 " + refrerence + "已有 " + mDownloadRefrence);
            if (mDownloadRefrence == refrerence) {
                // Dropped so that onPause does not remove the finished download, which deletes its file.
                mDownloadManager = null;
                downloadFinish(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()));
            }
        }
    };

    /**
     * Every onResume attaches the OTA listener and registers the download receiver, and onPause
     * undoes both. The feature query runs on every resume, but only when the lock's user id equals
     * the signed-in user's id; otherwise the remote part stays hidden.
     */
    @Override
    protected void onResume(){
        super.onResume();
        mDdtcOTA.initOTA(this, mDfuProgressListener);

        registerDownloadReceiver();

        if (TextUtils.equals(mLockInfoModel.getUserid(),
                UserInfoModel.getInstance().getUserId(this))) {
            queryLockFeature();
        } else {
            showNoLockFeature();
        }
    }

    @Override
    protected void onPause(){
        // Safe to call because onResume always registered this receiver before any pause.
        unregisterReceiver(mBroadcastReceiver);
        mDdtcOTA.destroyOTA(this);

        if (mDownloadManager != null) {
            // Removing the id cancels a download that has not finished and deletes its file. A
            // download still running when the activity pauses will therefore not complete; a
            // finished one has dropped mDownloadManager in mBroadcastReceiver.
            mDownloadManager.remove(mDownloadRefrence);
        }
        super.onPause();
    }

    private void queryLockFeature(){
        // The request carries the user's token and the lock id. The loading message is sent after
        // the request starts and is hidden in the callback.
        QueryLockFeatureReq req = new QueryLockFeatureReq(this,
                UserInfoModel.getInstance().getToken(this), mLockInfoModel.getLockId());
        req.get(new IDataStatusChangedListener<QueryLockFeatureResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLockFeatureResp> data,
                                            QueryLockFeatureResp response, int dataStatus, Throwable e) {
                hideLoading();

                // With no response the remote part is hidden and errProc receives null.
                if (response == null) {
                    showNoLockFeature();

                    errProc(response);
                }
                else if (TextUtils.equals("200", response.errNo)) {
                    // The remote tab appears only when errNo is "200" and f433 equals the YES
                    // value. Any other errNo goes to errProc and leaves the current visibility
                    // unchanged.
                    if (TextUtils.equals(response.lockFeature.f433,
                            LockFeature.LockFeatureValue.YES.getValue())) {
                        showLockFeature();
                    } else {
                        showNoLockFeature();
                    }
                } else {
                    errProc(response);
                }
            }
        });

        sendLoadingMsg();
    }

    /**
     * Shows the person container alone and clears the flag, so getCount reports one page from then
     * on.
     */
    private void showNoLockFeature(){
        mRemoteLayout.setVisibility(View.GONE);
        mPersonLayout.setVisibility(View.VISIBLE);
        mIsRemoteAvailable = false;
    }

    private void showLockFeature(){
        mRemoteLayout.setVisibility(View.VISIBLE);
        mPersonLayout.setVisibility(View.GONE);
        mIsRemoteAvailable = true;

        // Makes the pager read getCount again, which is now 2, so the remote page is added.
        mAuthFragmentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Listens only for ACTION_DOWNLOAD_COMPLETE. Paired with the unregisterReceiver call in
     * onPause.
     */
    private void registerDownloadReceiver(){
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Builds both pages once, in its constructor, and exposes one or two of them depending on
     * mIsRemoteAvailable. Its mAuthPersonFragment is a separate instance from the activity's field
     * of the same name, which sits in the person container.
     */
    public class AuthFragmentPagerAdapter extends FragmentPagerAdapter {
        public final String[] mTitles = {"授权管理", "遥控器管理"};
        AuthPersonFragment mAuthPersonFragment;
        AuthRemoteFragment mAuthRemoteFragment;

        public AuthFragmentPagerAdapter(FragmentManager fm){
            super(fm);

            // After a recreation the pages the pager restored (under its own tags) are used, and
            // get their listeners again.
            Fragment person = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
            mAuthPersonFragment = person == null ? new AuthPersonFragment() : (AuthPersonFragment) person;
            mAuthPersonFragment.setAuthPersonListener(new AuthPersonFragment.AuthPersonListener() {
                @Override
                public LockInfoModel getCurrentLockInfo() {
                    return mLockInfoModel;
                }

                @Override
                public void updateCreditInfo(CreditInfo creditInfo) {
                    return;
                }
            });
            mAuthPersonFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });

            Fragment remote = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
            mAuthRemoteFragment = remote == null ? new AuthRemoteFragment() : (AuthRemoteFragment) remote;
            mAuthRemoteFragment.setAuthRemoteListener(new AuthRemoteFragment.AuthRemoteListener() {
                @Override
                public LockInfoModel getLockInfoModel() {
                    return mLockInfoModel;
                }

                @Override
                public void onLearnClicked() {
                    // Learn and delete requests are passed to LockInfoFragment. Their outcome
                    // returns through its listener to learnSuccess, leanrFailed, delSuccess or
                    // delFailed below.
                    mLockInfoFragment.learn();
                }

                @Override
                public void onDelClicked(String keyIndex) {
                    mLockInfoFragment.delete(keyIndex);
                }
            });
            mAuthRemoteFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
                @Override
                public void onDefaultErrorProc(BaseResponse resp) {
                    errProc(resp);
                }
            });
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 returns the remote page.
            return position == 0 ? mAuthPersonFragment : mAuthRemoteFragment;
        }

        @Override
        public int getCount() {
            // The pager asks only for positions below this count, so getItem and getPageTitle
            // never see an index past 1.
            return mIsRemoteAvailable ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        public void learnSuccess(String index, String info){
            // A result that arrives while the remote page is not resumed, such as before it is
            // created or while the activity is paused, is dropped. The same holds for the three
            // methods below.
            if (mAuthRemoteFragment.isResumed()) {
                mAuthRemoteFragment.learnSuccess(index, info);
            }
        }

        public void leanrFailed(String reason){
            if (mAuthRemoteFragment.isResumed()) {
                mAuthRemoteFragment.learnFailed(reason);
            }
        }

        public void delSuccess(){
            if (mAuthRemoteFragment.isResumed()) {
                mAuthRemoteFragment.delSuccess();
            }
        }

        public void delFailed(String reason){
            if (mAuthRemoteFragment.isResumed()) {
                mAuthRemoteFragment.delFailed(reason);
            }
        }
    }
}
