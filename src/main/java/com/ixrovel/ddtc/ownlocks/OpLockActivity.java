/*
 * Runs the lock owner's main screen. It loads the lock in use from the shared UserInfoModel, picks
 * fragment layouts from that lock's rentable status, renter and idle end time, and sends rise and
 * drop taps to the Bluetooth operations of the base class. Server refreshes go through
 * RefreshUserInfoRequest, with a flag choosing which listener reloads UserInfoModel; that listener
 * then calls updateCurrentLock, which resolves mCurrentLockInfo again and redraws through
 * showLockInfo. After a successful rise the owner may be offered renting the spot until the end of
 * today's idle range (MakeRentableRequest), and stopping a rental goes through
 * MakeUnRentableRequest. onResume has to run before the network callbacks, because it sets
 * mCurrentLockInfo and creates the handler that the daily offer dialog is posted through.
 */
package com.ixrovel.ddtc.ownlocks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.EventDialog;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.Advertisement;
import com.ixrovel.ddtc.entity.FeeRate;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.entity.LockRentableStatus;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.entity.RewardInfo;
import com.ixrovel.ddtc.login.LoginMapActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.rent.locks.OpRentLockActivity;
import com.ixrovel.ddtc.rent.proof.CarPortProofExActivity;
import com.ixrovel.ddtc.request.MakeRentableRequest;
import com.ixrovel.ddtc.request.MakeUnRentableRequest;
import com.ixrovel.ddtc.request.ParkingRecordRequest;
import com.ixrovel.ddtc.request.QueryAreaServiceInfoRequest;
import com.ixrovel.ddtc.request.QueryLockDinnerInfoRequest;
import com.ixrovel.ddtc.request.QueryPreferentialRequest;
import com.ixrovel.ddtc.request.QueryRewardInfoRequest;
import com.ixrovel.ddtc.request.QueryShareLockStateRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.response.ParkingRecordResponse;
import com.ixrovel.ddtc.response.QueryAreaServiceInfoResponse;
import com.ixrovel.ddtc.response.QueryLockDinnerInfoResponse;
import com.ixrovel.ddtc.response.QueryPreferentialResponse;
import com.ixrovel.ddtc.response.QueryRewardInfoResponse;
import com.ixrovel.ddtc.response.QueryShareLockStateResponse;
import com.ixrovel.ddtc.search.map.MapActivity;
import com.ixrovel.ddtc.search.map.UnBillActivity;
import com.ixrovel.ddtc.search.map.UnBillOpAlertDialog;
import com.ixrovel.ddtc.search.plateno.RentForbidDialog;
import com.ixrovel.ddtc.usercenter.homepage.RentHelpActivity;
import com.ixrovel.ddtc.usercenter.homepage.UserCenterExActivity;
import com.ixrovel.ddtc.usercenter.setting.OpModel;
import com.ixrovel.ddtc.util.DateTimePicker;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.NetUtils;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBleConst;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description 操作地锁界面
 */
