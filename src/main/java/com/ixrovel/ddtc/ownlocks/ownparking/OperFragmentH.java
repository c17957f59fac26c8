/*
 * Drives the "my parking space" screen for the user's current lock, choosing among ground-lock and
 * rotary-garage layouts for normal, rented-out, renter-held and overtime states. Lock data lives
 * in the UserInfoModel singleton: network replies refresh it, then updateLockInfo re-picks
 * mCurrentLockInfo and updateOperLayout redraws, and every caller runs those two in that order.
 * Raise and drop go through the base class's Bluetooth flow. The shared loading dialog moves from
 * scan to connect to operate as each callback arrives, and RSSI-based retry dialogs appear on
 * failure. Rotary entry and exit take a location fix and post the coordinates, then count down on
 * a Handler while polling the garage status, and any unfinished seconds are handed to a service on
 * pause.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.entity.LockRentableStatus;
import com.ixrovel.ddtc.entity.RotaryLockOperAttr;
import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.BaseOperFragment;
import com.ixrovel.ddtc.ownlocks.BleLoadingDlgFragment;
import com.ixrovel.ddtc.ownlocks.FinishInfoActivity;
import com.ixrovel.ddtc.ownlocks.NetConnectDialog;
import com.ixrovel.ddtc.ownlocks.OpOtherLockDialog;
import com.ixrovel.ddtc.ownlocks.RentOutStopDialog;
import com.ixrovel.ddtc.ownlocks.RentRewardDialog;
import com.ixrovel.ddtc.ownlocks.SelectLocksPopupWindow;
import com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanActivity;
import com.ixrovel.ddtc.ownlocks.bleerror.BleHighDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleLowDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleNoDlgFragment;
import com.ixrovel.ddtc.ownlocks.bleerror.BleRetryErrorDlgFragment;
import com.ixrovel.ddtc.rent.locks.CountDownServiceForH;
import com.ixrovel.ddtc.request.MakeRentableRequest;
import com.ixrovel.ddtc.request.MakeUnRentableRequest;
import com.ixrovel.ddtc.request.OperRotaryLockRequest;
import com.ixrovel.ddtc.request.QueryAreaServiceInfoRequest;
import com.ixrovel.ddtc.request.QueryLockInfoRequest;
import com.ixrovel.ddtc.request.QueryRentableRecordsRequest;
import com.ixrovel.ddtc.request.QueryRotaryLockStatusRequest;
import com.ixrovel.ddtc.request.QueryShareLockStateRequest;
import com.ixrovel.ddtc.request.QueryWithDrawableMoneyRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.response.OperRotaryLockResponse;
import com.ixrovel.ddtc.response.QueryAreaServiceInfoResponse;
import com.ixrovel.ddtc.response.QueryLockInfoResponse;
import com.ixrovel.ddtc.response.QueryRentableRecordsResponse;
import com.ixrovel.ddtc.response.QueryRotaryLockStatusResponse;
import com.ixrovel.ddtc.response.QueryShareLockStateResponse;
import com.ixrovel.ddtc.response.QueryWithDrawableMoneyResponse;
import com.ixrovel.ddtc.search.map.UnBillActivity;
import com.ixrovel.ddtc.usercenter.homepage.RentRecordMoneyUtil;
import com.ixrovel.ddtc.usercenter.income.RentIncomeActivity;
import com.ixrovel.ddtc.usercenter.locks.AddRemoteCtrlDialogFragment;
import com.ixrovel.ddtc.usercenter.locks.LockAuthActivity;
import com.ixrovel.ddtc.usercenter.locks.req.QueryLockFeatureReq;
import com.ixrovel.ddtc.usercenter.locks.resp.LockFeature;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockFeatureResp;
import com.ixrovel.ddtc.usercenter.locksnew.CompleteParkingActivity;
import com.ixrovel.ddtc.usercenter.setting.OpModel;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LockUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.MapUtil;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBleConst;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A single onClick dispatches on view id for every control that initView wires, so adding a
 * clickable view needs both a setOnClickListener call there and a case here.
 */
