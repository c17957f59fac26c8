/*
 * Runs a Bluetooth diagnosis for one lock: it scans for the lock, operates it when found, and
 * leads the user through a fixed series of retry screens when a scan times out or the operation
 * fails. onCreate reads the intent and builds the scanner, the operation model and all six screens
 * once. onResume starts a scan, and each scan arms a timeout that the find callback cancels. All
 * screens share one container, and mRetryState records how far the failure path has gone, so
 * successive errors move further along it.
 */
package com.ixrovel.ddtc.ownlocks.bleerror;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.ownlocks.BaseOperFragment;
import com.ixrovel.ddtc.request.ReportLockRequest;
import com.ixrovel.ddtc.response.ReportLockResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtcblesdk.DdtcBaseBleScan;
import com.ixrovel.ddtcblesdk.DdtcBleConst;
import com.ixrovel.ddtcblesdk.DdtcBleOperModel;
import com.ixrovel.ddtcblesdk.DdtcBleScanFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BleDiagnoseScanActivity extends BaseExActivity {

    public static final String KEY_LOCKINFO = BleDiagnoseScanActivity.class.getCanonicalName() + ".LockInfo";
    public static final String KEY_SERVICE_PHONE = BleDiagnoseScanActivity.class.getCanonicalName() + ".ServicePhone";
    public static final String KEY_OPERTYPE = BleDiagnoseScanActivity.class.getCanonicalName() + ".OperType";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private BleDiagnoseScanningFragment mBleDiagnoseScanningFragment;
    private BleDiagnoseRetryFragment mBleDiagnoseRetryFragment;
    private BleDiagnoseHardFragment mBleDiagnoseHardFragment;
    private BleDiagnoseBatteryFragment mBleDiagnoseBatteryFragment;
    private BleDiagnoseFailedFragment mBleDiagnoseFailedFragment;
    private BleDiagnoseSuccessFragment mBleDiagnoseSuccessFragment;

    private LockInfoModel mLockInfoModel;

    private String mPhoneNum;
    private DdtcBleConst.OperType mOperType;

    private DdtcBaseBleScan mScan;
    private Handler mScanHandler;
    /**
     * Scan timeout in milliseconds, as passed to postDelayed: 10000 gives ten seconds before the
     * scan counts as failed.
     */
    private final int mScanTimeOut = 10000;

    /**
     * Steps of the failure path: normal before any error, otherwise the retry screen last shown.
     * showError reads it to pick the next screen.
     */
    private enum RetryState {
        normal, bleretry, hardretry, batteryretry;
    }

    private RetryState mRetryState = RetryState.normal;

    /**
     * Read once from the lock info in onCreate; it decides whether the first error leads to the
     * battery screen or to the Bluetooth retry screen.
     */
    private Boolean mIsLockLowBattery = false;
    private int mRssi = 0;

    private DdtcBleOperModel mDdtcBleOperModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_diagnose_scan);
        ButterKnife.bind(this);

        // The lock info extra is required, because getLockBattery, startScan and the operation all
        // dereference mLockInfoModel.
        mLockInfoModel = (LockInfoModel) getIntent().getSerializableExtra(KEY_LOCKINFO);
        mPhoneNum = getIntent().getStringExtra(KEY_SERVICE_PHONE);
        String operType = getIntent().getStringExtra(KEY_OPERTYPE);
        // Order matters here: the battery flag needs the lock info read above, the toolbar needs
        // the bound views, initFragments needs mPhoneNum, and onResume later relies on what
        // initBle builds.
        getOperType(operType);
        getLockBattery();
        initToolBar();
        initBle();
        initFragments();
    }

    private void getOperType(String operType) {
        // TextUtils.equals accepts null, so a missing or unknown extra selects drop; only a string
        // equal to rise's toString selects rise.
        if (TextUtils.equals(DdtcBleConst.OperType.rise.toString(), operType)) {
            mOperType = DdtcBleConst.OperType.rise;
        } else {
            mOperType = DdtcBleConst.OperType.drop;
        }
    }

    private void getLockBattery() {
        mIsLockLowBattery = mLockInfoModel.isLowLockBattery();
    }

    private void initToolBar() {
        mToolbar.setTitle("诊断模式");
        mToolbar.setNavigationIcon(R.drawable.icon_back_new);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initBle() {
        mScan = DdtcBleScanFactory.createBleScan();

        mScan.setListener(new DdtcBaseBleScan.DdtcBleScanListener() {
            @Override
            public void onDeviceFind(String deviceName, String deviceMac, int rssi) {
            }

            @Override
            public void onSpecDeviceFind(final BluetoothDevice device, final int rssi) {
                // The work moves to the UI thread, where the timeout runnable and the screen
                // changes also run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRssi = rssi;
                        // Clearing the handler cancels the pending timeout; without this, the
                        // timeout would still fire ten seconds after the scan began and show an
                        // error while the lock is being operated.
                        mScanHandler.removeCallbacksAndMessages(null);
                        mScan.stopScan(BleDiagnoseScanActivity.this);
                        // The scan is stopped before the lock is operated, using the found
                        // device's address, the lock's instruction prefix and the chosen rise or
                        // drop type.
                        mDdtcBleOperModel.oper(device.getAddress(), mLockInfoModel.getInstructionPrefix(), mOperType);
                    }
                });
            }
        });

        mScanHandler = new Handler();

        mDdtcBleOperModel = new DdtcBleOperModel(new WeakReference<>(this),
                new DdtcBleOperModel.DdtcBleOperModelListener() {
                    @Override
                    public void onOperSuccess(String battery, String operType) {
                        // The RSSI saved at discovery is reported as text, and the callback's
                        // operType string fills the report's reason argument.
                        reportSuccess(BaseOperFragment.LOCK_RESULT.bleSuc, battery, String.valueOf(mRssi), operType);
                        showSuccess();
                    }

                    @Override
                    public void onOperFailed(String reason, String rssi) {
                        showError();
                    }
                }
        );

        mDdtcBleOperModel.setDdtcBleOperConnectListener(new DdtcBleOperModel.DdtcBleOperConnectListener() {
            @Override
            public void onConnected() {

            }
        });

    }

    /**
     * Each screen is created once and reused on every switch. All three retry screens restart the
     * same scan, and the failed screen receives the service phone number.
     */
    private void initFragments() {
        mBleDiagnoseScanningFragment = new BleDiagnoseScanningFragment();
        mBleDiagnoseRetryFragment = new BleDiagnoseRetryFragment();
        mBleDiagnoseRetryFragment.setBleDiagnoseRetryListener(new BleDiagnoseRetryFragment.BleDiagnoseRetryListener() {
            @Override
            public void onRetryClick() {
                retry();
            }
        });
        mBleDiagnoseHardFragment = new BleDiagnoseHardFragment();
        mBleDiagnoseHardFragment.setBleDiagnoseHardListener(new BleDiagnoseHardFragment.BleDiagnoseHardListener() {
            @Override
            public void onRetryClick() {
                retry();
            }
        });
        mBleDiagnoseBatteryFragment = new BleDiagnoseBatteryFragment();
        mBleDiagnoseBatteryFragment.setBleDiagnoseBatteryListener(new BleDiagnoseBatteryFragment.BleDiagnoseBatteryListener() {
            @Override
            public void onRetryClick() {
                retry();
            }
        });
        mBleDiagnoseFailedFragment = new BleDiagnoseFailedFragment();
        mBleDiagnoseFailedFragment.setPhoneNum(mPhoneNum);
        mBleDiagnoseSuccessFragment = new BleDiagnoseSuccessFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDdtcBleOperModel.initService(this);
        Fragment currentFragment = this.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Scanning starts by itself while the container is empty or the scanning screen is shown.
        // On other resumes the current screen stays as it is.
        if (currentFragment == null || currentFragment instanceof BleDiagnoseScanningFragment)
            startScan();
    }

    private void startScan() {
        // The first two characters of the lock id are dropped for the first argument, and the full
        // id is passed as the second; an id shorter than two characters makes substring throw.
        mScan.startScanDevice(this, mLockInfoModel.getLockId().substring(2), mLockInfoModel.getLockId());
        // Arms the timeout: if no matching lock is found within mScanTimeOut, scanning stops and
        // showError picks the next failure screen.
        mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mScan.stopScan(BleDiagnoseScanActivity.this);
                        showError();
                    }
                });
            }
        }, mScanTimeOut);
        showScanning();
    }

    private void showScanning() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.fragment_container);
        // On the first scan the container is empty, so the screen is added; later scans replace
        // whichever retry or result screen is showing.
        if (currentFragment == null) {
            fm.beginTransaction().add(R.id.fragment_container, mBleDiagnoseScanningFragment).commit();
        } else {
            fm.beginTransaction().replace(R.id.fragment_container, mBleDiagnoseScanningFragment).commit();
        }
    }

    private void showError() {
        LogUtil.e(this.getClass().toString(), "show error " + mRetryState.toString());
        // Example with a normal battery: the first error shows the Bluetooth retry screen, the
        // second the hardware screen, and the third the failed screen. With a low battery, the
        // first error shows the battery screen and the second the failed screen. Later errors keep
        // showing the failed screen.
        if (mRetryState == RetryState.normal) {
            if (mIsLockLowBattery) {
                showBatteryRetry();
            } else {
                showBleRetry();
            }
        } else if (mRetryState == RetryState.bleretry) {
            showHardRetry();
        } else if (mRetryState == RetryState.batteryretry) {
            showFailed();
        } else if (mRetryState == RetryState.hardretry) {
            showFailed();
        }
    }

    private void showBleRetry() {
        mRetryState = RetryState.bleretry;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mBleDiagnoseRetryFragment).commit();
    }

    private void showHardRetry() {
        mRetryState = RetryState.hardretry;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mBleDiagnoseHardFragment).commit();
    }

    private void showBatteryRetry() {
        // From the battery screen the next error goes straight to the failed screen, skipping the
        // hardware screen.
        mRetryState = RetryState.batteryretry;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mBleDiagnoseBatteryFragment).commit();
    }

    private void showFailed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mBleDiagnoseFailedFragment).commit();
    }

    private void showSuccess() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mBleDiagnoseSuccessFragment).commit();
    }

    private void reportSuccess(BaseOperFragment.LOCK_RESULT lockResult, String battery, String rssi, String reason) {

        // The report carries the lock id, operation type, Bluetooth method, result, battery, RSSI
        // and reason, with the time given as 14 digits from year to second in the default time
        // zone.
        ReportLockRequest req = new ReportLockRequest(this, mLockInfoModel.getLockId(), mOperType.toString(),
                BaseOperFragment.METHOD.ble.toString(), lockResult.toString(),
                battery, "online", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
                "0", rssi, reason);

        req.get(new IDataStatusChangedListener<ReportLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<ReportLockResponse> request, final ReportLockResponse data, int status, Throwable error) {
            }
        });
    }

    /**
     * Retrying keeps mRetryState, so a further failure moves past the screen the user retried
     * from.
     */
    private void retry() {
        startScan();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pairs with initService in onResume. The scan is stopped and the timeout cleared so no
        // error screen is pushed while the activity is paused; onResume restarts the scan only if
        // the scanning screen is still current.
        mDdtcBleOperModel.freeService(this);
        mScan.stopScan(this);
        mScanHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