@SuppressLint("SimpleDateFormat")
public class OpLockActivity extends BaseOpLockActivity implements View.OnClickListener,
        OperNoRentFragment.OperNoRentListener, OperTextRentableFragment.OnRefreshImgClickListener,
        OperRentableFragment.OnCancelRentListener, OperTextNoRentFragment.OnRefreshImageClickListener {
    private static final String TAG = "OpLockActivity";
    /**
     * Preference key for the last day the offer dialog was shown. queryPreferential compares it
     * with today, and saveCurrentDate writes it.
     */
    private static final String PRE_DATE = "PREDATE";

    private LinearLayout mLayoutBody;
    private ImageView mSettings;
    private TextView mLockName;
    private ImageView mSwitchLock;
    /**
     * Settings drop-down menu. initPopupWindowView builds a new one after each successful settings
     * refresh, and dismissMenu closes it; dismissMenu's result lets the settings button work as a
     * toggle.
     */
    private PopupWindow mPopupWindow;
    /**
     * Rent introduction banner. showNoRentLock decides whether it shows, and a successful rise
     * hides it.
     */
    LinearLayout mRentIntroLayout;

    /**
     * Fragments declared in the layout and fetched in initViews. They form three groups: lock
     * state, operation buttons and operation text. Each show* method hides every member of a group
     * before showing one, so exactly one fragment per group stays visible after a redraw.
     */
    LockStateNoRentFragment mLockStateNoRentFragment;
    LockStateRentFragment mLockStateRentFragment;
    OperNoRentFragment mOperNoRentFragment;
    OperRentableFragment mOperRentableFragment;
    OperRentFragment mOperRentFragment;
    OperTextNoRentFragment mOperTextNoRentFragment;
    OperTextRentableFragment mOperTextRentableFragment;

    protected OfflineResponseDialog mOffilineResponseDialog;
    /**
     * Overtime fee rate, taken from the first fee entry of the dinner-info response only when the
     * dinner type is daynight, and otherwise left as it was. A non-null value turns on the rate
     * display in showOverTimeLock and is passed to the overtime explanation dialog.
     */
    String mOverTimeRate;

    /**
     * Rent-out dialog currently open. The time picker and the rent request read and update it, and
     * the rent success path dismisses it.
     */
    private RentOutDialog mRentoutDialog;

    private MakeRentableRequest mMakeRentableRequest;
    private MakeUnRentableRequest mMakeUnRentableRequest;
    private QueryPreferentialRequest mQueryPreferentialRequest;
    private ParkingRecordRequest mParkingRecordRequest;

    private TextView mServiceInfoText;
    private RefreshUserInfoRequest mRefreshUserInfoRequest;
    QueryLockDinnerInfoRequest mDinnerRequest;
    /**
     * Keys passed to refreshUserInfo to choose which listener handles the refreshed login data.
     * Any other string builds the request without sending it.
     */
    private static final String FLAG_SETPRESS = "setpress";
    private static final String FLAG_SWITCHPRESS = "switchpress";
    private static final String FLAG_RESUME = "resume";
    private static final String FLAG_BINDACCOUNT = "bindaccount";
    private static final String FLAG_UPDATEUI = "updateui";
    /**
     * A new handler is created on each onResume before queryPreferential runs, because the
     * preferential listener posts message 9001 through it.
     */
    private Handler handler;

    /**
     * Holds the activity through a weak reference so that queued messages do not keep it alive.
     * Message 9001 opens the event dialog for the static eventUrl.
     */
    private static class EventHandler extends Handler{
        WeakReference<OpLockActivity> mActivity;

        EventHandler(OpLockActivity activity){
            mActivity = new WeakReference<OpLockActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9001:
                    mActivity.get().showEventDialog(eventUrl);
            }
        }
    }
    /**
     * Static, so it is shared by every instance. The preferential listener sets it before posting
     * message 9001, and the handler reads it when that message arrives.
     */
    private static String eventUrl;

    /**
     * Service phone number passed to the Bluetooth report dialogs. queryServiceInfo replaces this
     * default with the area's number when its request succeeds.
     */
    String mPhoneNum = "4000-123-456";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and fragment references must be bound before updateUI, which reads them while
        // drawing the lock name and state.
        super.onCreate(savedInstanceState);

        LogUtil.i(TAG, "onCreate");
        setContentView(R.layout.activity_oplock);

        initViews();
        initListeners();
        updateUI();
    }

    /**
     * Marks the lock with the given id as in use. It searches owned locks first, then credit
     * locks. The second loop runs regardless of the first, so a match among credit locks wins when
     * both lists hold the id; no match at all leaves the current selection unchanged.
     */
    private void initLockInfoModelById(String lockId) {
        LogUtil.i(TAG, "initLockInfoModelById");
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        List<LockInfoModel> lockList = userInfoModel.getLockInfos(this);
        if (lockList != null) {
            for (LockInfoModel lock : lockList) {
                if (TextUtils.equals(lock.getLockId(), lockId)) {
                    userInfoModel.setUsingLockInfoModel(this, lock);
                    break;
                }
            }
        }
        lockList = userInfoModel.getCreditLockInfos(this);
        if (lockList != null) {
            for (LockInfoModel lock : lockList) {
                if (TextUtils.equals(lock.getLockId(), lockId)) {
                    userInfoModel.setUsingLockInfoModel(this, lock);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // The lock in use is read again on every resume because other screens can change it. With
        // no lock, or a lock without an id, the user is sent to the login map and this screen
        // closes.
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
        if (mCurrentLockInfo == null || mCurrentLockInfo.getLockId() == null) {
            goNextPage(LoginMapActivity.class);
            finish();
            return;
        }
        handler = new EventHandler(this);
        queryPreferential();
        // The settings button and the background upgrade check are only enabled while a network
        // connection exists.
        if (NetUtils.isConnected(this)) {
            mSettings.setVisibility(View.VISIBLE);
            appUpgradeBackground(false);
        }

        // Draws from cached data first, then asks the server. The FLAG_RESUME listener redraws
        // once the refreshed data still resolves to a lock.
        showLockInfo();
        refreshUserInfo(FLAG_RESUME);
        queryServiceInfo();
        sendLoadingMsg();
    }

    /**
     * In effect asks for offers at most once per day. saveCurrentDate stores today only when the
     * event dialog is actually shown, so until then every resume asks again. For example, a saved
     * day equal to today's DateUtil.getCurrentDate() string skips the request.
     */
    private void queryPreferential() {
        String strCurDate = DateUtil.getCurrentDate();
        String strSaveDate = PrefUtil.getPreference(this, PRE_DATE);
        if (!strCurDate.equals(strSaveDate)) {
            mQueryPreferentialRequest = new QueryPreferentialRequest(this, "010");
            mQueryPreferentialRequest.get(mQueryPreferentialListener);
        }
    }

    private IDataStatusChangedListener<QueryPreferentialResponse> mQueryPreferentialListener = new IDataStatusChangedListener<QueryPreferentialResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryPreferentialResponse> data, QueryPreferentialResponse response,
                                        int dataStatus, Throwable e) {
            // Only a 200 response with at least one advertisement can post the dialog message. If
            // the chosen link is empty, no dialog appears and the date is not saved, so the next
            // resume asks again.
            if (response != null && "200".equalsIgnoreCase(response.errNo) && response.advertisements.size() > 0) {
                // the last offer's page in the list is the one shown
                for (Advertisement ad : response.advertisements) {
                    LogUtil.i(TAG, ad.linkUrl);
                    eventUrl = ad.linkUrl;
                }
                if (!eventUrl.equals("")) {
                    handler.sendEmptyMessage(9001);
                }
            }
        }
    };

    /**
     * Chooses one of four layouts. A rentable lock with no renter gets showRentableLock. A
     * rentable lock whose idle end time lies ahead gets showRentLock. If that end time has passed,
     * or the lock is not rentable but a renter exists, it gets showOverTimeLock. Otherwise it gets
     * showNoRentLock. Every call then fetches the dinner info again to refresh mOverTimeRate.
     */
    private void showLockInfo() {
        LogUtil.i(TAG, "showLockInfo");
        LogUtil.i(TAG, "更新了UI界面");
        if (mCurrentLockInfo != null) {
            if (null != mCurrentLockInfo.getLockRentableStatus() && null != mCurrentLockInfo.getLockRentableStatus().rentable
                    && mCurrentLockInfo.getLockRentableStatus().rentable
                    .equalsIgnoreCase(LockRentableStatus.RENT_STATE.rentable.toString())) {
                LogUtil.i(TAG, "189..." + mCurrentLockInfo.getRenterInfo());
                if (mCurrentLockInfo.getRenterInfo() == null) {
                    showRentableLock();
                } else {
                    // If idleEndTime is missing or fails to parse, endTime stays null and neither
                    // branch below runs, so the fragments keep their previous layout.
                    java.util.Date now = new Date();
                    java.util.Date endTime = null;
                    try {
                        if (mCurrentLockInfo.getLockRentableStatus().idleEndTime != null) {
                            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .parse(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (endTime != null && endTime.after(now)) {

                        // Defaults to now, so if the renter's start time fails to parse, the
                        // elapsed rental time shown is zero.
                        Date startTime = new Date();
                        try {
                            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .parse(mCurrentLockInfo.getRenterInfo().startTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The elapsed rental time is measured from the renter's start to now. For
                        // example, a start at 10:00 and a current time of 12:30 give a 2h30m span,
                        // which DateUtil.getDatePoor formats.
                        showRentLock(DateUtil.getDatePoor(now, startTime),
                                mCurrentLockInfo.getLockRentableStatus().idleEndTime);
                    } else if (endTime != null && (endTime.before(now) || endTime.equals(now))) {
                        String overTime = DateUtil.getDatePoor(now, endTime);
                        showOverTimeLock(overTime, mCurrentLockInfo.getLockRentableStatus().idleEndTime,
                                mCurrentLockInfo.getRenterInfo().phoneNum);

                    }

                }
            } else {
                // A lock that is not rentable but still has a renter is shown as overtime. A
                // missing or unparseable end time yields an empty overtime text instead of a span.
                if (mCurrentLockInfo.getRenterInfo() != null) {
                    Date now = new Date();
                    Date endTime = null;
                    try {
                        if (mCurrentLockInfo.getLockRentableStatus().idleEndTime != null) {
                            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .parse(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String overTime = endTime == null ? "" : DateUtil.getDatePoor(now, endTime);
                    LockRentableStatus rentableStatus = mCurrentLockInfo.getLockRentableStatus();
                    showOverTimeLock(overTime, rentableStatus != null ? rentableStatus.idleEndTime : null,
                            mCurrentLockInfo.getRenterInfo().phoneNum);

                } else {
                    showNoRentLock();
                }
            }

            // Runs after the layout is chosen, so on the first draw showOverTimeLock may see
            // mOverTimeRate still null. A later redraw picks up the rate once this response has
            // arrived.
            mDinnerRequest = new QueryLockDinnerInfoRequest(this, UserInfoModel.getInstance().getToken(this),
                    mCurrentLockInfo.getLockId(), FeeRate.FEE_RATE_TYPE.overtime);
            mDinnerRequest.get(mDinnerResponse);

        }

    }

    IDataStatusChangedListener<QueryLockDinnerInfoResponse> mDinnerResponse = new IDataStatusChangedListener<QueryLockDinnerInfoResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryLockDinnerInfoResponse> data,
                                        QueryLockDinnerInfoResponse response, int dataStatus, Throwable e) {
            if(response != null && "200".equalsIgnoreCase(response.errNo)){
                try {
                    // Only the daynight dinner type supplies an overtime rate. For any other type,
                    // or an empty fee list, mOverTimeRate keeps its earlier value.
                    if(TextUtils.equals(response.dinnerType, RentLockInfo.DinnerTypeValue.daynight.toString())){
                        if(!response.feeRates.isEmpty()){
                            mOverTimeRate = response.feeRates.get(0).feeRate;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    };

    /**
     * Wrapped in a catch-all, so a failure partway through can leave some groups switched and
     * others not.
     */
    private void showNoRentLock() {
        try {
            getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment).hide(mLockStateRentFragment)
                    .show(mLockStateNoRentFragment).commitAllowingStateLoss();
            LogUtil.i(getClass().toString(), "setLockState " + mCurrentLockInfo.getState().toString());
            // The lock counts as raised only when its state string equals the rised enum name
            // exactly; any other or null state shows it as lowered.
            mLockStateNoRentFragment.setLockState(LockInfoModel.LockState.rised.toString().equals(mCurrentLockInfo.getState()));

            getSupportFragmentManager().beginTransaction().hide(mOperRentFragment).hide(mOperNoRentFragment)
                    .hide(mOperRentableFragment).show(mOperNoRentFragment).commitAllowingStateLoss();

            getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment).hide(mOperTextRentableFragment)
                    .show(mOperTextNoRentFragment).commitAllowingStateLoss();

            // The rent introduction appears at most once per lock. After it is shown, the flag for
            // this lock is cleared, so later calls take the GONE branch.
            Boolean needRentIntro = RentIntroModel.getRentIntro(this, mCurrentLockInfo.getLockId());
            if (!needRentIntro) {
                mRentIntroLayout.setVisibility(View.GONE);
            } else {
                Boolean couldRent = false;
                List<LockIdleRange> ranges = mCurrentLockInfo.getIdleRanges();
                // The introduction needs all of these: the user owns the lock, the lock's rentable
                // flag is "Y", today's idle range exists and has effectiveFlag "1", and the user
                // has an income account.
                if (isUsingOwnLock() && TextUtils.equals(mCurrentLockInfo.getRentableFlag(), "Y") && ranges != null
                        && !ranges.isEmpty() && TextUtils.equals("1", getTodayLockIdleRange(ranges).effectiveFlag)
                        && UserInfoModel.getInstance().getIncomeAccount(OpLockActivity.this) != null) {
                    couldRent = true;
                }
                if (couldRent) {
                    mRentIntroLayout.setVisibility(View.VISIBLE);
                    RentIntroModel.setRentIntro(this, mCurrentLockInfo.getLockId(), false);
                } else {
                    mRentIntroLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

    }

    private void showRentableLock() {
        getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment).hide(mLockStateRentFragment)
                .show(mLockStateNoRentFragment).commitAllowingStateLoss();

        mLockStateNoRentFragment.setLockState(LockInfoModel.LockState.rised.toString().equals(mCurrentLockInfo.getState()));

        // Overtime display is turned off here. The second argument is true only when the lock's
        // rent plan type is daynight.
        mOperTextRentableFragment.setOvertimeEnable(false, TextUtils.equals(mCurrentLockInfo.getRentLockInfoModel().getType(), RentLockInfo.DinnerTypeValue.daynight.toString()));
        mOperTextRentableFragment.setEndTime(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
        getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment).hide(mOperTextRentableFragment)
                .show(mOperTextRentableFragment).commitAllowingStateLoss();

        getSupportFragmentManager().beginTransaction().hide(mOperRentFragment).hide(mOperNoRentFragment)
                .hide(mOperRentableFragment).show(mOperRentableFragment).commitAllowingStateLoss();
    }

    /**
     * Same text fragment as the rentable layout, but the lock-state group shows the rental
     * fragment with the elapsed time, and the operation group shows mOperRentFragment.
     */
    private void showRentLock(String rentTime, String endTime) {

        mLockStateRentFragment.setRentTime(rentTime);
        getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment).hide(mLockStateRentFragment)
                .show(mLockStateRentFragment).commitAllowingStateLoss();

        mOperTextRentableFragment.setOvertimeEnable(false, TextUtils.equals(mCurrentLockInfo.getRentLockInfoModel().getType(), RentLockInfo.DinnerTypeValue.daynight.toString()));
        mOperTextRentableFragment.setEndTime(endTime);
        getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment).hide(mOperTextRentableFragment)
                .show(mOperTextRentableFragment).commitAllowingStateLoss();

        getSupportFragmentManager().beginTransaction().hide(mOperRentFragment).hide(mOperNoRentFragment)
                .hide(mOperRentableFragment).show(mOperRentFragment).commitAllowingStateLoss();

    }

    /**
     * The lock-state group shows the overtime span, and the text fragment shows the end time and
     * the renter's phone. The operation group goes back to the no-rent buttons. Failures are
     * swallowed like in showNoRentLock.
     */
    private void showOverTimeLock(String overTime, String endTime, String phoneNum) {
        try {
            mLockStateRentFragment.setOverTime(overTime);
            getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment).hide(mLockStateRentFragment)
                    .show(mLockStateRentFragment).commitAllowingStateLoss();

            // Overtime display is on, and the rate part is enabled only once the dinner-info
            // response has supplied mOverTimeRate.
            mOperTextRentableFragment.setOvertimeEnable(true, mOverTimeRate != null);
            mOperTextRentableFragment.setEndTime(endTime);
            mOperTextRentableFragment.setPhone(phoneNum);
            getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment).hide(mOperTextRentableFragment)
                    .show(mOperTextRentableFragment).commitAllowingStateLoss();

            getSupportFragmentManager().beginTransaction().hide(mOperRentFragment).hide(mOperNoRentFragment)
                    .hide(mOperRentableFragment).show(mOperNoRentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    private void updateUI() {
        LogUtil.i(TAG, "updateUI");
        // Builds an HTML title: area name, then the storey text from StringUtil when a storey
        // exists, then the area code in red, followed by the "号" suffix. With no lock in use, the
        // title is hidden but still takes up its space.
        if (UserInfoModel.getInstance().getUsingLockInfoModel(this) != null) {
            mLockName.setVisibility(View.VISIBLE);
            String text = UserInfoModel.getInstance().getUsingLockInfoModel(this).getAreaName()
                    + "<font color = '#c14949'>"
                    + UserInfoModel.getInstance().getUsingLockInfoModel(this).getAreaCode() + "</font>号";
            String storey = UserInfoModel.getInstance().getUsingLockInfoModel(this).getStorey();
            if (!TextUtils.isEmpty(storey)) {
                text = UserInfoModel.getInstance().getUsingLockInfoModel(this).getAreaName()
                        + StringUtil.setStoreyString(storey)
                        + "<font color = '#c14949'>"
                        + UserInfoModel.getInstance().getUsingLockInfoModel(this).getAreaCode() + "</font>号";
            }
            mLockName.setText(Html.fromHtml(text));
        } else {
            mLockName.setVisibility(View.INVISIBLE);
        }
        // The redraw runs even when no lock is in use; showLockInfo then does nothing.
        showLockInfo();
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        mRentoutDialog = null;
    }

    /**
     * Fragments come from the inflated layout, so this must follow setContentView. The activity
     * registers itself as listener on the fragments whose callbacks it implements.
     */
    private void initViews() {
        mLayoutBody = (LinearLayout) findViewById(R.id.layout_body);
        mSettings = (ImageView) findViewById(R.id.button_settings_op);
        mLockName = (TextView) findViewById(R.id.text_lock_name);
        mSwitchLock = (ImageView) findViewById(R.id.image_switch_lock);

        mLockStateNoRentFragment = (LockStateNoRentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_lockstate_norent);
        mLockStateRentFragment = (LockStateRentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_lockstate_rent);
        mOperNoRentFragment = (OperNoRentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_oper_norent);
        mOperNoRentFragment.setListeners(this);
        mOperRentableFragment = (OperRentableFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_oper_rentable);
        mOperRentableFragment.setListener(this);
        mOperRentFragment = (OperRentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_oper_rent);

        mOperTextNoRentFragment = (OperTextNoRentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_opertext_norent);
        mOperTextNoRentFragment.setListener(this);
        mOperTextRentableFragment = (OperTextRentableFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_opertext_rentable);
        mOperTextRentableFragment.setListener(this);

        mRentIntroLayout = (LinearLayout) findViewById(R.id.layout_rent_intro);
        mServiceInfoText = (TextView) findViewById(R.id.textView_call_service);

    }

    private void initListeners() {
        // Tapping the body only closes an open menu.
        mLayoutBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
            }
        });

        mSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtil.i(TAG, "goSetting");
                // If the menu was open, this tap just closes it. Otherwise the user data is
                // refreshed, and the menu opens in mRefreshSetPressListener after that succeeds.
                if (!dismissMenu()) {
                    refreshUserInfo(FLAG_SETPRESS);
                    sendLoadingMsg();
                }
            }
        });
        mSwitchLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMenu();
                switchLock();
            }
        });

    }

    /**
     * Returns true only when a menu was showing and has now been closed, and restores the normal
     * settings icon in that case.
     */
    private boolean dismissMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mSettings.setImageResource(R.drawable.menu_op);
            return true;
        }
        return false;
    }

    @SuppressLint("InflateParams")
    public void initPopupWindowView() {
        final View customView = getLayoutInflater().inflate(R.layout.window_op_popup, null);
        mPopupWindow = new PopupWindow(customView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // Anchored under the settings button and shifted up 10 pixels so it overlaps the button's
        // lower edge.
        mPopupWindow.showAsDropDown(mSettings, 0, -10);

        TextView textSearch = (TextView) customView.findViewById(R.id.text_menu_search);
        TextView textUser = (TextView) customView.findViewById(R.id.text_menu_user);
        TextView textHelp = (TextView) customView.findViewById(R.id.text_menu_help);
        textHelp.setVisibility(View.GONE);
        TextView textOut = (TextView) customView.findViewById(R.id.text_menu_out);
        TextView textRent = (TextView) customView.findViewById(R.id.text_menu_rentout);

        textSearch.setOnClickListener(this);

        // The search entry is relabelled to "我的订单" when the user holds rented locks and has no
        // unbilled order; otherwise it keeps its layout label.
        if (UserInfoModel.getInstance().getRentLockInfos(this) != null
                && !UserInfoModel.getInstance().getRentLockInfos(this).isEmpty()
                && !UserInfoModel.getInstance().checkUnBill(this)) {
            textSearch.setText("我的订单");
        }

        textRent.setOnClickListener(this);
        textUser.setOnClickListener(this);
        textHelp.setOnClickListener(this);
        textOut.setOnClickListener(this);
        textRent.setOnClickListener(this);
    }

    /**
     * Online, the lock list is refreshed before the selector opens, so the choice reflects the
     * server. Offline, the cached offline list is used. Either way the selector needs at least two
     * locks, otherwise a toast says only one lock exists.
     */
    private void switchLock() {
        if (NetUtils.isConnected(this)) {
            sendLoadingMsg();
            refreshUserInfo(FLAG_SWITCHPRESS);
        } else {
            if (UserInfoModel.getInstance().getAllLockInfoModelsOffLine(this) != null
                    && UserInfoModel.getInstance().getAllLockInfoModelsOffLine(this).size() >= 2) {
                startActivityForResult(new Intent(OpLockActivity.this, SelectLocksPopupWindow.class), 1);
            } else {
                ToastUtil.showToast(OpLockActivity.this, R.string.text_only_one_lock);
            }
        }
    }

    /**
     * Each call builds a new request, replaces the previous field, and sends it to the listener
     * chosen by the flag.
     */
    private void refreshUserInfo(String flag) {
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        if (TextUtils.equals(flag, FLAG_SETPRESS))
            mRefreshUserInfoRequest.get(mRefreshSetPressListener);
        if (TextUtils.equals(flag, FLAG_SWITCHPRESS))
            mRefreshUserInfoRequest.get(mRefreshSwitchPressListener);
        if (TextUtils.equals(flag, FLAG_RESUME))
            mRefreshUserInfoRequest.get(mRefreshWhenResume);
        if (TextUtils.equals(flag, FLAG_BINDACCOUNT))
            mRefreshUserInfoRequest.get(mRefreshBindAccountListener);
        if (TextUtils.equals(flag, FLAG_UPDATEUI))
            mRefreshUserInfoRequest.get(mRefreshUpdateUIListener);
    }

    private IDataStatusChangedListener<LoginResponse> mRefreshSetPressListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                        Throwable e) {
            hideLoading();

            // An offline error only shows a toast here. A 200 response reloads the user data and
            // opens the menu with the pressed icon. Any other outcome marks the rent fragment
            // offline and hands the response to errProc.
            if (isOfflineError(e)) {
                ToastUtil.showToast(OpLockActivity.this, R.string.unkownerr);
            } else if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.resetInfos(OpLockActivity.this);
                userInfo.resetInfos(OpLockActivity.this);
                userInfo.setWithLoginResp(OpLockActivity.this, response);
                // A false result means no lock is left and the activity is finishing, so the menu
                // is not opened.
                if (updateCurrentLock()) {
                    mSettings.setImageResource(R.drawable.menu_pressed);
                    initPopupWindowView();
                }
            } else {
                updateOverTimeOff();
                errProc(response);
            }
        }
    };

    /**
     * Switches the rental fragment to its offline display. Exceptions are ignored, so this can run
     * whether or not that fragment is ready.
     */
    void updateOverTimeOff() {
        try {
            mLockStateRentFragment.setOffline();
        } catch (Exception e) {
        }
    }

    private IDataStatusChangedListener<LoginResponse> mRefreshSwitchPressListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                        Throwable e) {
            hideLoading();

            // With no connection, the selector falls back to the cached offline lock list, like
            // switchLock does offline.
            if (isOfflineError(e)) {
                updateOverTimeOff();
                if (UserInfoModel.getInstance().getAllLockInfoModelsOffLine(OpLockActivity.this) != null
                        && UserInfoModel.getInstance().getAllLockInfoModelsOffLine(OpLockActivity.this).size() >= 2) {
                    startActivityForResult(new Intent(OpLockActivity.this, SelectLocksPopupWindow.class), 1);
                } else {
                    ToastUtil.showToast(OpLockActivity.this, R.string.text_only_one_lock);
                }
            } else if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.resetInfos(OpLockActivity.this);
                userInfo.setWithLoginResp(OpLockActivity.this, response);
                // The selector opens only if the refreshed data still resolves to a lock, and only
                // when the refreshed list has at least two locks.
                if (updateCurrentLock()) {
                    if (UserInfoModel.getInstance().getAllLockInfoModels(OpLockActivity.this.getApplicationContext()) != null
                            && UserInfoModel.getInstance()
                            .getAllLockInfoModels(OpLockActivity.this.getApplicationContext()).size() >= 2) {
                        startActivityForResult(new Intent(OpLockActivity.this, SelectLocksPopupWindow.class), 1);
                    } else {
                        ToastUtil.showToast(OpLockActivity.this, R.string.text_only_one_lock);
                    }
                }
            } else {
                updateOverTimeOff();
                errProc(response);
            }
        }
    };

    private IDataStatusChangedListener<LoginResponse> mRefreshWhenResume = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                        Throwable e) {
            hideLoading();

            // On resume a failure only marks the rental fragment offline. Success reloads the data
            // and redraws while a lock remains.
            if (isOfflineError(e)) {
                updateOverTimeOff();
            } else if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.reset(OpLockActivity.this);
                userInfo.setWithLoginResp(OpLockActivity.this, response);
                if (updateCurrentLock()) {
                    showLockInfo();
                }
            } else {
                updateOverTimeOff();
                errProc(response);
            }
        }
    };

    private IDataStatusChangedListener<LoginResponse> mRefreshBindAccountListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                        Throwable e) {
            // This listener never hides the loading indicator. On success it reloads the data and
            // opens the rent plan settings; a non-200 response does nothing.
            if (response == null) {
                updateOverTimeOff();
                return;
            }
            if ("200".equalsIgnoreCase(response.errNo)) {
                ToastUtil.showToast(OpLockActivity.this, "绑定账户成功");
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.reset(OpLockActivity.this);
                userInfo.setWithLoginResp(OpLockActivity.this, response);
                startActivity(new Intent(OpLockActivity.this, RentPlanSettingActivity.class));
            }

        }
    };

    private IDataStatusChangedListener<LoginResponse> mRefreshUpdateUIListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus,
                                        Throwable e) {

            hideLoading();
            // A null response is reported as a missing network. On success a "状态已更新" toast is
            // shown, and updateCurrentLock itself redraws the screen.
            if (response == null) {
                updateOverTimeOff();
                ToastUtil.showToast(OpLockActivity.this, "未检测到网络，请连接网络后重试");
                return;
            }
            if ("200".equalsIgnoreCase(response.errNo)) {
                ToastUtil.showToast(OpLockActivity.this, "状态已更新");
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.reset(OpLockActivity.this);
                userInfo.setWithLoginResp(OpLockActivity.this, response);
                updateCurrentLock();
            } else {
                updateOverTimeOff();
                errProc(response);
            }

        }
    };

    @Override
    protected boolean updateCurrentLock() {
        if (mCurrentLockInfo != null) {
            List<LockInfoModel> lockInfos = UserInfoModel.getInstance().getAllLockInfoModels(this);
            for (int i = 0; i < lockInfos.size(); i++) {
                if (lockInfos.get(i).getLockId().equalsIgnoreCase(mCurrentLockInfo.getLockId())) {
                    mCurrentLockInfo = lockInfos.get(i);
                    LogUtil.i(TAG, "更新了lockinfo");
                    showLockInfo();
                    return true;
                }
            }
            if (lockInfos.size() == 0) {
                gotoNextFlow(false);
                finish();
                return false;
            } else {
                mCurrentLockInfo = lockInfos.get(0);
                showLockInfo();
                return true;
            }
        }
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
        if (requestCode == 1 && resultCode == 1 && data.getExtras().containsKey("lockId")) {
            String selectLockId = data.getExtras().getString("lockId");
            LogUtil.i(TAG, "selectLockId..." + selectLockId);
            initLockInfoModelById(selectLockId);
            mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(OpLockActivity.this);
            updateUI();

        }
    }

    @Override
    protected void onBleOperFailed(DdtcBleConst.BleResult reason, String sRssi) {
        super.onBleOperFailed(reason, sRssi);

        hideLoading();
        // Bluetooth turned off gets its own dialog. Otherwise the RSSI string chooses the dialog.
        // "abc" fails to parse and stays 0, giving the no-signal dialog. "-70" lies between -90
        // and 0 and gives the high-signal dialog. "-95" and any positive value give the low-signal
        // dialog.
        if (reason != null && reason.equals(DdtcBleConst.BleResult.errBleNotOpen)) {
            showOpenBluetoothDialog();
        } else {
            Integer rssi = 0;
            try {
                rssi = Integer.valueOf(sRssi);
            } catch (Exception e) {
            }
            if (rssi == 0) {
                bleErrorNoRssi();
            } else if (rssi > -90 && rssi < 0) {
                bleErrorHighRssi();
            } else {
                bleErrorLowRssi();
            }
        }
    }

    /**
     * OK retries the last operation. Report passes the outcome to bleErrorReport tagged with the
     * current operation type.
     */
    protected void bleErrorNoRssi() {
        final BleErrorNoRssiDialogFragment dlg = BleErrorNoRssiDialogFragment.newInstance(mCurrentLockInfo.getLockId(),
                mRssi);
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
                dlg.dismiss();
                retryBle();
            }

            @Override
            public void onReportClick(BaseResponse resp, String message) {
                dlg.dismiss();
                bleErrorReport(mCurrentOperType.toString(), resp, message);
            }
        });
        dlg.show(getSupportFragmentManager(), dlg.getClass().toString());
    }

    /**
     * Unlike the other two dialogs, OK here does not retry and does not dismiss from this
     * listener; only Report leads on.
     */
    protected void bleErrorHighRssi() {
        final BleErrorHighRssiDialogFragment dlg = BleErrorHighRssiDialogFragment.newInstance(
                mCurrentLockInfo.getLockId(), mRssi);
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
            }

            @Override
            public void onReportClick(BaseResponse resp, String message) {
                dlg.dismiss();
                bleErrorReport(mCurrentOperType.toString(), resp, message);
            }
        });
        dlg.show(getSupportFragmentManager(), dlg.getClass().toString());
    }

    /**
     * Same buttons as the no-signal dialog: OK retries, Report forwards.
     */
    protected void bleErrorLowRssi() {
        final BleErrorLowRssiDialogFragment dlg = BleErrorLowRssiDialogFragment.newInstance(mCurrentLockInfo.getLockId(),
                mRssi);
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
                dlg.dismiss();
                retryBle();
            }

            @Override
            public void onReportClick(BaseResponse resp, String message) {
                dlg.dismiss();
                bleErrorReport(mCurrentOperType.toString(), resp, message);
            }
        });
        dlg.show(getSupportFragmentManager(), dlg.getClass().toString());
    }

    /**
     * Any type other than drop is retried as a rise. That goes back through operRiseClick, so the
     * confirmation dialog can appear again.
     */
    protected void retryBle() {
        if (mCurrentOperType.toString().equals("drop")) {
            operDropClick();
        } else {
            operRiseClick();
        }
    }

    /**
     * A response without a message goes to general error handling. Otherwise the report dialog for
     * rise or drop is added with the service number, which queryServiceInfo may have updated.
     * commitAllowingStateLoss lets this run even after the activity state was saved.
     */
    protected void bleErrorReport(String operType, BaseResponse resp, String message) {
        if (message == null && resp != null) {
            errProc(resp);
        } else {
            if (TextUtils.equals(operType, "rise")) {
                BleErrorRiseReportDialogFragment dlg = BleErrorRiseReportDialogFragment.newInstance(message, mPhoneNum);
                getSupportFragmentManager().beginTransaction().add(dlg, dlg.getClass().toString()).commitAllowingStateLoss();
            } else {
                BleErrorDropReportDialogFragment dlg = BleErrorDropReportDialogFragment.newInstance(message, mPhoneNum);
                getSupportFragmentManager().beginTransaction().add(dlg, dlg.getClass().toString()).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onBleOperSuccess() {
        super.onBleOperSuccess();
        hideLoading();
        // After a rise, the rent introduction is hidden. Renting out is then offered only when the
        // user owns this rentable lock, today's idle range is in effect, an income account exists,
        // and the no-rent state fragment is visible.
        if (mCurrentOperType == DdtcBleConst.OperType.rise) {
            LogUtil.i(TAG, "升地锁成功589");
            Log.i(TAG, "升地锁成功............" + new Date().getTime());
            mLockStateNoRentFragment.setLockState(true);
            if (mRentIntroLayout.getVisibility() == View.VISIBLE) {
                mRentIntroLayout.setVisibility(View.GONE);
            }

            List<LockIdleRange> ranges = mCurrentLockInfo.getIdleRanges();
            if (ranges != null) {
                Log.i(TAG, "ranges............" + ranges);
                if (isUsingOwnLock() && ranges != null && !ranges.isEmpty()
                        && getTodayLockIdleRange(ranges) != null
                        && TextUtils.equals("1", getTodayLockIdleRange(ranges).effectiveFlag)
                        && UserInfoModel.getInstance().getIncomeAccount(OpLockActivity.this) != null
                        && isCurrentLockRentable() && mLockStateNoRentFragment.isVisible()) {
                    // The current time is compared with today's idle range end time. The reward
                    // query, and with it the rent-out dialog, runs only when compareDate returns
                    // false.
                    boolean passDate = DateUtil.compareDate(DateUtil.getCurrentDateTime(),
                            DateUtil.getCurrentDate() + " " + getTodayLockIdleRange(ranges).endTime);
                    if (!passDate) {
                        queryRewardInfo();
                    }
                }
            }
        } else {
            // Any other successful operation is taken as a drop and shows the lock as lowered.
            mLockStateNoRentFragment.setLockState(false);
        }
    }

    /**
     * Non-null while a reward query is in flight. This keeps repeated rises from starting a second
     * query before the first one answers.
     */
    QueryRewardInfoRequest mRewardInfoRequest;

    void queryRewardInfo() {
        if (mRewardInfoRequest == null) {
            mRewardInfoRequest = new QueryRewardInfoRequest(this, UserInfoModel.getInstance().getToken(this),
                    mCurrentLockInfo.getLockId());
            mRewardInfoRequest.get(mRewardInfoResponse);
        }
    }

    IDataStatusChangedListener<QueryRewardInfoResponse> mRewardInfoResponse = new IDataStatusChangedListener<QueryRewardInfoResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<QueryRewardInfoResponse> data, QueryRewardInfoResponse response,
                                        int dataStatus, Throwable e) {
            // The rent-out dialog opens whether or not the reward query succeeded; on failure it
            // simply has no reward info. Clearing the field afterwards allows the next query.
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                showRentoutDialog(response.rewardInfo);
            } else {
                showRentoutDialog(null);
            }
            mRewardInfoRequest = null;
        }
    };

    /**
     * The default rent-out end is today's idle range end time on today's date, using the first ten
     * characters of the date string. The time picker and changeIdleRanges can later change both.
     */
    private void showRentoutDialog(RewardInfo reward) {
        mRentoutDialog = new RentOutDialog(OpLockActivity.this, reward);

        mRentoutDialog.setRentoutTime(getRentoutTime());
        mRentoutDialog.setRentoutDate(DateUtil.getDateStringByDate(new Date()).substring(0, 10));

        mRentoutDialog.show();

        mRentoutDialog.setClicklistener(new RentOutDialog.ClickListenerInterface() {
            @Override
            public void doRentoutState() {
                LogUtil.i(TAG, "说明");
                showRentoutStateDialog();

            }

            @Override
            public void doRentoutChange() {
                LogUtil.i(TAG, "修改本次计划");
                showTimePickerDialog();
            }

            @Override
            public void doConfirm() {
                LogUtil.i(TAG, "出租");
                // Each confirmation or cancellation is logged as a StatService event labelled with
                // the date and the lock id.
                StatService.onEvent(OpLockActivity.this, "RentConfirm", DateUtil.getSimpleDateString() + "-" + mCurrentLockInfo.getLockId(), 1);
                sendRentRequest();
            }

            @Override
            public void doCancel() {
                LogUtil.i(TAG, "取消");
                StatService.onEvent(OpLockActivity.this, "RentCancel", DateUtil.getSimpleDateString() + "-" + mCurrentLockInfo.getLockId(), 1);
                // Cancelling asks for confirmation first. Confirming closes both dialogs, while
                // backing out keeps the rent-out dialog open.
                final RentOutCancelDialog cancelDialog = new RentOutCancelDialog(OpLockActivity.this);
                cancelDialog.show();
                cancelDialog.setClicklistener(new RentOutCancelDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        mRentoutDialog.dismiss();
                        cancelDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        cancelDialog.dismiss();
                    }
                });
            }
        });
    }

    private void sendRentRequest() {
        // The rental starts at today's idle range start time: the first eleven characters of the
        // date string (the date plus its separator) followed by that time.
        String startTime = DateUtil.getDateStringByDate(new Date()).substring(0, 11)
                + getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges()).startTime;

        // The request is sent only when compareDate accepts the chosen end time against now;
        // otherwise a toast says the end time cannot be earlier than the current time.
        if (DateUtil.compareDate(mRentoutDialog.getRentoutDateTime(), DateUtil.getCurrentDateTime())) {
            mMakeRentableRequest = new MakeRentableRequest(this, mCurrentLockInfo.getLockId(), startTime,
                    mRentoutDialog.getRentoutDateTime());
            mMakeRentableRequest.get(mMakeRentableListener);
            sendLoadingMsg();
        } else {
            ToastUtil.showToast(OpLockActivity.this, "出租截止时间不可小于当前时间");
        }
    }

    private IDataStatusChangedListener<MakeRentableResponse> mMakeRentableListener = new IDataStatusChangedListener<MakeRentableResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse response,
                                        int dataStatus, Throwable e) {
            hideLoading();
            // A null response leads to the network dialog, which can resend. A 200 closes the
            // rent-out dialog, stores the returned lock data and redraws. Codes 446 and 451 get
            // their own toasts, and anything else goes to errProc.
            if (response == null) {
                showNetConnectDialog();
            } else if (TextUtils.equals("200", response.errNo)) {
                if (mRentoutDialog != null) {
                    mRentoutDialog.dismiss();
                }
                ToastUtil.showToast(OpLockActivity.this, "出租成功");
                UserInfoModel userInfo = UserInfoModel.getInstance();
                userInfo.reset(OpLockActivity.this);
                userInfo.setWithRentoutResp(OpLockActivity.this, response);
                updateCurrentLock();
            } else if(TextUtils.equals("446",response.errNo)){
                ToastUtil.showToast(OpLockActivity.this,"地锁出租中，无权操作");
            } else if(TextUtils.equals("451",response.errNo)){
                ToastUtil.showToast(OpLockActivity.this,"时间格式错误");
            } else {
                errProc(response);
            }
        }
    };

    private void showNetConnectDialog() {
        final NetConnectDialog mDialog = new NetConnectDialog(this);
        // In this dialog the cancel callback is the one that sends the rent request again; confirm
        // only closes it.
        mDialog.setClicklistener(new NetConnectDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mDialog.dismiss();
            }

            @Override
            public void doCancel() {
                sendRentRequest();
                mDialog.dismiss();
            }
        });
    }

    /**
     * Returns today's idle range end time, or an empty string when no range matches today.
     */
    private String getRentoutTime() {
        LockIdleRange lockIdleRange = getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges());
        LogUtil.i(TAG, "lockIdleRange............." + lockIdleRange);
        return lockIdleRange != null ? lockIdleRange.endTime : "";
    }

    /**
     * Date.getDay() counts Sunday as 0 and Monday to Saturday as 1 to 6, so a Wednesday (3)
     * matches a range whose day is "3". The first match wins, and no match returns null. The list
     * must not be null, because it is iterated directly.
     */
    private LockIdleRange getTodayLockIdleRange(List<LockIdleRange> idleRanges) {
        java.util.Date date = new java.util.Date();
        for (LockIdleRange range : idleRanges) {
            LogUtil.i(TAG, "date.getDay()..." + date.getDay());
            // Sunday is stored as day "7"
            if (date.getDay() == 0) {
                if (TextUtils.equals(range.day, "7")) {
                    return range;
                }
            } else if (TextUtils.equals(range.day, "" + date.getDay())) {
                return range;
            }
        }
        return null;
    }

    private void showRentoutStateDialog() {
        final RentOutStateDialog dialog = new RentOutStateDialog(this);
        dialog.show();
        dialog.setClicklistener(new RentOutStateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app through quitApp instead of returning to a previous screen.
        quitApp();
    }

    /**
     * Returns false and offers to open the unbilled orders when UserInfoModel reports one; the
     * caller stops in that case.
     */
    boolean unBillProc() {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        if (userInfo.checkUnBill(this)) {
            showUnBillAlert();
            return false;
        }
        return true;
    }

    void showUnBillAlert() {
        UnBillOpAlertDialog dialog = new UnBillOpAlertDialog(OpLockActivity.this);
        dialog.setListener(new UnBillOpAlertDialog.UnBillOpAlertListener() {
            @Override
            public void gotoBill() {
                Intent intent = new Intent(OpLockActivity.this, UnBillActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Returns false when checkLogin fails, and then sets up the forbidden-use dialog.
     */
    boolean backListProc() {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        if (!userInfo.checkLogin(this)) {
            showUseForbidDialog();
            return false;
        }
        return true;
    }

    private void showUseForbidDialog() {
        final RentForbidDialog dialog = new RentForbidDialog(this);
        dialog.setClicklistener(new RentForbidDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void callNumber() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
                startActivity(intent);
            }
        });
    }

    public void gotoPark() {
        // Both checks must pass. Holding rented locks leads to their operation screen. Exactly one
        // monthly area runs the base class query for that area. Every other case opens the map.
        if (unBillProc() && backListProc()) {
            UserInfoModel userInfo = UserInfoModel.getInstance();
            if (userInfo.getRentLockInfos(this) != null && !userInfo.getRentLockInfos(this).isEmpty()) {
                startActivity(new Intent(this, OpRentLockActivity.class));
                finish();
                return;
            }

            if (userInfo.getMonthlyAreas(this) != null && userInfo.getMonthlyAreas(this).size() == 1) {
                queryLocksInAreaMonthly(userInfo.getMonthlyAreas(this).get(0), "all");
                return;
            }

            startActivity(new Intent(this, MapActivity.class));
            finish();
        }
    }

    private IDataStatusChangedListener<ParkingRecordResponse> mParkingRecordRequestListener = new IDataStatusChangedListener<ParkingRecordResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<ParkingRecordResponse> data, ParkingRecordResponse response,
                                        int dataStatus, Throwable error) {
            LogUtil.i(TAG, "response..." + response);

            hideLoading();
            // Only the newest record is requested, so the first entry is the one passed to the
            // proof screen. An empty list does nothing beyond hiding the loader.
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                if (!response.parkingRecords.isEmpty()) {
                    Intent intent = new Intent(OpLockActivity.this, CarPortProofExActivity.class);
                    intent.putExtra("com.ixrovel.ddtc.rent.proof.CarPortProofExActivity.ParkingRecord",
                            response.parkingRecords.get(0));
                    startActivity(intent);
                }
            } else {
                errProc(response);
            }
        }
    };

    private void getParkingRecord() {
        mParkingRecordRequest = new ParkingRecordRequest(this);
        // Offset 0 with count 1 asks for a single record; the order type string is passed through
        // unchanged.
        mParkingRecordRequest.offset = "0";
        mParkingRecordRequest.count = "1";
        mParkingRecordRequest.orderType = "0";
        mParkingRecordRequest.get(mParkingRecordRequestListener);
        sendLoadingMsg();
    }

    @Override
    public void onClick(View v) {
        // Every menu entry first closes the menu, then opens its screen or starts its flow.
        switch (v.getId()) {
            case R.id.text_menu_user:
                LogUtil.i(TAG, "用户中心");
                dismissMenu();
                startActivity(new Intent(this, UserCenterExActivity.class));
                break;
            case R.id.text_menu_help:
                LogUtil.i(TAG, "使用说明");
                dismissMenu();
                gotoRentHelp();
                break;
            case R.id.text_menu_out:
                LogUtil.i(TAG, "出门凭证");
                dismissMenu();
                getParkingRecord();
                break;
            case R.id.text_menu_search:
                LogUtil.i(TAG, "搜索停车位");
                dismissMenu();
                gotoPark();
                break;
            case R.id.text_menu_rentout:
                LogUtil.i(TAG, "出租车位");
                dismissMenu();
                gotoRent();
                break;
            default:
                break;

        }
    }

    private void gotoRentHelp() {
        Intent intent = new Intent(this, RentHelpActivity.class);
        startActivity(intent);
    }


    private boolean isUsingOwnLock() {
        UserInfoModel userInfo = UserInfoModel.getInstance();
        // The lock counts as the user's own when its owner id equals the logged-in user's id; two
        // null ids also compare equal.
        return TextUtils.equals(userInfo.getUserId(this), mCurrentLockInfo.getUserid());
    }

    private boolean isCurrentLockRentable() {
        return TextUtils.equals(mCurrentLockInfo.getRentableFlag(), "Y");
    }

    /**
     * The owner of a rentable lock goes to the rent plan settings. The owner of a lock not yet
     * rentable first has the share state queried. Anyone else only gets a toast.
     */
    private void gotoRent() {

        if (isUsingOwnLock()) {
            if (isCurrentLockRentable()) {
                startActivity(new Intent(this, RentPlanSettingActivity.class));
            } else {
                gotoFinishInfo();
            }
        } else {
            ToastUtil.showToast(this, "非本人拥有地锁，不可出租");
        }
    }

    void queryShareLockStateSuccess(QueryShareLockStateResponse resp) {
        Intent intent = new Intent(this, FinishInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_share_state", resp);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    QueryShareLockStateRequest mQueryShareLockRequest;

    IDataStatusChangedListener<QueryShareLockStateResponse> mQueryShareLockStateResponse = new IDataStatusChangedListener<QueryShareLockStateResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<QueryShareLockStateResponse> data,
                                        QueryShareLockStateResponse response, int dataStatus, Throwable e) {
            hideLoading();
            // Codes 613, 610 and 611 open the finish-info screen with the response. A 200 or 612
            // only hides the loader, and anything else goes to errProc.
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {

            } else if (response != null && "613".equalsIgnoreCase(response.errNo)) {

                queryShareLockStateSuccess(response);
            } else if (response != null && "610".equalsIgnoreCase(response.errNo)) {

                queryShareLockStateSuccess(response);
            } else if (response != null && "612".equalsIgnoreCase(response.errNo)) {

            } else if (response != null && "611".equalsIgnoreCase(response.errNo)) {

                queryShareLockStateSuccess(response);
            } else {
                errProc(response);
            }
        }
    };

    void gotoFinishInfo() {
        mQueryShareLockRequest = new QueryShareLockStateRequest(this, UserInfoModel.getInstance().getToken(this),
                mCurrentLockInfo.getLockId());
        mQueryShareLockRequest.get(mQueryShareLockStateResponse);
        sendLoadingMsg();
    }

    public void showTimePickerDialog() {
        // The picker starts at today's date and the current rent-out time, and a chosen value is
        // copied into the open rent-out dialog.
        DateTimePicker timePicker = new DateTimePicker(OpLockActivity.this, new DateTimePicker.ICustomDateTimeListener() {

            @Override
            public void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                              String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName,
                              int hour24, int hour12, int min, int sec, String AM_PM) {
                changeIdleRanges(dateSelected);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "canceled");
            }
        }, DateTimePicker.getPx(OpLockActivity.this.getApplicationContext()));
        timePicker.set24HourFormat(true);
        Calendar calendar = Calendar.getInstance();

        String dateString = DateUtil.getDateStringByDate(new Date());
        calendar.setTime(DateUtil.getDateByString(dateString.substring(0, 10) + " " + getRentoutTime()));
        timePicker.setDate(calendar);

        timePicker.showDialog();
    }

    private void changeIdleRanges(Date date) {
        if (mRentoutDialog != null) {
            // Splits the picked value's string at index 10. The first ten characters become the
            // dialog's date, and the remainder becomes its time.
            String timeString = DateUtil.getDateStringByDate(date);
            mRentoutDialog.setRentoutTime(timeString.substring(10, timeString.length()));
            mRentoutDialog.setRentoutDate(timeString.substring(0, 10));
        }
    }

    @Override
    public void operRiseClick() {
        dismissMenu();

        Log.i(TAG, "rise click......" + new Date().getTime());
        // The confirmation dialog is skipped when OpModel reports that the user chose not to be
        // asked again, or when the user has exactly one lock. Either way the rise starts with the
        // loading indicator shown.
        if (!OpModel.isNoMore(OpLockActivity.this) && UserInfoModel.getInstance().getAllLockInfoModels(OpLockActivity.this).size() != 1) {
            openRiseConfirmDialog();
        } else {
            showLoading();
            operLock(DdtcBleConst.OperType.rise);
        }
    }

    void openRiseConfirmDialog() {
        // Confirming shows the loader and rises; cancelling does nothing.
        OpOtherLockDialog dialog = new OpOtherLockDialog(this, mCurrentLockInfo);
        dialog.setClicklistener(new OpOtherLockDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                showLoading();
                operLock(DdtcBleConst.OperType.rise);
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();

    }

    @Override
    public void operDropClick() {
        dismissMenu();
        Log.i(TAG, "单击降");
        showLoading();
        operLock(DdtcBleConst.OperType.drop);
    }

    private void showEventDialog(String url) {
        final EventDialog dialog = new EventDialog(this, url);
        dialog.show();
        dialog.setClicklistener(new EventDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        // Saving today here is what stops queryPreferential from asking again on later resumes the
        // same day.
        saveCurrentDate();
    }

    private void saveCurrentDate() {
        String nowDate = DateUtil.getCurrentDate();
        PrefUtil.setPreferences(OpLockActivity.this, PRE_DATE, nowDate);
    }

    @Override
    public void refresh() {
        // 刷新地锁状态
        LogUtil.i(TAG, "更新状态");
        // The refresh uses the update-UI listener, which shows the "状态已更新" toast and redraws on
        // success.
        refreshUserInfo(FLAG_UPDATEUI);
        sendLoadingMsg();
    }


    @Override
    public void cancelRent() {
        LogUtil.i(TAG, "停止出租");
        showStopRentDialog();
    }

    private void showStopRentDialog() {
        final RentOutStopDialog mDialog = new RentOutStopDialog(this);
        mDialog.setClicklistener(new RentOutStopDialog.ClickListenerInterface() {
            // Confirming sends the stop-rent request and shows the loader; cancelling only closes
            // the dialog.
            @Override
            public void doConfirm() {
                mMakeUnRentableRequest = new MakeUnRentableRequest(OpLockActivity.this,
                        mCurrentLockInfo.getLockId());
                mMakeUnRentableRequest.get(mMakeUnRentalbeListener);
                mDialog.dismiss();
                sendLoadingMsg();
            }

            @Override
            public void doCancel() {
                mDialog.dismiss();
            }
        });
    }

    private IDataStatusChangedListener<MakeRentableResponse> mMakeUnRentalbeListener = new IDataStatusChangedListener<MakeRentableResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse response,
                                        int dataStatus, Throwable e) {
            hideLoading();

            // A null response goes to errProc. A 200 applies the new data. Code 408 shows a toast.
            // Code 446 shows a toast and then refreshes as on resume, so the screen matches the
            // server.
            if (response == null) {
                errProc(null);
            } else if (TextUtils.equals("200", response.errNo)) {
                unRentableSucc(response);
            } else if (TextUtils.equals("408", response.errNo)) {
                ToastUtil.showToast(OpLockActivity.this, "无权操作地锁");
            } else if(TextUtils.equals("446",response.errNo)){
                ToastUtil.showToast(OpLockActivity.this,"地锁出租中，无权操作");
                refreshUserInfo(FLAG_RESUME);
                sendLoadingMsg();
            } else {
                errProc(response);
            }
        }

    };

    /**
     * After the returned lock data is stored and the screen redrawn, a reward dialog appears only
     * when the reward amount is present and not "0".
     */
    void unRentableSucc(MakeRentableResponse resp) {
        ToastUtil.showToast(OpLockActivity.this, "下架成功");
        UserInfoModel userInfo = UserInfoModel.getInstance();
        userInfo.reset(OpLockActivity.this);
        userInfo.setWithRentoutResp(OpLockActivity.this, resp);
        updateCurrentLock();

        if (resp.rewardRecord != null && !TextUtils.isEmpty(resp.rewardRecord.money)
                && !resp.rewardRecord.money.equalsIgnoreCase("0")) {
            RentRewardDialog rewardDialog = new RentRewardDialog(this, resp.rewardRecord.money);
            rewardDialog.show();
        }
    }

    @Override
    public void call(String phone) {
        LogUtil.i(TAG, "拨打电话：" + phone);
        // Dials the renter's number stored on the current lock; the phone argument is only logged.
        if (mCurrentLockInfo != null && mCurrentLockInfo.getRenterInfo() != null
                && mCurrentLockInfo.getRenterInfo().phoneNum != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + mCurrentLockInfo.getRenterInfo().phoneNum));
            startActivity(intent);
        }
    }

    @Override
    public void overtimeState() {
        // The dialog receives the rate from the dinner-info query, which may still be null if that
        // query has not answered.
        final OverTimeStateDialog dialog = new OverTimeStateDialog(OpLockActivity.this, mOverTimeRate);
        dialog.show();
        dialog.setClicklistener(new OverTimeStateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
        });
    }

    private void queryServiceInfo() {
        // Asks for the service info of the current lock's area. Success replaces mPhoneNum and the
        // service text; failure keeps the defaults.
        QueryAreaServiceInfoRequest req = new QueryAreaServiceInfoRequest(this, UserInfoModel.getInstance().getToken(this), mCurrentLockInfo.getAreaId());
        req.get(new IDataStatusChangedListener<QueryAreaServiceInfoResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryAreaServiceInfoResponse> data, QueryAreaServiceInfoResponse response, int dataStatus, Throwable e) {
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    mPhoneNum = response.serviceInfo.phoneNum;
                    mServiceInfoText.setText(String.format("客服电话：%s    微信客服号：示例客服", response.serviceInfo.phoneNum));
                }
            }
        });
    }

}
