/*
 * Base activity that performs a rise or drop on a Bluetooth lock and reports the outcome to the
 * server. Subclasses supply the lock and react through the onBleOperSuccess, onBleOperFailed and
 * updateCurrentLock hooks. A subclass sets mCurrentLockInfo and calls operLock. The order reply,
 * or the offline check, starts a scan for the lock's address; a found device is connected, and on
 * connection the command is sent. Connection and command failures go to onConnectFailed, which may
 * retry or else report a failure, while a disconnect with a null or success reason reports
 * success. Shared fields such as mCurrentOperType, mRssi, mBattery and mRetryCount carry values
 * between these asynchronous steps, each handled on the UI thread.
 */
package com.ixrovel.ddtc.ownlocks;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.OrderLockRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.request.ReportLockRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.OrderLockResponse;
import com.ixrovel.ddtc.response.ReportLockResponse;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LockUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.BleOperModel;
import com.ixrovel.ddtcblesdk.DdtcBaseBleScan;
import com.ixrovel.ddtcblesdk.DdtcBleConst;
import com.ixrovel.ddtcblesdk.DdtcBleScanFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BaseOpLockActivity extends BaseActivity
    implements BleOperModel.BleOperModelListener
{
    protected static final String TAG = "BaseOpLockActivity";
    
    /**
     * Names are sent as text through toString in the report request and compared back
     * case-insensitively when its reply arrives.
     */
    public static enum LOCK_RESULT
    {
        bleSuc, bleLockMoveErr
    }
    
    /**
     * Its only constant's name is sent as the method field of both the order and the report
     * requests.
     */
    public static enum METHOD
    {
        ble
    }
    
    // 超时时间
    static final int mConnectTimeOut    = 20 * 1000;
    /**
     * Chosen by getTimeout for lock ids starting with "DP"; it equals the default here, so both
     * paths wait 20000 ms.
     */
    static final int mConnectDPTimeout  = 20 * 1000;
    /**
     * Used as the rise/drop command timeout and, multiplied by four, as the 20000 ms scan window
     * in startScan.
     */
    static final int mOperTimeOut       = 5 * 1000;
    /**
     * Timeout for the order request sent by operLock, 2000 ms.
     */
    static final int mOrderTimeOut      = 2 * 1000;
    
    /**
     * reconnect refuses only when mRetryCount exceeds this, so retries at counts 0, 1, 2 and 3
     * (four in all) happen before a failure is reported.
     */
    static final int mRetryMaxCount     = 3;
    
    protected BleOperModel mBleOperModel;
    
    protected OrderLockRequest mOrderLockRequest;
    
    /**
     * Kept so the report reply can read back the lock result it carried.
     */
    private ReportLockRequest mReportLockRequest;
    
    private RefreshUserInfoRequest mRefreshUserInfoRequest;
    // 当前操作锁信息
    protected LockInfoModel mCurrentLockInfo;
    // 当前操作类型
    protected DdtcBleConst.OperType mCurrentOperType = DdtcBleConst.OperType.rise;
    // 电量
    protected String mBattery = "10";
    
    /**
     * Phone battery level as a string, updated by mBroadcastReceiver and sent with every report.
     */
    protected String mMobileBattery = "0";
    // 蓝牙信号强度
    protected String mRssi;
    
    protected DdtcBaseBleScan mScan;
    
    /**
     * Non-null only while a scan timeout is pending; clearing it on device find or pause keeps the
     * timeout from reporting after the scan has ended.
     */
    protected Handler mScanHandler;
    // 重连次数
    protected int mRetryCount = 0;
    
    /**
     * Routes the order reply: an offline error falls back to orderLockOfflineProc, code "200"
     * starts the scan, four listed codes trigger a user info refresh, and anything else counts as
     * a refused order.
     */
    protected IDataStatusChangedListener<OrderLockResponse> mOrderLockListener =
        new IDataStatusChangedListener<OrderLockResponse>()
        {
            
            @Override
            public void onDataStatusChanged(
                BaseRequest<OrderLockResponse> dataModel,
                OrderLockResponse data,
                int dataStatus,
                Throwable error)
            {
                LogUtil.i(TAG, "onResponse..." + data);
                
                if (isOfflineError(error))
                {
                    UserInfoModel userInfo = UserInfoModel.getInstance();
                    if (!orderLockOfflineProc(userInfo, mCurrentOperType))
                    {
                    }
                }
                else if (data != null
                    && "200".equalsIgnoreCase(data.errNo))
                {
                    LogUtil.i(TAG,
                        "mOper..." + ((OrderLockRequest)dataModel).getOper());
                    startScan();
                }
                else if ((data != null && "408".equalsIgnoreCase(data.errNo))
                		|| (data != null && "444".equalsIgnoreCase(data.errNo))
                		|| (data != null && "416".equalsIgnoreCase(data.errNo))
                		|| (data != null && "446".equalsIgnoreCase(data.errNo)))
                {
                	refreshUserInfo();
                }
                else
                {
                	LogUtil.i(TAG,"dropFaildropFaildropFaildropFaildropFail");
                    // Any other reply, including a null one without an offline error, goes to
                    // errProc through the overridable orderLockFailed.
                    orderLockFailed(data);
                }
            }
        };
    private void refreshUserInfo()
    {
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
    }
    private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener =
            new IDataStatusChangedListener<LoginResponse>()
            {
                @Override
                public void onDataStatusChanged(
                    BaseRequest<LoginResponse> dataModel,
                    LoginResponse data,
                    int dataStatus,
                	Throwable error)
                {
                    // An offline error during the refresh is dropped, so neither errProc nor
                    // updateCurrentLock runs.
                    if (isOfflineError(error))
                    {
                    }
                    else if (data != null
                        && "200".equalsIgnoreCase(data.errNo))
                    {
                        UserInfoModel userInfo = UserInfoModel.getInstance();
                        // Resets the stored user and then fills it from the response, after which
                        // updateCurrentLock lets the subclass reload its lock.
                        userInfo.reset(getApplicationContext());
                        userInfo.setWithLoginResp(BaseOpLockActivity.this, data);
                        updateCurrentLock();
                    }
                    else
                    {
                        errProc(data);
                    }
                }
            };
            
    // 发送Ble连接信息到服务器
    private IDataStatusChangedListener<ReportLockResponse> mReportLockListener =
        new IDataStatusChangedListener<ReportLockResponse>()
        {
            
            @Override
            public void onDataStatusChanged(
                BaseRequest<ReportLockResponse> dataModel,
                ReportLockResponse data,
                int dataStatus,
                final Throwable error)
            {
                LogUtil.i(TAG, "onDataStatusChanged..." + data);
                // A null reply means no server result, so the hook and the statistics event follow
                // the locally recorded result; the extra text takes the form
                // <date>-<lockId>-<oper>-BLESUC or -BLEFAILED. mCurrentLockInfo must still be set
                // here.
                if (data == null)
                {
                    ReportLockRequest reportLock = mReportLockRequest;
                    // 结果统计
                    String extra = DateUtil.getSimpleDateString() + "-"
                        + mCurrentLockInfo.getLockId() + "-"
                        + reportLock.getOper() + "-";
                        
                    if (reportLock.getLockResult().equalsIgnoreCase(
                        LOCK_RESULT.bleSuc.toString()))
                    {
                        extra += "BLESUC";
                        onBleOperSuccess();
                    }
                    else
                    {
                        extra += "BLEFAILED";
                        onBleOperFailed(DdtcBleConst.BleResult.errUnkown, mRssi);
                    }
                    
                    StatService.onEvent(BaseOpLockActivity.this,
                        "OfflineReport",
                        extra,
                        1);
                    return;
                }
                // With a reply, the hook chosen still depends on the result that was sent, not on
                // the reply's content.
                if (mReportLockRequest != null
                    && mReportLockRequest.getLockResult().equalsIgnoreCase(
                        LOCK_RESULT.bleSuc.toString()))
                {
                    onBleOperSuccess();
                }
                else
                {
                    onBleOperFailed(DdtcBleConst.BleResult.errUnkown, mRssi);
                }
            }
        };
        
    // 监听手机电量
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // ACTION_BATTERY_CHANGED is sticky, so registering in onResume delivers the current
            // level at once; a missing level extra reads as 0.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
            {
                int level = intent.getIntExtra("level", 0);
                
                mMobileBattery = String.valueOf(level);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 初始化组件（ble服务通讯组件）
        mBleOperModel = new BleOperModel();
        // The activity is the model's listener, so every BLE callback below arrives here.
        mBleOperModel.setListener(this);
        
        mScan = DdtcBleScanFactory.createBleScan();
        // The scan listener must be attached before startScan can find a device.
        initScanListener();
    }
    
    @Override
    protected void onPause()
    {
    	// Disconnecting and destroying the service on every pause ends any operation in progress;
    	// onResume binds it again.
    	if(mBleOperModel != null){
	        mBleOperModel.disconnect();
	        mBleOperModel.destroyService(this);
    	}
        // Pairs with registerReceiver in onResume.
        unregisterReceiver(mBroadcastReceiver);
        
        if (mScan != null)
        {
            mScan.stopScan(this);
        }
        
        // Cancels a pending scan timeout so it cannot report after the activity leaves the
        // foreground.
        if (mScanHandler != null)
        {
            mScanHandler.removeCallbacksAndMessages(null);
            mScanHandler = null;
        }
        
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
        
        // Bound on each resume because onPause destroys the service.
        mBleOperModel.bindService(this);
    }
    
    void initScanListener()
    {
        mScan.setListener(new DdtcBaseBleScan.DdtcBleScanListener()
        {
            @Override
            public void onSpecDeviceFind(final BluetoothDevice device, final int rssi)
            {
                // Scan results are moved to the UI thread, where the timeout handler and the
                // shared fields are also used.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 停止扫描
                        mScan.stopScan(BaseOpLockActivity.this);
                        mRssi = String.valueOf(rssi);
                        // Cancelling the timeout stops the 20000 ms scan window from reporting
                        // notSearch for a device that has already been found.
                        if (mScanHandler != null)
                        {
                            mScanHandler.removeCallbacksAndMessages(null);
                            mScanHandler = null;
                        }
                        
                        // find device
                        new Handler().postDelayed(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                bleOp(device);
                                
                            }
                        }, 500);
                        
                    }
                });
            }

            @Override
            public void onDeviceFind(String name, String address, int rssi) {

            }
        });
    }
    
    /**
     * Offline fallback for an order. Returns false when there is no current lock, or shows a
     * no-network toast when LockUtil.isOfflineEnable is false for the user's locks while
     * isLockOwnerOrCredit is true for this lock; otherwise it starts the scan and returns true.
     */
    @SuppressLint("SimpleDateFormat")
    boolean orderLockOfflineProc(UserInfoModel info, DdtcBleConst.OperType op)
    {
        boolean suc = false;
        
        if (mCurrentLockInfo == null)
        {
            return suc;
        }
        
        // 获取离线开锁权限
        List<LockInfoModel> models = info.getAllLockInfoModels(getApplicationContext());
        // 无离线权限，且是锁主或授权用户
        if (!LockUtil.isOfflineEnable(models)
            && LockUtil.isLockOwnerOrCredit(mCurrentLockInfo.getLockId(), models))
        {
            ToastUtil.showToast(getApplicationContext(),
                "未检测到网络，请连接网络后重试");
            
        }
        else
        {
            // 锁ble开锁
             startScan();
            suc = true;
        }
        
        return suc;
    }
    
    /**
     * 开锁请求
     * 
     * @param operType
     */
    @SuppressLint("SimpleDateFormat")
    protected void operLock(final DdtcBleConst.OperType operType)
    {
        // mCurrentLockInfo must be set before calling, because it is dereferenced here and again
        // by the scan, connect and report steps.
        LogUtil.i(TAG, "在线模式...bleOp...lockid..." + mCurrentLockInfo.getLockId());
        
        // Stored before the request so the offline path, the rise/drop choice in onBleConnected
        // and the report all use this operation.
        mCurrentOperType = operType;
        mOrderLockRequest =
            new OrderLockRequest(this,
                operType.toString(),
                METHOD.ble.toString(),
                mCurrentLockInfo.getLockId());
                
        // 设置超时时间
        mOrderLockRequest.setTimeOut(mOrderTimeOut);
        mOrderLockRequest.get(mOrderLockListener);
    }
    
    /**
     * Subclasses can override this to handle a refused order; by default it goes to errProc.
     */
    protected void orderLockFailed(OrderLockResponse data)
    {
        errProc(data);
    }
    
    /**
     * Hook called after a successful user info refresh; the default does nothing and returns
     * false.
     */
    protected boolean updateCurrentLock()
    {
    	return false;
    }
    
    /**
     * 开启蓝牙弹框
     */
    protected void showOpenBluetoothDialog()
    {
        // 蓝牙close
        final OpenBluetoothDialog dialog = new OpenBluetoothDialog(this);
        
        // The cancel callback turns Bluetooth on and dismisses only when enableBluetooth returns
        // true; the confirm callback just dismisses.
        dialog.setClicklistener(new OpenBluetoothDialog.ClickListenerInterface()
        {
            @Override
            public void doConfirm()
            {
                dialog.dismiss();
            }
            
            @Override
            public void doCancel()
            {
                if (enableBluetooth())
                {
                    ToastUtil.showCustomToast(BaseOpLockActivity.this,
                        "成功打开蓝牙",
                        true);
                    dialog.dismiss();
                }
            }
        });
    }
    
    /**
     * 打开蓝牙
     * 
     * @return
     */
    private boolean enableBluetooth()
    {
        // Returns true as soon as enable() has been called on an adapter that is present; a null
        // BluetoothManager or a null adapter shows the unsupported toast and returns false.
        boolean isOpenSuc = false;
        
        BluetoothManager btMng =
            (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == btMng)
        {
            ToastUtil.showToast(BaseOpLockActivity.this, "您的设备不支持蓝牙4.0");
            return isOpenSuc;
        }
        
        BluetoothAdapter bleAdapter = btMng.getAdapter();
        if (null != bleAdapter)
        {
            bleAdapter.enable();
            isOpenSuc = true;
        }
        else
        {
            ToastUtil.showToast(BaseOpLockActivity.this, "您的设备不支持蓝牙4.0");
        }
        
        return isOpenSuc;
    }
    
    /**
     * Chooses the connect timeout from the lock id: "DP" at index 0 selects mConnectDPTimeout, and
     * any other id uses mConnectTimeOut; requires mCurrentLockInfo.
     */
    private int getTimeout()
    {
        int timeout = mConnectTimeOut;
        
        if (mCurrentLockInfo.getLockId().indexOf("DP") == 0)
        {
            timeout = mConnectDPTimeout;
        }
        
        return timeout;
    }
    
    
    /**
     * 扫描锁设备
     */
    private void startScan()
    {
        // Drops the first two characters of the lock id and formats the rest with StringUtil into
        // the address the scanner looks for; substring(2) throws for ids shorter than two
        // characters.
        String mac = StringUtil.getFormatMac(mCurrentLockInfo.getLockId()
            .substring(2));
            
        boolean isScanning = mScan.startScanDevice(this, mac,mCurrentLockInfo.getLockId());
        // If scanning cannot start, the subclass hook gets errBleNotOpen with rssi "0"; the
        // Runnable runs at once on the current thread and only posts the hook to the UI thread.
        if (!isScanning)
        {
            Runnable run = new Runnable()
            {
                @Override
                public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            
                            onBleOperFailed(DdtcBleConst.BleResult.errBleNotOpen, "0");
                        }
                    });
                }
            };
            run.run();
        }
        else
        {
            // Otherwise a timeout of mOperTimeOut * 4 = 20000 ms is armed; if no device is found
            // by then, battery and rssi are zeroed and bleLockMoveErr is reported with message
            // notSearch.
            mScanHandler = new Handler();
            mScanHandler.postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    mRssi = "0";
                    mBattery = "0";
                    mScan.stopScan(BaseOpLockActivity.this);
                    hideLoading();
                    reportLock(LOCK_RESULT.bleLockMoveErr,
                        mBattery,
                        mRssi,
                        "notSearch");
                }
            }, mOperTimeOut * 4);
        }
    }
    

    
    /**
     * 连接蓝牙设备
     * 
     * @param device
     */
    private void bleOp(BluetoothDevice device)
    {
        // A success return only resets the retry count, because the command itself is sent from
        // onBleConnected once the link is up.
        final DdtcBleConst.BleResult result = mBleOperModel.connect(device, getTimeout());
        if (result.equals(DdtcBleConst.BleResult.success))
        {
            mRetryCount = 0;
        }
        else
        {
            // A connect that fails to start goes straight to the subclass hook with that result
            // and bypasses the retry rules in onConnectFailed.
            Runnable run = new Runnable()
            {
              
                @Override
                public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onBleOperFailed(result, "0");
                        }
                    });
                }
            };
            run.run();
        }
    }
    
    /*************** ble operator *********************/
    // ble连接后
    @Override
    public void onBleConnected(final String rssi)
    {
        // 更新ui
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.e(getClass().toString(), "onBleConnected " + rssi);
                mRssi = rssi;
                // Passes the current lock's instruction prefix; any operation type other than rise
                // sends drop, each with the 5000 ms command timeout.
                String instructionPrefix = mCurrentLockInfo.getInstructionPrefix();
                if (mCurrentOperType == DdtcBleConst.OperType.rise)
                {
                    mBleOperModel.rise(instructionPrefix, mOperTimeOut);
                }
                else
                {
                    mBleOperModel.drop(instructionPrefix, mOperTimeOut);
                }
            }
        });
    }
    
    // ble连接失败
    @Override
    public void onBleConnectFailed(final String reason, final String rssi)
    {
        // Connection failures go through the same retry and report rules as command failures.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mRssi = rssi;
                onConnectFailed(reason, rssi);
            }
        });
    }
    
    // ble断开连接
    @Override
    public void onBleDisconnected(final String reason, final String rssi)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // 成功开锁不需要进行重连
                if (reason == null
                    || TextUtils.equals(reason, DdtcBleConst.BleResult.success.toString()))
                {
                    reportLock(LOCK_RESULT.bleSuc, mBattery, mRssi, reason);
                    return;
                }
                else
                {
                    mRssi = rssi;
                    onConnectFailed(reason, rssi);
                }
            }
        });
    }
    
    // ble操作成功，断开连接后上报结果
    @Override
    public void onBleOperSuccess(final String battery, final String instruction)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The battery is saved before disconnecting because the success report sent on the
                // disconnect callback reads mBattery.
                mBattery = battery;
                mBleOperModel.disconnect();
            }
        });
    }
    
    // ble操作失败
    @Override
    public void onBleOperFailed(final String reason, final String rssi)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mRssi = rssi;
                onConnectFailed(reason, rssi);
            }
        });
    }
    
    /**
     * Chooses between reconnecting and reporting bleLockMoveErr from the rssi and the reason.
     * Traces: rssi "-95" reports as too low; "-60" with a reconnectable reason calls reconnect and
     * reports only if it refuses; "-60" or "0" with any other reason reports at once; a positive
     * rssi reconnects only for a reconnectable reason. A null or non-numeric rssi throws inside
     * the try, is logged, and nothing is reported.
     */
    protected void onConnectFailed(final String reason, final String rssi)
    {
        try
        {
            Integer rssiValue = Integer.valueOf(rssi);
            Boolean isReconnect = BleOperModel.isNeedReconnect(reason);
            
            // 信号较弱反馈消息
            if (rssiValue > -90 && (rssiValue <= 0 || isReconnect))
            {
                if (rssiValue >= 0 && !isReconnect)
                {
                    reportLock(LOCK_RESULT.bleLockMoveErr, "0", mRssi, reason);
                }
                else
                {
                    if (isReconnect)
                    {
                        // 蓝牙连接尝试
                        Boolean reconnect = reconnect();
                        if (reconnect)
                        {
                        }
                        else
                        {
                            reportLock(LOCK_RESULT.bleLockMoveErr,
                                "0",
                                mRssi,
                                reason);
                        }
                    }
                    else
                    {
                        reportLock(LOCK_RESULT.bleLockMoveErr,
                            "0",
                            mRssi,
                            reason);
                    }
                }
            }
            else
            {
                LogUtil.e(getClass().toString(), "rssi is too low");
                
                reportLock(LOCK_RESULT.bleLockMoveErr, "0", mRssi, reason);
                
            }
            
        }
        catch (Exception e)
        {
            
            LogUtil.e(getClass().toString(), e.toString());
        }
    }
    
    /**
     * Refuses, resetting the count to 0, once mRetryCount exceeds mRetryMaxCount; otherwise it
     * reconnects to the address derived from the lock id rather than the scanned device and counts
     * the attempt. Trace: counts 0 to 3 each reconnect, and at 4 it returns false.
     */
    protected Boolean reconnect()
    {
        
        Boolean reConnect = false;
        if (mRetryCount > mRetryMaxCount)
        {
            mRetryCount = 0;
            return reConnect;
        }
        LogUtil.e(getClass().toString(), "reconnect");
        String mac =
            StringUtil.getFormatMac(mCurrentLockInfo.getLockId().substring(2));
            
        mBleOperModel.connect(mac, getTimeout());
        mRetryCount++;
        reConnect = true;
        
        return reConnect;
    }
    
    /**
     * Sends the outcome only when a current lock exists; otherwise nothing is sent and no hook
     * runs. The status field is always "online" and the time is local time as yyyyMMddHHmmss; the
     * reply goes to mReportLockListener.
     */
    @SuppressLint("SimpleDateFormat")
    private void reportLock(LOCK_RESULT lockResult,
        String battery,
        String rssi,
        String msg)
    {
        if (mCurrentLockInfo != null)
        {
            
            // A null phone battery is sent as "0".
            if (mMobileBattery == null)
            {
                mMobileBattery = "0";
            }
            LogUtil.e(getClass().toString(), "reportLock " + rssi + " " + msg);
            
            mReportLockRequest =
                new ReportLockRequest(this,
                    mCurrentLockInfo.getLockId(),
                    mCurrentOperType.toString(),
                    METHOD.ble.toString(),
                    lockResult.toString(),
                    battery,
                    "online",
                    new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
                    mMobileBattery,
                    rssi,
                    msg);
            mReportLockRequest.get(mReportLockListener);
        }
    }
    
    /**
     * Subclass hook called from the report reply when the result sent was bleSuc.
     */
    protected void onBleOperSuccess(){
        
    };
    /**
     * Subclass hook called from the report reply for any other result, and directly when a scan or
     * a connect cannot start; the listener overload that takes a String reason goes to
     * onConnectFailed instead.
     */
    protected void onBleOperFailed(DdtcBleConst.BleResult result, String rssi){
        
    }; // 供子类重写
}