public class OperFragmentH extends BaseOperFragment implements View.OnClickListener {
    //倒计时的key
    private static String COUNT_DOWN_H = "count_down_h";
    /**
     * 广告点击监听
     */
    private QueryAdsListener adsListener;
    @Bind(R.id.btn_drop)
    Button mBtnDrop;
    //立体车库进入/驶出
    @Bind(R.id.btn_rotary_parking)
    Button mBtnInOrOut;
    /**
     * Rotary rent button; it is disabled when an enter or leave request succeeds and re-enabled
     * when the countdown expires or a status poll confirms the move, so renting cannot start
     * mid-move.
     */
    @Bind(R.id.btn_rotary_rent)
    Button mBtnRotaryRent;
    //停车超时占用
    @Bind(R.id.btn_rotary_timeout)
    Button mBtnRotaryTimeout;
    @Bind(R.id.btn_rise)
    Button mBtnRise;
    /**
     * The text of this button doubles as state: onClick acts only when it reads "停止出租" (stop
     * renting), which only the owner branches of showRotaryNotRent and showLockNotRent set.
     */
    @Bind(R.id.btn_lock_renting_and_norent)
    Button mBtnLockRentingAndNoRent;
    @Bind(R.id.layout_lock_normal)
    LockNormal mLockNormal;
    @Bind(R.id.layout_lock_rent)
    LockRent mLockRent;
    @Bind(R.id.layout_rotary_normal)
    RotaryNormal mRotaryNormal;
    @Bind(R.id.layout_rotary_rent)
    RotaryRent mRotaryRent;
    @Bind(R.id.tv_community_name)
    TextView mTvCommunityName;
    @Bind(R.id.tv_floor)
    TextView mTvFloor;
    @Bind(R.id.tv_position)
    TextView mTvPos;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ll_title)
    LinearLayout mLlTitle;
    @Bind(R.id.rl_lock_rise_drop)
    RelativeLayout mRlLockRiseDrop;
    @Bind(R.id.iv_ad)
    ImageView mIvAd;
    @Bind(R.id.tv_income)
    TextView mTvIncome;
    @Bind(R.id.ll_income)
    LinearLayout mLlIncome;
    @Bind(R.id.layout_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The lock the screen shows and operates on; almost every method dereferences it without a
     * null check. It is set by initLockInfo and updateLockInfo, and after a selection in
     * onActivityResult.
     */
    private LockInfoModel mCurrentLockInfo;

    /**
     * 定位失败提示框
     */
    private AlertDialog dialog;
    // 故障联系电话
    private String mPhoneNum = "400-000-0000";
    /**
     * One loading dialog instance is reused for every rise, drop and retry, and the BLE callbacks
     * advance it only while it is resumed.
     */
    private BleLoadingDlgFragment mBleLoadingDlgFragment;
    /**
     * Starts false, so the remote-control menu item stays hidden until queryLockFeature reports
     * the 433 feature or gets no reply.
     */
    private Boolean mIsRemoteAvailable = false;
    /**
     * Counts Bluetooth retries of the current operation; a failure with a count of one or more
     * opens the diagnose dialog, which resets it to zero, as does a successful operation.
     */
    protected int mRetryCount = 0;
    private AddRemoteCtrlDialogFragment mAddRemoteCtrlDialogFragment;
    private GuideListener guideListener;
    /**
     * Screen height in pixels, used as a scale against 667 to place the guide layer and the
     * rise/drop buttons.
     */
    private int mWindowHeight;
    /**
     * Written by the rent-end picker's confirm callback just before sendRentRequest reads it as
     * the rent end time.
     */
    private Date mDateSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate runs first so the fragment is set up before this class builds its own
        // state.
        super.onCreate(savedInstanceState);
        mBleLoadingDlgFragment = new BleLoadingDlgFragment();
        setHasOptionsMenu(true);

        // Must run before any layout method that uses mWindowHeight; onCreate precedes
        // onCreateView, so the height is ready when updateOperLayout first computes margins.
        initWindowHight();

        // Registers the location listener once; the client is only started later by a tap on the
        // rotary enter/leave button.
        initBDLoc();
    }

    private void initWindowHight() {
        //获取当前屏幕的大小
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        mWindowHeight = metrics.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oper_h, container, false);
        // Binding has to come first, because every init call below touches the @Bind views and
        // they stay null until bind runs.
        ButterKnife.bind(this, view);

        initToolBar();

        initSwipe();
        initView();
        // Picks the starting lock before any request callback can call updateOperLayout, which
        // dereferences mCurrentLockInfo.
        initLockInfo();
        initParkingState();
        return view;
    }

    //初始化标题栏
    private void initToolBar() {
        mToolbar.setTitle("我的车位");
        mToolbar.inflateMenu(R.menu.menu_oper);
        // The handler returns false for every item, so the click is also left to other handlers;
        // each id maps to switching locks, the rental-reminder flow or the remote dialog.
        mToolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_change) {
                            switchLock();
                        } else if (item.getItemId() == R.id.rental_remind) {
                            gotoApplyForRent();
                        } else if (item.getItemId() == R.id.action_remote) {
                            showRemoteController();
                        }
                        return false;
                    }
                });
        //遥控器菜单项
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_remote);
        // mIsRemoteAvailable is still false when the view is first built, so the item starts
        // hidden; queryLockFeature flips it later.
        if (mIsRemoteAvailable) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        // The remote-control dialog is created once per view. Tapping add starts a Bluetooth learn
        // operation, and the base class reports the outcome through onBleLearnSuccess or
        // onBleLearnFailed, which forward to this dialog.
        mAddRemoteCtrlDialogFragment = new AddRemoteCtrlDialogFragment();
        mAddRemoteCtrlDialogFragment.setAddRemoteCtrlListener(new AddRemoteCtrlDialogFragment.AddRemoteCtrlListener() {
            @Override
            public void onAddClick() {
                oper(DdtcBleConst.OperType.learn);
            }

            @Override
            public String getLockId() {
                // Read when the dialog asks, so it always reflects the lock current at that moment
                // rather than at creation.
                return mCurrentLockInfo.getLockId();
            }

            @Override
            public void onAddReportFinish() {

            }
        });
        mAddRemoteCtrlDialogFragment.setBaseExFragmentListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                OperFragmentH.this.onDefaultErrorProc(resp);
            }
        });
    }

    /**
     * Visibility follows mIsRemoteAvailable alone; callers set the flag first and then call this.
     */
    private void showRemoteItem() {
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_remote);
        if (mIsRemoteAvailable) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }

    //显示与否由mIsRemoteAvailable决定
    private void hideRemoteItem() {
        // Delegates to showRemoteItem, so whether the item hides depends on mIsRemoteAvailable and
        // not on the method name.
        showRemoteItem();
    }

    //显示遥控器
    private void showRemoteController() {
        mAddRemoteCtrlDialogFragment.show(getChildFragmentManager(), mAddRemoteCtrlDialogFragment.getTag());
    }

    //跳转到申请出租
    private void gotoApplyForRent() {
        // Renting is reserved for the lock's owner; users on an authorized lock get a toast and
        // nothing else happens.
        if (!isUsingOwnLock()) {
            ToastUtil.showToast(getActivity(), "您是被授权用户，没有出租车位权限");
            return;
        }

        // A lock whose rentable flag is "Y" opens the reminder screen with the area name and a
        // storey-plus-area-code label; any other flag starts the finish-info flow.
        if (isCurrentLockRentable()) {
            Intent intent = new Intent(getActivity(), RentableRemindActivity.class);
            intent.putExtra("areaName", mCurrentLockInfo.getAreaName());
            intent.putExtra("story", StringUtil.setStoreyString(mCurrentLockInfo.getStorey()) + mCurrentLockInfo.getAreaCode());
            startActivity(intent);
        } else {
            gotoFinishInfo();
        }
    }

    void gotoFinishInfo() {
        // 走完善车位信息流程
        QueryShareLockStateRequest mQueryShareLockRequest = new QueryShareLockStateRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
        // Replies 613, 610 and 611 open FinishInfoActivity with the reply; 200 and 612 close the
        // loading state and do nothing else; any other reply, including none, goes to the default
        // error handling.
        mQueryShareLockRequest.get(new IDataStatusChangedListener<QueryShareLockStateResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryShareLockStateResponse> data, QueryShareLockStateResponse response, int dataStatus, Throwable e) {
                //隐藏加载页面
                hideLoading();

                if (response != null && "200".equalsIgnoreCase(response.errNo)) {

                } else if (response != null && "613".equalsIgnoreCase(response.errNo)) {
                    queryShareLockStateSuccess(response);

                } else if (response != null && "610".equalsIgnoreCase(response.errNo)) {
                    queryShareLockStateSuccess(response);

                } else if (response != null && "612".equalsIgnoreCase(response.errNo)) {

                } else if (response != null && "611".equalsIgnoreCase(response.errNo)) {
                    queryShareLockStateSuccess(response);

                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
        //显示加载页面
        sendLoadingMsg();
    }

    /**
     * Passes the whole reply as a Serializable extra under "key_share_state", so
     * FinishInfoActivity gets the share state without a second query.
     */
    void queryShareLockStateSuccess(QueryShareLockStateResponse resp) {
        Intent intent = new Intent(getActivity(), FinishInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_share_state", resp);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void switchLock() {

        // The user info is refreshed first so the picker lists current locks; with no reply it
        // falls back to the locally stored list.
        showLoading();
        //刷新用户信息后再切换车位
        RefreshUserInfoRequest req = new RefreshUserInfoRequest(getActivity());
        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                            Throwable e) {
                //隐藏加载框
                hideLoading();
                if (response == null) {
                    //无响应时用本地的车位列表
                    gotoSwitch();
                } else if (TextUtils.equals(response.errNo, "200")) {
                    UserInfoModel userInfo = UserInfoModel.getInstance();
                    // The stored infos are reset before the login reply is applied, so locks
                    // absent from the reply do not linger in the local list.
                    userInfo.resetInfos(getActivity());
                    userInfo.setWithLoginResp(getActivity(), response);
                    gotoSwitch();
                } else {
                    // LockUtil.lockToast gets the first chance at the error code, and the default
                    // handling runs only when it returns false.
                    if (!LockUtil.lockToast(getActivity(), response.errNo)) {
                        onDefaultErrorProc(response);
                    }
                }
            }
        });
    }

    private void gotoSwitch() {
        // Switching needs at least two locks in the combined list; a null or one-item list only
        // shows a toast.
        if (UserInfoModel.getInstance().getAllLockInfoModels(getActivity()) == null || UserInfoModel.getInstance().getAllLockInfoModels(getActivity()).size() < 2) {
            ToastUtil.showToast(getActivity(), R.string.text_only_one_lock);
        } else {
            //进入车位选择
            startActivityForResult(new Intent(getActivity(), SelectLocksPopupWindow.class), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so the current lock stays as it was.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("lockId")) {
            String selectLockId = data.getExtras().getString("lockId");

            // 将选中的车位设为本地当前使用的车位
            initLockInfoModelById(selectLockId);
            // 更新车位
            mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(getActivity());
        }
    }

    /**
     * 通过车位id初始化当前车位信息
     */
    private void initLockInfoModelById(String lockId) {
        // Owned locks are searched before authorized ones and the first id match is stored as the
        // using lock; when neither list holds the id, nothing changes.
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        //当前车位集合
        List<LockInfoModel> lockList = userInfoModel.getLockInfos(getActivity());

        if (lockList != null) {
            for (LockInfoModel lock : lockList) {
                if (TextUtils.equals(lock.getLockId(), lockId)) {
                    userInfoModel.setUsingLockInfoModel(getActivity(), lock);
                    return;
                }
            }
        }

        //授权车位列表
        List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos(getActivity());

        if (creditLocks != null) {
            for (LockInfoModel lock : creditLocks) {
                if (TextUtils.equals(lock.getLockId(), lockId)) {
                    userInfoModel.setUsingLockInfoModel(getActivity(), lock);
                    return;
                }
            }
        }
    }

    private void initSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, and the three requests below send their own
                // loading messages instead.
                mSwipeRefreshLayout.setRefreshing(false);
                //获得余额
                queryWithdrawableMoney();
                //刷新车位列表接口
                refreshUserInfo();
                //查询车锁状态更新
                queryLockInfo();
            }
        });
    }

    private void queryLockInfo() {
        sendLoadingMsg();
        QueryLockInfoRequest req = new QueryLockInfoRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
        // Both a missing reply and a successful one redraw from the locally stored lock list; the
        // reply body itself is not read here.
        req.get(new IDataStatusChangedListener<QueryLockInfoResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryLockInfoResponse> data, QueryLockInfoResponse response,
                                            int dataStatus, Throwable e) {
                hideLoading();
                if (response == null) {
                    //无响应时用本地车位列表更新界面
                    updateLockInfo();
                    updateOperLayout();
                } else {
                    try {
                        if (BaseResponse.isOk(response)) {
                            updateLockInfo();
                            updateOperLayout();
                        } else {
                            onDefaultErrorProc(response);
                        }
                    } catch (Exception e1) {
                        // Any exception during the redraw is printed and swallowed, so the screen
                        // keeps its previous state.
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        mBtnRise.setOnClickListener(this);
        mBtnDrop.setOnClickListener(this);
        mBtnLockRentingAndNoRent.setOnClickListener(this);
        mBtnRotaryRent.setOnClickListener(this);
        mBtnInOrOut.setOnClickListener(this);
        mBtnRotaryTimeout.setOnClickListener(this);
        mLlTitle.setOnClickListener(this);
        mIvAd.setOnClickListener(this);
        mLlIncome.setOnClickListener(this);
    }

    private void initLockInfo() {
        // Prefers the lock stored as in use; failing that it takes the first of all locks. An
        // empty or missing list is only logged, which leaves mCurrentLockInfo null.
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(getActivity());
        if (mCurrentLockInfo == null) {
            try {
                mCurrentLockInfo = UserInfoModel.getInstance().getAllLockInfoModels(getActivity())
                        .get(0);
            } catch (Exception e) {
                LogUtil.e(getClass().toString(), e.toString());
            }
        }
    }

    //初始化出租布局回调接口
    private void initParkingState() {
        // Both rent panels ask for the lock through getCurLockInfoModel at call time, so they
        // follow later lock switches without being rebound.
        mLockRent.setLockRentListener(new LockRent.LockRentListener() {
            @Override
            public LockInfoModel getCurLockInfoModel() {
                return mCurrentLockInfo;
            }

            @Override
            public void call() {
                // Dialing is skipped when there is no lock, no renter or no renter phone number,
                // so no empty "tel:" URI is ever built.
                if (mCurrentLockInfo == null || mCurrentLockInfo.getRenterInfo() == null || mCurrentLockInfo.getRenterInfo().phoneNum == null) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCurrentLockInfo.getRenterInfo().phoneNum));
                startActivity(intent);
            }
        });

        mRotaryRent.setRotaryRentListener(new RotaryRent.RotaryRentListener() {
            @Override
            public LockInfoModel getCurLockInfoModel() {
                return mCurrentLockInfo;
            }

            @Override
            public void call() {
                if (mCurrentLockInfo == null || mCurrentLockInfo.getRenterInfo() == null || mCurrentLockInfo.getRenterInfo().phoneNum == null) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCurrentLockInfo.getRenterInfo().phoneNum));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新用户信息与车位信息
        refreshUserInfo();
        // 查询账户余额
        queryWithdrawableMoney();
        // 查询故障联系电话
        queryServiceInfo();
        //恢复未完成的倒计时
        updateCountDown();
    }

    //检查是否需要显示引导层
    private void checkGuide() {
        // The guide is considered only for an owned ground lock that is rentable and only until
        // the "has_show" preference is set; records are queried from offset "0" with a page of
        // "10".
        if (isUsingOwnLock() && TextUtils.equals(mCurrentLockInfo.getLockType(), "normal") &&
                TextUtils.equals(mCurrentLockInfo.getRentableFlag(), "Y") && !PrefUtil.getBoolean(getActivity(), "has_show")) {
            // 查询出租车位申请信息
            QueryRentableRecordsRequest mRequest = new QueryRentableRecordsRequest(getActivity(),
                    UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId(), "0", "10");
            mRequest.get(new IDataStatusChangedListener<QueryRentableRecordsResponse>() {
                @Override
                public void onDataStatusChanged(BaseRequest<QueryRentableRecordsResponse> data, QueryRentableRecordsResponse response, int dataStatus,
                                                Throwable e) {
                    if (response != null && TextUtils.equals(response.errNo, "200")) {

                        if (response.rentableRecords == null || response.rentableRecords.size() == 0) {
                            //显示引导层，按屏幕高度计算位置
                            int delHeight = mWindowHeight * 160 / 667;
                            // guideListener is called without a null check, so setGuideListener
                            // must have run before a successful reply arrives.
                            guideListener.operGuide(delHeight);
                            //记录已经展示过
                            PrefUtil.setBoolean(getActivity(), "has_show", true);
                        }
                        else {
                            // Once records exist the guide is never needed, so the flag is set
                            // without showing it.
                            PrefUtil.setBoolean(getActivity(), "has_show", true);
                        }
                    } else {
                        onDefaultErrorProc(response);
                    }
                }
            });
        }
    }


    /**
     * 进入页面时恢复未完成的倒计时
     */
    private void updateCountDown() {
        //每次回到页面后，先停止这个服务
        CountDownServiceForH.stopService(getActivity());
        // A null value means no countdown is pending. onPause clears this value before handing the
        // remaining seconds to the service, which is stopped just above.
        Integer count = CountDownNum.getInstance().getNumH();
        if (count != null) {
            if (mInOrOut == null) {
                // After the fragment is rebuilt, the direction is recovered from the garage state:
                // "unused" means the user was entering, anything else leaving.
                mInOrOut = TextUtils.equals(mCurrentLockInfo.getRotaryLockStatusModel().state, "unused") ? "in" : "out";
            }
            // Zero means the time ran out while away, so the final status is checked once; a
            // positive value resumes ticking from that many seconds.
            if (count == 0) {
                queryRotaryLockStatusAfterCountDown();
            } else if (count > 0) {
                startTimer(count);
            }
        }

    }

    private void queryWithdrawableMoney() {
        sendLoadingMsg();
        QueryWithDrawableMoneyRequest mWithDrawableRequest = new QueryWithDrawableMoneyRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()));
        mWithDrawableRequest.get(new IDataStatusChangedListener<QueryWithDrawableMoneyResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryWithDrawableMoneyResponse> data, QueryWithDrawableMoneyResponse response, int dataStatus,
                                            Throwable e) {
                if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                    //更新UI显示钱数
                    if (response.money != null) {
                        // The reply is in fen, the hundredth unit of a yuan; "1234" becomes 12.34
                        // and shows as "我的收入：12.34元".
                        float f = Float.valueOf(response.money) / 100;
                        mTvIncome
                                .setText(String.format("我的收入：%.2f元", Float.valueOf(response.money) / 100));
                        LogUtil.i("aaa" , "我的收入 单位分：" + response.money);
                    }
                }
                else {
                    onDefaultErrorProc(response);
                }
            }
        });
    }

    private void refreshUserInfo() {
        sendLoadingMsg();

        RefreshUserInfoRequest req = new RefreshUserInfoRequest(getActivity());
        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                            Throwable e) {
                // The reply is handled only after the loading state clears, so every branch below
                // starts with the loading indicator hidden.
                hideLoading();
                if (response == null) {
                    //无响应时用本地车位列表更新界面
                    updateLockInfo();
                    updateOperLayout();
                } else {
                    try {
                        if (BaseResponse.isOk(response)) {
                            //刷新用户信息与车位信息
                            updateUserInfoModel(response.userInfo);
                            updateLockInfo();
                            updateOperLayout();

                            //检查是否需要显示引导层
                            checkGuide();
                            //查询车锁功能
                            queryLockFeature();
                        } else {
                            onDefaultErrorProc(response);
                        }
                    } catch (Exception e1) {
                        LogUtil.e(getClass().toString(), e1.toString());
                    }
                }
            }
        });
    }

    private void queryLockFeature() {
        // Authorized users never get the remote item; the call below only hides it if
        // mIsRemoteAvailable is already false.
        if (!isUsingOwnLock()) {
            //不是自己的锁就不需要显示遥控器
            hideRemoteItem();
        } else {
            //查询车锁功能
            QueryLockFeatureReq req = new QueryLockFeatureReq(getActivity(),
                    UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
            req.get(new IDataStatusChangedListener<QueryLockFeatureResp>() {
                @Override
                public void onDataStatusChanged(BaseRequest<QueryLockFeatureResp> data, QueryLockFeatureResp response, int dataStatus,
                                                Throwable e) {
                    hideLoading();
                    // A missing reply counts as available, so the remote item appears when the
                    // network fails.
                    if (response == null) {//无响应也显示
                        mIsRemoteAvailable = true;
                        showRemoteItem();
                    } else if (TextUtils.equals("200", response.errNo)) {
                        // Only the lockFeature.f433 value decides availability, compared with the
                        // string of LockFeatureValue.YES.
                        if (TextUtils.equals(response.lockFeature.f433, LockFeature.LockFeatureValue.YES.getValue())) {
                            mIsRemoteAvailable = true;
                            showRemoteItem();
                        } else {
                            mIsRemoteAvailable = false;
                            hideRemoteItem();
                        }
                    } else {
                        onDefaultErrorProc(response);
                    }
                }
            });
            // The loading message is sent after the request starts, and the callback hides it.
            sendLoadingMsg();
        }
    }

    private void queryServiceInfo() {
        QueryAreaServiceInfoRequest req = new QueryAreaServiceInfoRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getAreaId());
        req.get(new IDataStatusChangedListener<QueryAreaServiceInfoResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryAreaServiceInfoResponse> data,
                                            QueryAreaServiceInfoResponse response, int dataStatus, Throwable e) {
                try {
                    if (response != null && TextUtils.equals(response.errNo, "200")) {
                        // A non-null phone number is cached in preferences; a null one, or an
                        // error reply, falls back to the last cached number, which may itself be
                        // absent.
                        mPhoneNum = response.serviceInfo.phoneNum;
                        if (mPhoneNum != null) {
                            PrefUtil.saveObject(getActivity(), "service_info_phone", mPhoneNum);
                        } else {
                            mPhoneNum = (String) PrefUtil.readObject(getActivity(), "service_info_phone");
                        }
                    } else {
                        onDefaultErrorProc(response);
                        mPhoneNum = (String) PrefUtil.readObject(getActivity(), "service_info_phone");
                    }
                } catch (Exception e1) {

                }

            }
        });
    }

    //更新用户的车位列表信息
    private void updateUserInfoModel(UserInfo newUserInfo) {
        // A reply without user info leaves the stored model untouched, so the later redraw uses
        // the existing list.
        if (newUserInfo != null) {
            UserInfoModel userInfo = UserInfoModel.getInstance();
            userInfo.resetInfos(getActivity());
            userInfo.setWithLoginResp(getActivity(), newUserInfo);
        }
    }

    /**
     * 更新当前车位信息
     */
    private void updateLockInfo() {
        List<LockInfoModel> lockInfos = UserInfoModel.getInstance().getAllLockInfoModels(getActivity());
        // With no current lock the first one in the list is taken; an empty or null list leaves it
        // null and returns.
        if (mCurrentLockInfo == null) {
            if (lockInfos == null || lockInfos.size() == 0) {
                return;
            }
            mCurrentLockInfo = lockInfos.get(0);
        }
        for (int i = 0; i < lockInfos.size(); i++) {
            // Matches on lock id ignoring case and swaps in the fresh object, so the rest of the
            // screen reads updated state rather than the stale instance.
            if (lockInfos.get(i).getLockId().equalsIgnoreCase(mCurrentLockInfo.getLockId())) {
                mCurrentLockInfo = lockInfos.get(i);
                return;
            }
        }
        //列表中找不到当前车位时取第一个
        mCurrentLockInfo = lockInfos.get(0);
    }

    /**
     * 更新车位操作布局
     */
    void updateOperLayout() {
        // The header always shows area name, storey and area code; when lockType is null only the
        // header updates and the panels keep their previous state.
        mTvCommunityName.setText(mCurrentLockInfo.getAreaName());
        mTvFloor.setText(StringUtil.setStoreyString(mCurrentLockInfo.getStorey()));
        mTvPos.setText(mCurrentLockInfo.getAreaCode());

        //读取lock的类型是地锁还是立体车库
        String lockType = mCurrentLockInfo.getLockType();
        if (lockType != null) {
            // Four layouts per lock type come from two tests: rentable with a renter means rented,
            // rentable without one means listed, not rentable with a renter means overtime, and
            // neither means normal use.
            if (lockType.equals("rotary")) {//立体车库
                if (isRentable()) {//是否处于出租状态
                    //租用人是否存在
                    if (mCurrentLockInfo.getRenterInfo() != null)
                        showRotaryHasRent();
                    else
                        showRotaryNotRent();
                } else {
                    if (mCurrentLockInfo.getRenterInfo() != null) {
                        showRotaryOverTime();
                    } else
                        showRotaryNormalUI();
                }
            } else {//地锁
                if (isRentable()) {//是否处于出租状态
                    //租用人是否存在
                    if (mCurrentLockInfo.getRenterInfo() != null) {
                        showLockHasRent();
                    } else {
                        showLockNotRent();
                    }
                } else {
                    if (mCurrentLockInfo.getRenterInfo() != null) {
                        showLockOverTime();
                    } else
                        showLockNormalUI();
                }
            }
        }
    }

    /**
     * 立体出租的界面
     */
    void showRotaryHasRent() {
        // Every show method sets the visibility of all nine panels and buttons, so the result
        // never depends on which layout was shown before.
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.GONE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.VISIBLE);
        mBtnLockRentingAndNoRent.setVisibility(View.VISIBLE);
        mRlLockRiseDrop.setVisibility(View.GONE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        mBtnRotaryTimeout.setVisibility(View.GONE);

        // Non-owners see the renting message and owners the rented message; the button stays gray
        // with no action, since onClick only reacts to the stop-renting text.
        if (!isUsingOwnLock()) {
            mBtnLockRentingAndNoRent.setText("出租期间不能操作车位");
        } else {
            mBtnLockRentingAndNoRent.setText("被租用期间不能操作车位");
        }

        mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_gray);
        mRotaryRent.setHasRent();

    }

    /**
     * 立体未出租的界面
     */
    void showRotaryNotRent() {
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.GONE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.VISIBLE);
        mBtnLockRentingAndNoRent.setVisibility(View.VISIBLE);
        mRlLockRiseDrop.setVisibility(View.GONE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        mBtnRotaryTimeout.setVisibility(View.GONE);

        // Only the owner gets an active blue "停止出租" (stop renting) button; an authorized user sees
        // a gray, inert one.
        if (!isUsingOwnLock()) {
            mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_gray);
            mBtnLockRentingAndNoRent.setText("出租期间不能操作车位");
        } else {
            mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_blue);
            mBtnLockRentingAndNoRent.setText("停止出租");
        }
        mRotaryRent.setNotRent();
    }

    /**
     * 立体超时占用的界面
     */
    void showRotaryOverTime() {
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.GONE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.VISIBLE);
        mBtnLockRentingAndNoRent.setVisibility(View.GONE);
        mRlLockRiseDrop.setVisibility(View.GONE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        // Only the timeout button is shown here; its onClick compares its text with the "unused"
        // description before picking a dialog.
        mBtnRotaryTimeout.setVisibility(View.VISIBLE);

        mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_blue);
        mBtnLockRentingAndNoRent.setText("停车");
        mRotaryRent.setOverTimerRent();
    }

    /**
     * 立体正常使用的界面
     */
    void showRotaryNormalUI() {
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.GONE);
        mRotaryNormal.setVisibility(View.VISIBLE);
        mRotaryRent.setVisibility(View.GONE);
        mBtnLockRentingAndNoRent.setVisibility(View.GONE);
        mRlLockRiseDrop.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.VISIBLE);
        mBtnRotaryTimeout.setVisibility(View.GONE);

        // Only the owner sees the rotary rent button, next to the enter/leave button.
        if (!isUsingOwnLock()) {
            mBtnRotaryRent.setVisibility(View.GONE);
        } else {
            mBtnRotaryRent.setVisibility(View.VISIBLE);
        }

        // The enter/leave label comes from the garage state, and startLocation later reads this
        // label back to decide between "in" and "out".
        if (mCurrentLockInfo.getRotaryLockStatusModel().state.equals("unused")) {
            mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.unused.getDesc());
        } else {
            mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
        }
    }

    /**
     * 地锁有人租用的界面
     */
    void showLockHasRent() {
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.VISIBLE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.GONE);
        mBtnLockRentingAndNoRent.setVisibility(View.VISIBLE);
        mRlLockRiseDrop.setVisibility(View.GONE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        mBtnRotaryTimeout.setVisibility(View.GONE);

        // Both lines before the owner check are overwritten by the branch and the final background
        // call that follow.
        mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_gray);
        mBtnLockRentingAndNoRent.setText("被租用期间不能操作车位");

        if (!isUsingOwnLock()) {
            mBtnLockRentingAndNoRent.setText("出租期间不能操作车位");
        } else {
            mBtnLockRentingAndNoRent.setText("被租用期间不能操作车位");
        }
        mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_gray);
        mLockRent.setHasRent();
    }

    /**
     * 地锁出租未有人租用的界面
     */
    void showLockNotRent() {
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.VISIBLE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.GONE);
        mBtnLockRentingAndNoRent.setVisibility(View.VISIBLE);
        mRlLockRiseDrop.setVisibility(View.GONE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        mBtnRotaryTimeout.setVisibility(View.GONE);

        if (!isUsingOwnLock()) {
            mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_gray);
            mBtnLockRentingAndNoRent.setText("出租期间不能操作车位");
        } else {
            mBtnLockRentingAndNoRent.setBackgroundResource(R.drawable.shape_btn_blue);
            mBtnLockRentingAndNoRent.setText("停止出租");
        }
        mLockRent.setNotRent();
    }

    /**
     * 地锁超时占用的界面
     */
    void showLockOverTime() {
        mLockNormal.setVisibility(View.GONE);
        mLockRent.setVisibility(View.VISIBLE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.GONE);
        mBtnLockRentingAndNoRent.setVisibility(View.GONE);
        mRlLockRiseDrop.setVisibility(View.VISIBLE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        mBtnRotaryTimeout.setVisibility(View.GONE);
        // Overtime pulls the rise/drop buttons lower than normal use does; on a 1334-pixel screen
        // the margin is 1334 * 36 / 667 = 72 pixels, against 220 in showLockNormalUI.
        int bottomMargin = mWindowHeight * 36 / 667;
        setBtnMargin(bottomMargin);
        mLockRent.setOverTimerRent();
    }

    /**
     * 地锁正常使用的界面
     */
    void showLockNormalUI() {
        mLockNormal.setVisibility(View.VISIBLE);
        mLockRent.setVisibility(View.GONE);
        mRotaryNormal.setVisibility(View.GONE);
        mRotaryRent.setVisibility(View.GONE);
        mBtnLockRentingAndNoRent.setVisibility(View.GONE);
        mRlLockRiseDrop.setVisibility(View.VISIBLE);
        mBtnRotaryRent.setVisibility(View.GONE);
        mBtnInOrOut.setVisibility(View.GONE);
        mBtnRotaryTimeout.setVisibility(View.GONE);
        // On a 1334-pixel screen, 1334 * 110 / 667 = 220 pixels of bottom margin.
        int bottomMargin = mWindowHeight * 110 / 667;
        setBtnMargin(bottomMargin);
    }

    /**
     * @param bottomMargin 升降按钮区域距底部的距离
     */
    private void setBtnMargin(int bottomMargin) {
        // Builds fresh params each call, full width and anchored to the parent bottom; -1 is the
        // value of RelativeLayout.TRUE.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.setMargins(0, 0, 0, bottomMargin);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        mRlLockRiseDrop.setLayoutParams(rp);
    }


    /**
     * 控件点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_title:
                // The title only responds for locks in the user's own list, compared with
                // List.contains; authorized locks do nothing.
                if (UserInfoModel.getInstance().getLockInfos(getActivity()).contains(mCurrentLockInfo)) {
                    // An area id of "-1" sends the user to complete the parking details, with the
                    // city zone code; any other id opens lock authorization for the current lock.
                    if (mCurrentLockInfo.getAreaId().equals("-1")) {
                        Intent intent = new Intent(getActivity(), CompleteParkingActivity.class);
                        intent.putExtra("lockId", mCurrentLockInfo.getLockId());
                        intent.putExtra("zoneCode", mCurrentLockInfo.getCityInfo().zoneCode);
                        intent.putExtra("isFromeSelectLock", 1);
                        startActivity(intent);
                    } else {
                        //跳到车位授权
                        Intent intent = new Intent(getActivity(), LockAuthActivity.class);
                        intent.putExtra("com.ixrovel.ddtc.usercenter.LockAuthActivity.lockinfo", mCurrentLockInfo);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_lock_renting_and_norent:
                // 停止出租操作

                if (mBtnLockRentingAndNoRent.getText().toString().equals("停止出租")) {
                    // Rotary locks stop renting at once; ground locks go through
                    // showStopRentDialog and call stopRent only on confirm.
                    if (mCurrentLockInfo.getLockType().equals("rotary")) {
                        stopRent();
                    } else
                        showStopRentDialog();
                }
                break;

            case R.id.btn_rotary_rent:

                // 立体车库出租，先判断今天是否有出租时段
                if (getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges()) == null) {
                    ToastUtil.showToast(getActivity(), "今天没有设置出租时段");
                } else {
                    checkRotaryStatus();
                }
                break;
            case R.id.btn_rotary_parking:
                //立体停车
                startLocation();
                break;
            case R.id.btn_rotary_timeout:
                if (mBtnRotaryTimeout.getText().toString().equals(LockInfoModel.RotaryLockStateValue.unused.getDesc())) {
                    showTimeoutDialog();
                } else if (!mBtnRotaryTimeout.getText().toString().equals("被租用期间不能操作车位")) {
                    showStopRentDialog();
                }
                break;

            case R.id.iv_ad:
                //点击广告位事件
                adsListener.queryAds();
                break;

            case R.id.btn_rise:
                // While the lock is listed for rent, both rise and drop only explain the overtime
                // situation; no Bluetooth command is sent.
                if (isRentable()) {
                    // 显示超时占用提醒Dialog
                    showTimeoutDialog();
                } else {
                    //没有勾选不再提醒且车位不止一个时先确认
                    if (!OpModel.isNoMore(getContext()) && UserInfoModel.getInstance().getAllLockInfoModels(getContext()).size() != 1) {
                        openRiseConfirmDialog();
                    } else {
                        riseLock();
                    }
                }
                break;
            case R.id.btn_drop:
                if (isRentable()) {
                    // 显示超时占用提醒Dialog
                    showTimeoutDialog();
                } else {
                    dropLock();
                }
                break;

            case R.id.ll_income:
                // Income needs a connection. A rentable lock opens the income breakdown; otherwise
                // the tap starts the rent application flow.
                if (NetUtils.isConnected(getActivity(), true)) {
                    if (mCurrentLockInfo.getRentableFlag().equals("Y")) {
                        getIncome();
                    } else {
                        gotoApplyForRent();
                    }
                }
                break;

        }

    }

    private void stopRent() {
        sendLoadingMsg();

        MakeUnRentableRequest mMakeUnRentableRequest = new MakeUnRentableRequest(getActivity(),
                mCurrentLockInfo.getLockId());
        mMakeUnRentableRequest.get(new IDataStatusChangedListener<MakeRentableResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse response, int dataStatus,
                                            Throwable e) {
                hideLoading();
                // A missing reply still goes to the default error handling, with null as the
                // response.
                if (response == null) {
                    onDefaultErrorProc(response);
                } else if (TextUtils.equals("200", response.errNo)) {
                    unRentableSucc(response);
                } else {
                    if (!LockUtil.lockToast(getActivity(), response.errNo)) {
                        onDefaultErrorProc(response);
                    }
                }
            }
        });

    }

    /**
     * 超时提示dialog
     */
    private void showTimeoutDialog() {
        // Purely informational: the only button dismisses the dialog and nothing else changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您的车位被超时占用，请拨打电话与租用人联系");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 弹出升锁确认框
     */
    private void openRiseConfirmDialog() {
        // The dialog gets the current lock, and only confirm goes on to the Bluetooth rise; cancel
        // does nothing.
        OpOtherLockDialog dialog = new OpOtherLockDialog(getContext(), mCurrentLockInfo);
        dialog.setClicklistener(new OpOtherLockDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                riseLock();
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();
    }

    //车锁升上去
    private void riseLock() {
        // oper is the base-class entry that arms the operation; only when it returns true are the
        // loading dialog and the scan started, and the scan, connect and operate callbacks then
        // continue the chain.
        boolean result = oper(DdtcBleConst.OperType.rise);
        // 操作成功，开始扫描
        if (result) {
            mBleLoadingDlgFragment.show(getChildFragmentManager(), mBleLoadingDlgFragment.getTag());
            mBleLoadingDlgFragment.startScan();
        }
    }

    //车锁落下
    private void dropLock() {
        boolean result = oper(DdtcBleConst.OperType.drop);
        // 操作成功，开始扫描
        if (result) {
            mBleLoadingDlgFragment.show(getChildFragmentManager(), mBleLoadingDlgFragment.getTag());
            mBleLoadingDlgFragment.startScan();
        }
    }

    private void showStopRentDialog() {
        final RentOutStopDialog mDialog = new RentOutStopDialog(getActivity());
        mDialog.setClicklistener(new RentOutStopDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // stopRent is called before dismissing, so its loading message is already out when
                // the dialog closes.
                stopRent();
                mDialog.dismiss();
            }

            @Override
            public void doCancel() {
                mDialog.dismiss();
            }
        });
    }

    private void getIncome() {
        showLoading();
        // The money query reports through mListener, which must be assigned before
        // queryRentMoneyMoney runs; failures only hide the loading state.
        RentRecordMoneyUtil rentMoneyUtil = new RentRecordMoneyUtil();
        rentMoneyUtil.mListener = new RentRecordMoneyUtil.RentRecordMoneyListener() {
            @Override
            public void onRentRecordMoneySuccess(RentRecordMoneyUtil.RentMoneyOut result) {
                hideLoading();
                gotoIncome(result);
            }

            @Override
            public void onRentRecordMoneyFailed(BaseResponse resp) {
                hideLoading();
            }
        };
        sendLoadingMsg();
        rentMoneyUtil.queryRentMoneyMoney(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), null);
    }

    private void gotoIncome(RentRecordMoneyUtil.RentMoneyOut mRentMoney) {
        // A null result is read as having no network, and the income screen is not opened.
        if (mRentMoney == null) {
            ToastUtil.showToast(getActivity(), "未检测到网络，请连接网络后重试");
            return;
        }
        Intent intent = new Intent(getActivity(), RentIncomeActivity.class);
        // The three amounts go to RentIncomeActivity under its fully qualified extra keys; the
        // withdrawable amount is passed as the total.
        intent.putExtra("com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.rent_money", mRentMoney.mParkingMoney);
        intent.putExtra("com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.reward_money", mRentMoney.mRewardMoney);
        intent.putExtra("com.ixrovel.ddtc.usercenter.income.RentIncomeActivity.total_money", mRentMoney.mWithDrawableMoney);
        startActivity(intent);
    }

    /**
     * 下架成功ui
     *
     * @param resp
     */
    private void unRentableSucc(MakeRentableResponse resp) {
        ToastUtil.showToast(getActivity(), "下架成功");
        // Applies the user info from the reply, then re-picks and redraws, so the layout leaves
        // its rented-out state.
        updateUserInfoModel(resp.userInfo);
        updateLockInfo();
        updateOperLayout();

        // A reward dialog appears only for a non-null record whose money is neither empty nor "0".
        if (resp.rewardRecord != null && !TextUtils.isEmpty(resp.rewardRecord.money) && !resp.rewardRecord.money.equalsIgnoreCase("0")) {
            new RentRewardDialog(getActivity(), resp.rewardRecord.money).show();
        }
    }

    /**
     * 是否显示出租时间
     */

    void isShowTimePicker(boolean isNormal) {
        List<LockIdleRange> ranges = mCurrentLockInfo.getIdleRanges();
        // The picker needs all of these: idle ranges exist, the user owns the lock, an income
        // account is set, the rentable flag is "Y", the lock is not already listed, and today's
        // range has effectiveFlag "1".
        if (ranges != null && !ranges.isEmpty() && isUsingOwnLock() && UserInfoModel.getInstance().getIncomeAccount(getActivity()) != null && isCurrentLockRentable() && !isRentable() &&
                getTodayLockIdleRange(ranges) != null &&
                TextUtils.equals("1", getTodayLockIdleRange(ranges).effectiveFlag)) {
            showTimePickerDialog(isNormal);
        }
    }

    /**
     * 当前使用的是否是自己的车位
     */
    private boolean isUsingOwnLock() {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        // Ownership means the logged-in user id equals the lock's userid; authorized users fail
        // this test.
        return TextUtils.equals(userInfo.getUserId(getActivity()), mCurrentLockInfo.getUserid());
    }

    /**
     * 当前的车锁是否可以出租
     */
    private boolean isCurrentLockRentable() {
        // This is the lock's permission to be rented, unlike isRentable, which asks whether it is
        // listed right now.
        return TextUtils.equals(mCurrentLockInfo.getRentableFlag(), "Y");
    }

    private boolean isRentable() {
        LockRentableStatus status = mCurrentLockInfo.getLockRentableStatus();
        // Compares the status string, ignoring case, with RENT_STATE.rentable's string; a missing
        // status or value counts as not rentable.
        if (status != null && status.rentable != null && status.rentable.equalsIgnoreCase(LockRentableStatus.RENT_STATE.rentable.toString()))
            return true;
        return false;
    }

    private LockIdleRange getTodayLockIdleRange(List<LockIdleRange> idleRanges) {
        LockIdleRange idleRange = null;
        Date date = new Date();
        // Date.getDay() numbers Sunday 0 through Saturday 6, while ranges use "1" to "7". A
        // Wednesday (3) matches day "3" and returns the first match. On Sunday the loop has no
        // break, so the last "7" entry wins.
        for (LockIdleRange lockIdleRange : idleRanges) {
            //getDay()周日返回0，对应的day是"7"
            if (date.getDay() == 0) {
                if (TextUtils.equals(lockIdleRange.day, "7")) {
                    idleRange = lockIdleRange;
                }
            } else if (TextUtils.equals(lockIdleRange.day, "" + date.getDay())) {
                idleRange = lockIdleRange;
                break;
            }
        }

        return idleRange;
    }

    /**
     * 检查立体车库是否被占用
     */
    private void checkRotaryStatus() {
        QueryRotaryLockStatusRequest mqueryRotaryLockStatus = new QueryRotaryLockStatusRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
        mqueryRotaryLockStatus.get(new IDataStatusChangedListener<QueryRotaryLockStatusResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryRotaryLockStatusResponse> data, QueryRotaryLockStatusResponse response, int dataStatus,
                                            Throwable e) {

                if (response == null) {
                    ToastUtil.showToast(getActivity(), "获取立体车位信息失败");
                } else if (TextUtils.equals("200", response.errNo)) {
                    // Only an empty garage can be listed; isNormal is false here, so cancelling
                    // the picker offers no give-up prompt.
                    if (response.status.getStatus().equals("unused")) {
                        //车位未被使用
                        isShowTimePicker(false);
                    } else if (response.status.getStatus().equals("used")) {
                        //车位被使用
                        ToastUtil.showToast(getActivity(), "车位正在使用中，请稍后再出租");
                    } else {
                        ToastUtil.showToast(getActivity(), "立体车库状态异常，请稍后再出租");
                    }
                } else {
                    if (!LockUtil.lockToast(getActivity(), response.errNo)) {
                        onDefaultErrorProc(response);
                    }
                }
            }
        });
    }

    public void showTimePickerDialog(final boolean isNormal) {
        final ChangeRentEndFragment dlg = new ChangeRentEndFragment();
        dlg.setChangeRentEndFragmentListener(new ChangeRentEndFragment.ChangeRentEndFragmentListener() {
            @Override
            public void onConfirmClick(Date dateSelected) {
                // The chosen time is stored before the request is built, because sendRentRequest
                // reads mDateSelected rather than taking it as a parameter.
                mDateSelected = dateSelected;
                sendRentRequest(dlg);

            }

            @Override
            public void onCancelClick() {
                // After a rise (isNormal true), cancelling offers the give-up prompt, whose "rent
                // now" reopens this picker.
                if (isNormal) {
                    showGiveupDialog();
                }
            }
        });

        Calendar calendar = Calendar.getInstance();
        String dateString = DateUtil.getDateStringByDate(new Date());
        //用当前的日期与车位设定的时间拼接成时间字符串
        calendar.setTime(DateUtil.getDateByString(dateString.substring(0, 10) + " " + getRentoutTime()));
        dlg.setDate(calendar);
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }

    //获取今天出租时段的结束时间
    private String getRentoutTime() {
        LockIdleRange lockIdleRange = getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges());
        // An empty string is returned when today has no range, so the picker then starts from the
        // day part alone.
        return lockIdleRange == null ? "" : lockIdleRange.endTime;
    }

    private void showGiveupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("如果选择放弃，下次成功升起车位锁时，才能再次出租车位。");
        // "Rent now" reopens the picker with isNormal true, so cancelling again brings this prompt
        // back; "give up" just closes it.
        builder.setPositiveButton("现在出租", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showTimePickerDialog(true);
            }
        });
        builder.setNegativeButton("放弃出租", null);
        builder.create().show();
    }

    private void sendRentRequest(final ChangeRentEndFragment dlg) {
        sendLoadingMsg();

        // The rent window runs from midnight of the current date to the picked end time.
        String startTime = DateUtil.getCurrentDate() + " 00:00";
        String endTime = DateUtil.getDateStringByDate(mDateSelected);
        MakeRentableRequest mMakeRentableRequest = new MakeRentableRequest(getActivity(), mCurrentLockInfo.getLockId(),
                startTime, endTime);
        mMakeRentableRequest.get(new IDataStatusChangedListener<MakeRentableResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse response, int dataStatus,
                                            Throwable e) {
                hideLoading();
                if (response == null) {
                    // With no reply the picker is closed if still visible and the retry dialog is
                    // built with the same picker, so a retry can resend the request.
                    if (!dlg.isHidden()) {
                        dlg.dismiss();
                    }
                    showNetConnectDialog(dlg);

                } else if (TextUtils.equals("200", response.errNo)) {
                    dlg.dismiss();
                    ToastUtil.showToast(getActivity(), "出租成功");
                    updateUserInfoModel(response.userInfo);
                    updateLockInfo();
                    updateOperLayout();
                } else if (TextUtils.equals("451", response.errNo)) {
                    ToastUtil.showToast(getActivity(), "请修改出租截止时间");
                } else {
                    if (!LockUtil.lockToast(getActivity(), response.errNo)) {
                        onDefaultErrorProc(response);
                    }
                }
            }
        });

    }

    private void showNetConnectDialog(final ChangeRentEndFragment dlg) {
        final NetConnectDialog mDialog = new NetConnectDialog(getActivity());
        mDialog.setClicklistener(new NetConnectDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mDialog.dismiss();
            }

            @Override
            public void doCancel() {
                // Cancel triggers the resend and confirm only closes the dialog.
                sendRentRequest(dlg);
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected String getDeviceId() {
        // The base Bluetooth flow takes the device id, MAC and command prefix from the current
        // lock through these overrides.
        return mCurrentLockInfo.getLockId();
    }

    @Override
    protected String getDeviceMac() {
        // The MAC is built from the lock id minus its first two characters.
        return StringUtil.getFormatMac(mCurrentLockInfo.getLockId().substring(2));
    }

    @Override
    protected String getPrefix() {
        return mCurrentLockInfo.getInstructionPrefix();
    }

    @Override
    protected void onBleScanSuccess() {
        super.onBleScanSuccess();
        // Each stage advances the loading dialog only while it is resumed, so a dialog closed by
        // the user is not driven further.
        if (mBleLoadingDlgFragment.isResumed())
            mBleLoadingDlgFragment.startConnect();
    }

    @Override
    protected void onBleConnectSuccess() {
        super.onBleConnectSuccess();
        LogUtil.e(getClass().toString(), "connect success");
        if (mBleLoadingDlgFragment.isResumed())
            mBleLoadingDlgFragment.startOper();
    }

    @Override
    protected void onBleLearnSuccess(String index, String value) {
        super.onBleLearnSuccess(index, value);
        // Learn results go to the remote-control dialog, which began the learn operation through
        // oper(learn).
        mAddRemoteCtrlDialogFragment.learnSuccess(index, value);
    }

    @Override
    protected Boolean onBleLearnFailed(String reason) {
        hideLoading();
        super.onBleLearnFailed(reason);
        // Returning false here passes no further handling request back to the base class.
        mAddRemoteCtrlDialogFragment.learnFailed(reason);

        return false;
    }

    @Override
    protected void onBleOperSuccess(String battery, String rssi) {
        mBleLoadingDlgFragment.dismiss();
        // A success clears the retry count, so the next failure gets the signal-based retry dialog
        // first instead of going straight to diagnosis.
        mRetryCount = 0;
        DdtcBleConst.OperType type = getCurrentOperType();
        // Only after a rise may the rent-end picker appear, and isShowTimePicker(true) makes
        // cancel offer the give-up prompt.
        if (type == DdtcBleConst.OperType.rise) {
            //显示出租时间
            isShowTimePicker(true);
        }
        ToastUtil.showToast(getActivity(),
                String.format("车位锁操作成功"));
    }

    @Override
    protected Boolean onBleOperFailed(String result, String sRssi) {
        try {
            // Dismissal is wrapped because the dialog may not be attached; failure handling goes
            // on either way.
            mBleLoadingDlgFragment.dismiss();
        } catch (Exception e) {

        }
        // The base class may handle the failure itself and return true; only otherwise does this
        // method choose a retry or diagnosis.
        if (super.onBleOperFailed(result, sRssi))
            return true;
        else if (mRetryCount >= 1) {
            showDiagnose();
            return false;
        } else {

            // An unparsable RSSI becomes 0 and is treated as no signal. "-70" lies between -90 and
            // 0 and counts as strong; "-95", or any positive value, goes to the weak branch.
            Integer rssi = 0;
            try {
                rssi = Integer.valueOf(sRssi);
            } catch (Exception e) {
            }

            if (rssi == 0) {
                bleErrorNoRssi(sRssi);
            } else if (rssi > -90 && rssi < 0) {
                bleErrorHighRssi(sRssi);
            } else {
                bleErrorLowRssi(sRssi);
            }

            return false;
        }
    }

    private void showDiagnose() {
        // The count is reset when the diagnose dialog opens, so the next attempt starts a fresh
        // retry cycle.
        mRetryCount = 0;
        final BleRetryErrorDlgFragment dlg = new BleRetryErrorDlgFragment();
        dlg.setBleRetryErrorDlgListener(new BleRetryErrorDlgFragment.BleRetryErrorDlgListener() {
            @Override
            public void onCancelClick() {
                dlg.dismiss();
            }

            @Override
            public void onDiagnoseClick() {
                dlg.dismiss();
                Intent intent = new Intent(getActivity(), BleDiagnoseScanActivity.class);
                // The diagnose screen gets the current operation type as a string, the lock, and
                // the service phone number from queryServiceInfo.
                intent.putExtra("com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanActivity.OperType", getCurrentOperType().toString());
                intent.putExtra("com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanActivity.LockInfo", mCurrentLockInfo);
                intent.putExtra("com.ixrovel.ddtc.ownlocks.bleerror.BleDiagnoseScanActivity.ServicePhone", mPhoneNum);
                startActivity(intent);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }


    /**
     * 无信号：提示后直接重试，不重启蓝牙
     *
     * @param rssi
     */
    protected void bleErrorNoRssi(String rssi) {
        final BleNoDlgFragment dlg = new BleNoDlgFragment();
        dlg.setBleNoDlgListener(new BleNoDlgFragment.BleNoDlgListener() {
            @Override
            public void onRetryClick() {
                dlg.dismiss();
                // Passing false retries at once on the current Bluetooth stack.
                retryBle(false);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }

    /**
     * 信号强于-90仍失败：提示后重启蓝牙再重试
     *
     * @param rssi
     */
    protected void bleErrorHighRssi(String rssi) {
        final BleHighDlgFragment dlg = new BleHighDlgFragment();
        dlg.setBleHighDlgListener(new BleHighDlgFragment.BleHighDlgListener() {
            @Override
            public void onRetryClick() {
                dlg.dismiss();
                retryBle(true);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }

    /**
     * 信号弱：提示后重启蓝牙再重试
     *
     * @param rssi
     */
    protected void bleErrorLowRssi(String rssi) {
        final BleLowDlgFragment dlg = new BleLowDlgFragment();
        dlg.setBleLowDlgListener(new BleLowDlgFragment.BleLowDlgListener() {
            @Override
            public void onRetryClick() {
                dlg.dismiss();
                retryBle(true);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getTag());
    }

    /**
     * Reopening Bluetooth ends in reOpenBleSuccess, which re-issues the operation, or
     * reOpenBleFailed, which only hides the loading state.
     */
    protected void retryBle(boolean isReopenBle) {
        if (isReopenBle) {
            reOpenBluetooth();
            showLoading();
        } else {
            // Any operation type other than "drop" is retried as a rise, so a failed learn
            // operation would also come back as a rise.
            if(getCurrentOperType().toString().equals("drop")){
                oper(DdtcBleConst.OperType.drop);
            }else {
                oper(DdtcBleConst.OperType.rise);
            }
            // The count rises only after the retry is issued, so a second failure reaches the
            // diagnose branch in onBleOperFailed.
            mRetryCount++;
            mBleLoadingDlgFragment.show(getChildFragmentManager(), mBleLoadingDlgFragment.getTag());
            mBleLoadingDlgFragment.startScan();
        }
    }

    @Override
    protected void reOpenBleSuccess() {
        super.reOpenBleSuccess();
        hideLoading();
        // Counts this attempt as a retry just like the direct path in retryBle, then shows the
        // loading dialog and scans before re-issuing the operation.
        mRetryCount++;
        mBleLoadingDlgFragment.show(getChildFragmentManager(), mBleLoadingDlgFragment.getTag());
        mBleLoadingDlgFragment.startScan();
        if(getCurrentOperType().toString().equals("drop")){
            oper(DdtcBleConst.OperType.drop);
        }else {
            oper(DdtcBleConst.OperType.rise);
        }
    }

    @Override
    protected void reOpenBleFailed() {
        super.reOpenBleFailed();
        hideLoading();

    }

    /**
     * 设置广告点击
     *
     * @param listener
     */
    public void setQueryAdsListener(QueryAdsListener listener) {
        // Must be set before the ad image can be tapped, since onClick calls it without a null
        // check.
        adsListener = listener;
    }

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    /**
     * 引导层
     */
    public interface GuideListener {
        /**
         * Receives the vertical offset in pixels that checkGuide scales from the screen height.
         */
        void operGuide(int height);
    }

    /**
     * 广告回调
     */
    public interface QueryAdsListener {
        /**
         * Called when the ad image is tapped; this fragment does nothing else with the tap.
         */
        void queryAds();
    }


    //以下是定位相关代码
    /*
    定位回调次数
     */
    private int mLocationCount;
    /**
     * Obtained from MapUtil in onCreate and released in onDestroy, which also nulls the field.
     */
    private LocationClient mLocClient;
    /**
     * "in" for entering and "out" for leaving; the countdown labels, the failure dialog and the
     * status polls all read it.
     */
    private String mInOrOut;//进入还是驶出
    /**
     * The stored fix; 0.0 or Double.MIN_VALUE means none has been stored yet.
     */
    private double lat;
    private double lon;
    /**
     * Kept as a field so onDestroy can unregister the same instance that initBDLoc registered.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Seconds between garage status polls during a countdown, 10 unless a server reply supplies
     * another value.
     */
    private int mPeriod = 10;

    /**
     * 百度定位监听
     */
    private class MyLocationListenner implements BDLocationListener {
        /**
         * Only the first callback is acted on. Any later callback stops the client and shows the
         * failure dialog only if no usable latitude was ever stored. mLocationCount is reset each
         * time location starts; once a fix is stored, later enter or leave taps rely on the cached
         * coordinates.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocationCount++;
            if (mLocationCount > 1) {//多次定位
                mLocClient.stop();
                if (lat == 0.0 || lat == Double.MIN_VALUE) {
                    mBtnInOrOut.setEnabled(true);
                    showLocatFailDialog();
                }
                return;
            }
            // A null fix re-enables the button at once so the user can try again after the
            // settings prompt.
            if (location == null) {
                mBtnInOrOut.setEnabled(true);
                showLocatFailDialog();
                return;
            }
            lat = location.getLatitude();
            lon = location.getLongitude();

            if (lat != Double.MIN_VALUE && lon != Double.MIN_VALUE) {
                // Coordinates go as strings along with the direction chosen when the button was
                // tapped.
                checkRotaryLock(mInOrOut, "" + lat, "" + lon);
            } else {
                mBtnInOrOut.setEnabled(true);
                showLocatFailDialog();
            }
        }
    }

    private void initBDLoc() {
        mLocClient = MapUtil.getLocClientInstance(getActivity());
        mLocClient.registerLocationListener(myListener);
    }

    private void startLocation() {
        // The direction is captured and the button disabled only when it is still enabled, so a
        // repeat tap keeps the first direction.
        if (mBtnInOrOut.isEnabled()) {
            if (mBtnInOrOut.getText().toString().equals(LockInfoModel.RotaryLockStateValue.unused.getDesc())) {
                mInOrOut = "in";
            } else {
                mInOrOut = "out";
            }
            //防止重复发送请求
            mBtnInOrOut.setEnabled(false);
        }

        // With a stored fix the request goes out straight away; otherwise location starts only
        // when the label shows one of the two state descriptions, which rules out a running
        // countdown.
        if (lat != 0.0 && lat != Double.MIN_VALUE) {
            // 已经定位过就不再定位
            checkRotaryLock(mInOrOut, "" + lat, "" + lon);
        } else if (mBtnInOrOut.getText().toString().equals(LockInfoModel.RotaryLockStateValue.used.getDesc())
                || mBtnInOrOut.getText().toString().equals(LockInfoModel.RotaryLockStateValue.unused.getDesc())) {
            //开始定位
            mLocationCount = 0;
            mLocClient.start();

        }
    }

    /**
     * 定位失败后需要开启权限
     */
    private void showLocatFailDialog() {
        // The dialog field allows only one prompt at a time; while it is showing, further failures
        // add nothing.
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("使用立体车位需要获取您的位置，请开启定位服务");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and later open the app's detail settings; older versions use
                            // the settings app's InstalledAppDetails screen. If that fails a bare
                            // ACTION_VIEW is tried, and a toast shows if both fail.
                            if (Build.VERSION.SDK_INT >= 9) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            } else {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android" + ".settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(), "打开应用的权限设置界面失败");
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            dialog = builder.create();
            dialog.show();
        }
    }

    private void checkRotaryLock(String inOrOut, String lat, String lng) {
        // Sends the lock id, the direction and the coordinates with the user token; a success
        // reply carries the countdown timing in operAttr.
        OperRotaryLockRequest mOperRotaryLockRequest = new OperRotaryLockRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId(), inOrOut, lat, lng);
        mOperRotaryLockRequest.get(new IDataStatusChangedListener<OperRotaryLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OperRotaryLockResponse> data, OperRotaryLockResponse response, int dataStatus,
                                            Throwable e) {
                hideLoading();
                // On success the rent button stays disabled until the countdown ends. On an error
                // reply, or none, the in/out button is enabled again.
                if (response != null) {
                    if (TextUtils.equals("200", response.errNo)) {
                        startTimer(response.operAttr);
                        mBtnRotaryRent.setEnabled(false);
                    } else {
                        mBtnInOrOut.setEnabled(true);
                        if (!LockUtil.lockToast(getActivity(), response.errNo)) {
                            onDefaultErrorProc(response);
                        }
                    }
                } else {
                    mBtnInOrOut.setEnabled(true);
                }
            }
        });


    }

    /**
     * Seconds left in the rotary countdown; zero means none is running, and onPause passes
     * positive values to the service.
     */
    private int mCount;//剩余秒数

    private void startTimer(RotaryLockOperAttr operAttr) {
        // Without both timing values there is nothing to count, so the button is re-enabled and no
        // countdown starts.
        if (operAttr == null || operAttr.getMaxOperTime() == null || operAttr.getQueryStatusInterval() == null) {
            mBtnInOrOut.setEnabled(true);
            return;
        }

        mCount = Integer.valueOf(operAttr.getMaxOperTime());
        mPeriod = Integer.valueOf(operAttr.getQueryStatusInterval());

        // The first tick is sent at once and the handler reschedules itself every second from then
        // on.
        Message message = handler.obtainMessage(100);
        handler.sendMessage(message);

    }

    /**
     * 从剩余秒数继续倒计时
     *
     * @param count
     */
    private void startTimer(int count) {
        //防止重复发送请求
        mBtnInOrOut.setEnabled(false);

        // A resumed countdown keeps whatever mPeriod holds, 10 unless a reply in this instance set
        // another value.
        mCount = count;
        Message message = handler.obtainMessage(100);
        handler.sendMessage(message);
    }

    private void showFailureDialog(String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The same phrase fills both slots, for example "停车不成功，请尽快停车" when parking failed.
        builder.setMessage(type + "不成功，请尽快" + type);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Message 100 is the only tick. Each tick decrements mCount and schedules the next one second
     * later, while mCount stays at or above 0, and polls the status when mCount is a multiple of
     * mPeriod.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    mCount--;
                    if (mCount >= 0) {
                        Message message = handler.obtainMessage(100);
                        handler.sendMessageDelayed(message, 1000);
                        // With 300 seconds and a period of 10, the first tick leaves 299, and
                        // polls happen at 290, 280 and so on down to 0.
                        if (mCount % mPeriod == 0) {
                            queryRotaryLockStatus();
                        }

                        // At 0 the label keeps the previous second's text; the tick that takes the
                        // count to -1 then shows the failure dialog and restores the state label.
                        if (mCount > 0) {//最后一秒不变
                            String action = mInOrOut.equals("in") ? "进入" : "驶出";
                            mBtnInOrOut.setText("请在" + LockUtil.switchToFen(mCount) + "分钟内" + action + "立体车库");
                            mBtnInOrOut.setBackground(getResources().getDrawable(R.drawable.shape_btn_blue));
                        }

                    } else {
                        showFailureDialog(mInOrOut.equals("in") ? "停车" : "取车");

                        if (mInOrOut.equals("in")) {
                            mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.unused.getDesc());
                        } else {
                            mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
                        }
                        mBtnRotaryRent.setEnabled(true);
                        mBtnInOrOut.setEnabled(true);
                        // The count is set back to 0 so onPause does not hand a negative value to
                        // the countdown service.
                        mCount = 0;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取立体车库的状态
     */
    private void queryRotaryLockStatus() {
        QueryRotaryLockStatusRequest mqueryRotaryLockStatus = new QueryRotaryLockStatusRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
        mqueryRotaryLockStatus.get(new IDataStatusChangedListener<QueryRotaryLockStatusResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryRotaryLockStatusResponse> data, QueryRotaryLockStatusResponse response, int dataStatus, Throwable e) {
                LogUtil.i("aaa", "查询接口被调用了");
                if (response == null) {
                    ToastUtil.showToast(getActivity(), "获取立体车位信息失败");
                } else if (TextUtils.equals("200", response.errNo)) {
                    // Success is "used" after entering or "unused" after leaving. Either stops the
                    // ticks, restores both buttons and zeroes the count; any other status lets the
                    // countdown go on.
                    if (mInOrOut.equals("in") && response.status.getStatus().equals("used")) {
                        //停车成功
                        mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
                        handler.removeMessages(100);
                        mBtnInOrOut.setEnabled(true);
                        mBtnRotaryRent.setEnabled(true);
                        mCount = 0;
                    } else if (mInOrOut.equals("out") && response.status.getStatus().equals("unused")) {

                        mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.unused.getDesc());
                        handler.removeMessages(100);
                        mBtnInOrOut.setEnabled(true);
                        mBtnRotaryRent.setEnabled(true);

                        //非自己的车位跳转到未缴费界面
                        if (!isUsingOwnLock()) {
                            Intent intent = new Intent(getActivity(), UnBillActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        mCount = 0;

                    }
                } else {
                    onDefaultErrorProc(response);
                }
            }
        });
    }

    /**
     * Runs once when a countdown ended while away. Unlike the polling version, any status other
     * than the expected one counts as failure, and a successful exit opens the bill screen even
     * for an owned lock.
     */
    private void queryRotaryLockStatusAfterCountDown() {
        QueryRotaryLockStatusRequest mqueryRotaryLockStatus = new QueryRotaryLockStatusRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
        mqueryRotaryLockStatus.get(new IDataStatusChangedListener<QueryRotaryLockStatusResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryRotaryLockStatusResponse> data, QueryRotaryLockStatusResponse response, int dataStatus, Throwable e) {
                LogUtil.i("aaa", "查询接口被调用了");
                if (response == null) {
                    ToastUtil.showToast(getActivity(), "获取立体车位信息失败");
                } else if (TextUtils.equals("200", response.errNo)) {
                    if (mInOrOut.equals("in") && response.status.getStatus().equals("used")) {
                        //停车成功
                        mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
                        handler.removeMessages(100);
                        mBtnInOrOut.setEnabled(true);
                        mBtnRotaryRent.setEnabled(true);
                        mCount = 0;
                    } else if (mInOrOut.equals("out") && response.status.getStatus().equals("unused")) {
                        // 取车成功
                        mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.unused.getDesc());
                        handler.removeMessages(100);
                        mBtnInOrOut.setEnabled(true);
                        mBtnRotaryRent.setEnabled(true);

                        // 跳转到未缴费界面
                        Intent intent = new Intent(getActivity(), UnBillActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        mCount = 0;

                    } else {
                        showFailureDialog(mInOrOut.equals("in") ? "停车" : "取车");

                        if (mInOrOut.equals("in")) {
                            mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.unused.getDesc());
                        } else {
                            mBtnInOrOut.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
                        }
                        mBtnRotaryRent.setEnabled(true);
                        mBtnInOrOut.setEnabled(true);
                        mCount = 0;
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending ticks are removed so the handler stops counting while the fragment is paused.
        handler.removeMessages(100);
        handler.removeMessages(100);
        //清除
        CountDownNum.getInstance().setNumH(null);
        //倒计时未结束时交给服务继续计时
        if (mCount > 0) {
            // Only a positive count is handed over; after an expired or confirmed countdown mCount
            // is 0 and no service starts.
            CountDownServiceForH.startService(getActivity(), mCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBaiduLocation(myListener);
    }

    private void stopBaiduLocation(MyLocationListenner myListener) {
        // Unregisters and stops the client and nulls the field, so later calls find no client to
        // act on.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
        }
    }
}
