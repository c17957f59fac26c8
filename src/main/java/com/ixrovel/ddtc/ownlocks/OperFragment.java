/*
 * Runs the operation screen for the user's current parking lock. It picks that lock from
 * UserInfoModel, binds four layouts and shows one of four UI states, chosen from the lock's
 * rentable status and renter info. Rise and drop taps go through the inherited oper() BLE path. On
 * success it updates the lock state and may offer to rent the lock out after a rise. On failure it
 * shows one of three RSSI-based error dialogs, which allow two plain retries before Bluetooth is
 * reopened. Server requests refresh the user info, rent or unrent the lock, and fetch the reward,
 * share state, parking record, service phone and overtime rate. A successful refresh resets
 * UserInfoModel, refills it, then calls updateLockInfo before updateOperLayout. mCurrentLockInfo
 * is the shared state that almost every method reads.
 */
package com.ixrovel.ddtc.ownlocks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.FeeRate;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.entity.LockRentableStatus;
import com.ixrovel.ddtc.entity.RewardInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.rent.proof.CarPortProofExActivity;
import com.ixrovel.ddtc.request.MakeRentableRequest;
import com.ixrovel.ddtc.request.MakeUnRentableRequest;
import com.ixrovel.ddtc.request.ParkingRecordRequest;
import com.ixrovel.ddtc.request.QueryAreaServiceInfoRequest;
import com.ixrovel.ddtc.request.QueryLockDinnerInfoRequest;
import com.ixrovel.ddtc.request.QueryRewardInfoRequest;
import com.ixrovel.ddtc.request.QueryShareLockStateRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.response.ParkingRecordResponse;
import com.ixrovel.ddtc.response.QueryAreaServiceInfoResponse;
import com.ixrovel.ddtc.response.QueryLockDinnerInfoResponse;
import com.ixrovel.ddtc.response.QueryRewardInfoResponse;
import com.ixrovel.ddtc.response.QueryShareLockStateResponse;
import com.ixrovel.ddtc.util.DateTimePicker;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtcblesdk.DdtcBleConst;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OperFragment extends BaseOperFragment {
    /**
     * These four fields are filled by ButterKnife.bind in onCreateView and cleared by the binder's
     * unbind, so every method that touches them must run after the view exists.
     */
    @Bind(R.id.layout_lockstate)
    LockStateLayout mLockStateLayout;
    @Bind(R.id.layout_oper)
    OperLayout mOperLayout;
    @Bind(R.id.layout_oper_hasrent)
    OperHasRentLayout mOperHasRentLayout;
    @Bind(R.id.layout_oper_notrent)
    OperNotRentLayout mOperNotRentLayout;
    /**
     * 使用中锁头信息
     */
    protected LockInfoModel mCurrentLockInfo;

    /**
     * The number of plain retries retryBle allows before it reopens Bluetooth. With 2, the first
     * two OK taps repeat the operation (mRetryCount goes 0→1→2) and the third reopens Bluetooth.
     */
    protected static final int mReOpenCount = 2;
    QueryShareLockStateRequest mQueryShareLockRequest;
    /**
     * The default rate shown by OverTimeStateDialog. It is replaced by the first fee rate that
     * queryDinner returns.
     */
    String mOverTimeRate = "3000";
    QueryLockDinnerInfoRequest mDinnerRequest;
    private MakeRentableRequest mMakeRentableRequest;
    private MakeUnRentableRequest mMakeUnRentableRequest;
    private RentOutDialog mRentoutDialog;
    /**
     * Handles the unrent request. Loading is hidden on every outcome. 200 goes to unRentableSucc.
     * 408 shows a toast. 446 shows a toast and also calls refreshLockInfo, so the screen picks up
     * the server's current lock state. A null response or any other code goes to
     * onDefaultErrorProc.
     */
    private IDataStatusChangedListener<MakeRentableResponse> mMakeUnRentalbeListener =
            new IDataStatusChangedListener<MakeRentableResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<MakeRentableResponse> request,
                                        MakeRentableResponse response, int dataStatus, Throwable e) {
            hideLoading();

            if (response == null) {
                onDefaultErrorProc(response);
            } else {
                if (TextUtils.equals("200", response.errNo)) {
                    unRentableSucc(response);
                } else if (TextUtils.equals("408", response.errNo)) {
                    ToastUtil.showToast(getActivity(), "\u65e0\u6743\u64cd\u4f5c\u5730\u9501");
                } else if (TextUtils.equals("446", response.errNo)) {
                    ToastUtil.showToast(getActivity(),
                            "\u5730\u9501\u51fa\u79df\u4e2d\uff0c\u65e0\u6743\u64cd\u4f5c");
                    refreshLockInfo();
                } else {
                    onDefaultErrorProc(response);
                }

            }
        }
    };

    /**
     * Resets the user model and refills it from the response, then calls updateLockInfo, which
     * finds the current lock again by id in the new list, before the layout is redrawn. The reward
     * dialog opens only when a reward record exists and its money is non-empty and not "0".
     */
    void unRentableSucc(MakeRentableResponse resp) {
        ToastUtil.showToast(getActivity(), "\u4e0b\u67b6\u6210\u529f");
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        userInfoModel.reset(getActivity());
        userInfoModel.setWithRentoutResp(getActivity(), resp);
        updateLockInfo();
        updateOperLayout();

        if (resp.rewardRecord != null) {
            if (!TextUtils.isEmpty(resp.rewardRecord.money)
                    && !resp.rewardRecord.money.equalsIgnoreCase("0")) {
                RentRewardDialog rewardDialog = new RentRewardDialog(getActivity(), resp.rewardRecord.money);
                rewardDialog.show();
            }
        }

    }

    /**
     * Opens the rent-out dialog on every outcome, passing rewardInfo only on 200 and null
     * otherwise. Clearing mRewardInfoRequest at the end lets queryRewardInfo send again.
     */
    IDataStatusChangedListener<QueryRewardInfoResponse> mRewardInfoResponse =
            new IDataStatusChangedListener<QueryRewardInfoResponse>() {

                @Override
                public void onDataStatusChanged(BaseRequest<QueryRewardInfoResponse> req,
                                                QueryRewardInfoResponse rsp, int dataStatus, Throwable e) {
                    if (rsp != null) {
                        if ("200".equalsIgnoreCase(rsp.errNo)) {
                            showRentoutDialog(rsp.rewardInfo);
                        } else {
                            showRentoutDialog(null);
                        }
                    } else {
                        showRentoutDialog(null);
                    }
                    mRewardInfoRequest = null;
                }
            };

    QueryRewardInfoRequest mRewardInfoRequest;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Views must be bound before the init calls, because they use the bound layouts.
        // initLockInfo runs before initLockState because setAreaName reads mCurrentLockInfo.
        View rootView = inflater.inflate(R.layout.fragment_oper, container, false);
        ButterKnife.bind(this, rootView);
        initLockInfo();
        initOperLayout();
        initLockState();
        initNotRentLayout();
        return rootView;
    }

    /**
     * Both buttons close the state menu first. Loading is shown only when oper() returns true,
     * meaning the operation was started.
     */
    private void initOperLayout() {
        mOperLayout.setOperLayoutListener(new OperLayout.OperLayoutListener() {
            @Override
            public void onRiseClick() {
                mLockStateLayout.dismissMenu();
                boolean isOperSuccess = oper(DdtcBleConst.OperType.rise);
                if (isOperSuccess) {
                    sendLoadingMsg();
                }
            }

            @Override
            public void onDropClick() {
                mLockStateLayout.dismissMenu();
                boolean isOperSuccess = oper(DdtcBleConst.OperType.drop);
                if (isOperSuccess) {
                    sendLoadingMsg();
                }
            }

            @Override
            public LockInfoModel getLockInfo() {
                return mCurrentLockInfo;
            }
        });

    }

    /**
     * The cancel action of the not-rented layout opens the stop-rent confirmation.
     */
    private void initNotRentLayout(){
        mOperNotRentLayout.setOperNotRentLayoutListener(
                new OperNotRentLayout.OperNotRentLayoutListener() {
            @Override
            public void onCancelClick() {
                showStopRentDialog();
            }



        });
    }

    /**
     * Confirming sends an unrent request for the current lock id and shows loading. The reply is
     * handled by mMakeUnRentalbeListener.
     */
    private void showStopRentDialog(){
        final RentOutStopDialog mDialog = new RentOutStopDialog(getActivity());
        mDialog.setClicklistener(new RentOutStopDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                //停止出租
                mMakeUnRentableRequest =
                        new MakeUnRentableRequest(getActivity(), mCurrentLockInfo.getLockId());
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

    /**
     * Offers to rent the lock out after a successful rise only when all of these hold: the lock
     * has idle ranges, it belongs to the user, today's range exists with effectiveFlag "1", an
     * income account is set, the rentable flag is "Y", the state layout is not in rent state, and
     * DateUtil.compareDate(now, today's date + " " + endTime) is false. For example, an endTime of
     * "18:00" is compared as today's date followed by " 18:00".
     */
    void riseSuccess() {
        List<LockIdleRange> lockIdleRanges = mCurrentLockInfo.getIdleRanges();
        if (lockIdleRanges == null || lockIdleRanges.isEmpty()) {
            return;
        }

        if (isUsingOwnLock()
                && getTodayLockIdleRange(lockIdleRanges) != null
                && TextUtils.equals("1", getTodayLockIdleRange(lockIdleRanges).effectiveFlag)
            && UserInfoModel.getInstance().getIncomeAccount(getActivity()) != null &&
               isCurrentLockRentable()
            && !mLockStateLayout.getRentState()
            && !DateUtil.compareDate(DateUtil.getCurrentDateTime(), DateUtil.getCurrentDate()
                + " " + getTodayLockIdleRange(lockIdleRanges).endTime)) {
            //显示
            queryRewardInfo();

        }

    }

    /**
     * The dialog is pre-filled with today's range end time and the first 10 characters of the
     * current date string. Confirm logs a "RentConfirm" stat event keyed "date-lockId" and then
     * sends the rent request. Cancel logs "RentCancel" and asks again through RentOutCancelDialog,
     * whose confirm closes both dialogs.
     */
    private void showRentoutDialog(RewardInfo rewardInfo) {
        mRentoutDialog = new RentOutDialog(getActivity(), rewardInfo, false);
        mRentoutDialog.setRentoutTime(getRentoutTime());
        mRentoutDialog.setRentoutDate(DateUtil.getDateStringByDate(new Date()).substring(0, 10));
        mRentoutDialog.show();
        mRentoutDialog.setClicklistener(new RentOutDialog.ClickListenerInterface() {
            @Override
            public void doRentoutState() {
                showRentoutStateDialog();
            }

            @Override
            public void doRentoutChange() {
                showTimePickerDialog();
            }

            @Override
            public void doConfirm() {
                StatService.onEvent(getActivity(), "RentConfirm", DateUtil.getSimpleDateString()
                        + "-" + mCurrentLockInfo.getLockId(), 1);
                sendRentRequest();

            }

            @Override
            public void doCancel() {
                StatService.onEvent(getActivity(), "RentCancel", DateUtil.getSimpleDateString()
                        + "-" + mCurrentLockInfo.getLockId(), 1);
                final RentOutCancelDialog cancelDialog =
                        new RentOutCancelDialog(getActivity());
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

    /**
     * The start time is the first 11 characters of the current date string (the date plus its
     * separator) followed by today's range startTime. The end time is the date-time chosen in the
     * dialog. This relies on today's idle range being present, which riseSuccess checked before
     * the dialog opened.
     */
    private void sendRentRequest() {
        String startTime =
                DateUtil.getDateStringByDate(new Date()).substring(0, 11) + getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges()).startTime;
        // The request is sent only when compareDate(chosen end, now) is true; otherwise only a
        // toast is shown and no request goes out.
        if (DateUtil.compareDate(mRentoutDialog.getRentoutDateTime(),
                DateUtil.getCurrentDateTime())) {
            mMakeRentableRequest =
                    new MakeRentableRequest(getActivity(), mCurrentLockInfo.getLockId(),
                            startTime,
                            mRentoutDialog.getRentoutDateTime());
            mMakeRentableRequest.get(mMakeRentableListener);
            sendLoadingMsg();
        } else {
            ToastUtil.showToast(getActivity(),
                    "\u51fa\u79df\u622a\u6b62\u65f6\u95f4\u4e0d\u53ef\u5c0f\u4e8e\u5f53\u524d\u65f6\u95f4");
        }
    }

    /**
     * Handles the rent request. A null response offers a resend through showNetConnectDialog. 200
     * closes the rent-out dialog and refreshes the model and layout the same way unRentableSucc
     * does. 446 and 451 only show a toast. Any other code goes to onDefaultErrorProc.
     */
    private IDataStatusChangedListener<MakeRentableResponse> mMakeRentableListener =
            new IDataStatusChangedListener<MakeRentableResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<MakeRentableResponse> request,
                                        MakeRentableResponse response, int dataStatus, Throwable e) {
            hideLoading();
            if (response == null) {
                showNetConnectDialog();
            } else {
                if (TextUtils.equals("200", response.errNo)) {
                    if (mRentoutDialog != null) {
                        mRentoutDialog.dismiss();
                    }
                    ToastUtil.showToast(getActivity(), "\u51fa\u79df\u6210\u529f");
                    UserInfoModel userInfoModel = UserInfoModel.getInstance();
                    userInfoModel.reset(getActivity());
                    userInfoModel.setWithRentoutResp(getActivity(), response);
                    updateLockInfo();
                    updateOperLayout();



                } else if (TextUtils.equals("446", response.errNo)) {
                    ToastUtil.showToast(getActivity(),
                            "\u5730\u9501\u51fa\u79df\u4e2d\uff0c\u65e0\u6743\u64cd\u4f5c");
                } else if (TextUtils.equals("451", response.errNo)) {
                    ToastUtil.showToast(getActivity(), "\u65f6\u95f4\u683c\u5f0f\u9519\u8bef");
                } else {
                    onDefaultErrorProc(response);
                }

            }

        }
    };

    /**
     * Here doCancel resends the same rent request through sendRentRequest, and doConfirm only
     * closes the dialog.
     */
    private void showNetConnectDialog() {
        final NetConnectDialog mDialog = new NetConnectDialog(getActivity());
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
     * The picker uses 24-hour format and starts at today's date combined with the range end time
     * from getRentoutTime. A chosen value goes to changeIdleRanges.
     */
    public void showTimePickerDialog() {
        DateTimePicker dateTimePicker = new DateTimePicker(getActivity(),
                new DateTimePicker.ICustomDateTimeListener() {

                    @Override
                    public void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
                        changeIdleRanges(dateSelected);
                    }

                    @Override
                    public void onCancel() {

                    }

        }, DateTimePicker.getPx(getActivity()));
        dateTimePicker.set24HourFormat(true);
        Calendar curCalendar = Calendar.getInstance();
        String dateString = DateUtil.getDateStringByDate(new Date());
        curCalendar.setTime(DateUtil.getDateByString(dateString.substring(0, 10)
                + " " + getRentoutTime()));
        dateTimePicker.setDate(curCalendar);
        dateTimePicker.showDialog();
    }

    /**
     * Splits the formatted date string at index 10: characters 0–9 become the dialog's date and
     * everything from index 10 on becomes its time. Does nothing when no rent-out dialog has been
     * created.
     */
    private void changeIdleRanges(Date dateSelected) {
        if (mRentoutDialog != null) {
            String timeSelected = DateUtil.getDateStringByDate(dateSelected);
            mRentoutDialog.setRentoutTime(timeSelected.substring(10, timeSelected.length()));
            mRentoutDialog.setRentoutDate(timeSelected.substring(0, 10));
        }

    }

    /**
     * Returns today's range endTime, or an empty string when no range matches today's weekday.
     */
    private String getRentoutTime() {
        LockIdleRange mLockIdleRange =
                getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges());
        if (mLockIdleRange != null) {
            return mLockIdleRange.endTime;
        }
        return "";

    }

    private void showRentoutStateDialog() {
        final RentOutStateDialog dialog = new RentOutStateDialog(getActivity());
        dialog.show();
        dialog.setClicklistener(new RentOutStateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Allows only one reward request at a time. The field stays non-null until mRewardInfoResponse
     * clears it, so calls made in the meantime are dropped.
     */
    void queryRewardInfo() {
        if (mRewardInfoRequest == null) {
            mRewardInfoRequest = new QueryRewardInfoRequest(getActivity(),
                    UserInfoModel.getInstance().getToken(getActivity()),
                    mCurrentLockInfo.getLockId());
            mRewardInfoRequest.get(mRewardInfoResponse);
        }
    }

    /**
     * Date.getDay() gives 0 for Sunday through 6 for Saturday, while range.day uses "1"–"7" with
     * Sunday as "7". For example, Wednesday (3) matches "3" and Sunday (0) matches "7". The first
     * matching range wins, and null is returned when none matches.
     */
    private LockIdleRange getTodayLockIdleRange(List<LockIdleRange> lockIdleRanges) {
        Date date = new Date();
        for (LockIdleRange range : lockIdleRanges) {
            if (date.getDay() == 0 ? TextUtils.equals("7", range.day)
                    : TextUtils.equals(date.getDay() + "", range.day)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Uses the lock marked as in use. Otherwise it falls back to the first of all locks. If that
     * lookup throws, for example on an empty list, the error is logged and mCurrentLockInfo stays
     * null.
     */
    private void initLockInfo() {
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(getActivity());
        if (mCurrentLockInfo == null) {

            try {
                mCurrentLockInfo =
                        UserInfoModel.getInstance().getAllLockInfoModels(getActivity()).get(0);
            } catch (Exception e) {
                LogUtil.e(getClass().toString(), e.toString());
            }
        }

    }

    /**
     * Connects the state layout's callbacks to this fragment. getActivityEx wraps the activity in
     * a new WeakReference on each call. call() opens the dialer only when renter info and a phone
     * number are present.
     */
    private void initLockState() {
        mLockStateLayout.setSwitchLockLayoutListener(new LockStateLayout.SwitchLockLayoutListener() {
            @Override
            public void onRefresh() {
                refreshLockInfo();
            }

            @Override
            public void onSwitch() {
                switchLock();
            }

            @Override
            public LockInfoModel getLockInfoModel() {
                return mCurrentLockInfo;
            }

            @Override
            public WeakReference<Activity> getActivityEx() {
                return new WeakReference<Activity>(getActivity());
            }

            @Override
            public void onRentSettingsClick() {
                gotoRent();
            }

            @Override
            public void onProofClick() {
                gotoParkRecord();
            }

            @Override
            public void gotoOverTimeIntro() {
                final OverTimeStateDialog dialog = new OverTimeStateDialog(getActivity(),
                        mOverTimeRate);
                dialog.show();
                dialog.setClicklistener(new OverTimeStateDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void call() {

                if (mCurrentLockInfo != null && mCurrentLockInfo.getRenterInfo() != null
                        && mCurrentLockInfo.getRenterInfo().phoneNum != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + mCurrentLockInfo.getRenterInfo().phoneNum));
                    startActivity(intent);
                }
            }
        });

        // Must run after initLockInfo has chosen mCurrentLockInfo.
        mLockStateLayout.setAreaName(mCurrentLockInfo);
    }

    /**
     * Loading is shown right after the request is sent and hidden when the reply arrives. On 200
     * the model is reset and refilled before the lock and layout are updated. A null response
     * first marks the state layout offline, then goes to onDefaultErrorProc like any other
     * failure.
     */
    private void refreshLockInfo() {
        RefreshUserInfoRequest request = new RefreshUserInfoRequest(getActivity());
        request.get(new IDataStatusChangedListener<LoginResponse>() {

            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> req,
                    LoginResponse rsp, int dataStatus, Throwable e) {
                hideLoading();
                if (rsp != null && TextUtils.equals("200", rsp.errNo)) {
                    UserInfoModel userInfoModel = UserInfoModel.getInstance();
                    userInfoModel.resetInfos(getActivity());
                    userInfoModel.setWithLoginResp(getActivity(), rsp);
                    updateLockInfo();
                    updateOperLayout();


                    ToastUtil.showToast(getActivity(),
                            "\u60a8\u7684\u8f66\u4f4d\u9501\u4fe1\u606f\u5df2\u5237\u65b0");

                } else {
                    if (rsp == null) {
                        mLockStateLayout.setOffline();
                    }
                    onDefaultErrorProc(rsp);

                }

            }
        });

        sendLoadingMsg();

    }
    /**
     * If no lock is current, it takes the first lock; if that throws, it stops. It then looks up
     * the current lock's id (case-insensitive) in the new list and adopts that fresh object, so
     * later reads see the refreshed fields. Only when the id is gone does it switch to the first
     * lock and query that lock's overtime rate.
     */
    private void updateLockInfo() {
        try {
           if (mCurrentLockInfo == null) {
               mCurrentLockInfo =
                UserInfoModel.getInstance().getAllLockInfoModels(getActivity()).get(0);
            }
        } catch (Exception e) {
           return;
        }

        List<LockInfoModel> list = UserInfoModel.getInstance().getAllLockInfoModels(getActivity());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLockId().equalsIgnoreCase(mCurrentLockInfo.getLockId())) {
                mCurrentLockInfo = list.get(i);
                return;
            }
        }

        // 当前锁已不在列表中时，取第一把锁
        if (list.size() != 0) {
            mCurrentLockInfo = list.get(0);
            queryDinner();
        }
    }

    /**
     * Codes 610, 611 and 613 open FinishInfoActivity with the response. 200 and 612 only hide
     * loading. Everything else, including null, goes to onDefaultErrorProc.
     */
    IDataStatusChangedListener<QueryShareLockStateResponse> mQueryShareLockStateResponse =
            new IDataStatusChangedListener<QueryShareLockStateResponse>() {
                @Override
                public void onDataStatusChanged(BaseRequest<QueryShareLockStateResponse> request,
                    QueryShareLockStateResponse response, int dataStatus, Throwable e) {
                    hideLoading();
                    if (response != null
                            && "200".equalsIgnoreCase(response.errNo)) {
                        // 无需处理
                    } else if (response != null
                            && "613".equalsIgnoreCase(response.errNo)) {
                        queryShareLockStateSuccess(response);
                    } else if (response != null
                            && "610".equalsIgnoreCase(response.errNo)) {
                        queryShareLockStateSuccess(response);
                    } else if (response != null
                            && "612".equalsIgnoreCase(response.errNo)) {
                        // 无需处理
                    } else if (response != null
                            && "611".equalsIgnoreCase(response.errNo)) {
                        queryShareLockStateSuccess(response);
                    } else {
                        onDefaultErrorProc(response);
                    }
                }
            };
    /**
     * The whole response is passed as a Serializable extra under "key_share_state".
     */
    void queryShareLockStateSuccess(QueryShareLockStateResponse resp) {
        Intent intent = new Intent(getActivity(), FinishInfoActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("key_share_state", resp);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Queries the share state of the current lock with the user's token. The result is routed by
     * mQueryShareLockStateResponse.
     */
    void gotoFinishInfo() {

        mQueryShareLockRequest =
                new QueryShareLockStateRequest(getActivity(),
                        UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId());
        mQueryShareLockRequest.get(mQueryShareLockStateResponse);
        sendLoadingMsg();

    }

    /**
     * If the lock is the user's own and rentable, this opens the rent plan settings. If it is the
     * user's own but not rentable, it queries the share state instead. If the lock is not the
     * user's own, it only shows a toast.
     */
    private void gotoRent() {
        if (isUsingOwnLock()) {
            if (isCurrentLockRentable()) {
                Intent rentPlanIntent = new Intent(getActivity(), RentPlanSettingActivity.class);
                startActivity(rentPlanIntent);
            } else {
                gotoFinishInfo();
            }


        } else {
            ToastUtil.showToast(getActivity(),
                    "\u975e\u672c\u4eba\u62e5\u6709\u5730\u9501\uff0c\u4e0d\u53ef\u51fa\u79df");
        }
    }

    private ParkingRecordRequest mParkingRecordRequest;
    /**
     * offset "0" and count "1" ask for a single record starting at the first one. The listener
     * opens the proof screen only when that list is non-empty.
     */
    private void gotoParkRecord() {
        mParkingRecordRequest = new ParkingRecordRequest(getActivity());
        mParkingRecordRequest.offset = "0";
        mParkingRecordRequest.count = "1";
        mParkingRecordRequest.orderType = "0";
        mParkingRecordRequest.get(mParkingRecordRequestListener);
        sendLoadingMsg();
    }

    private IDataStatusChangedListener<ParkingRecordResponse> mParkingRecordRequestListener =
            new IDataStatusChangedListener<ParkingRecordResponse>() {

                @Override
                public void onDataStatusChanged(BaseRequest<ParkingRecordResponse> req,
                                                ParkingRecordResponse rsp, int dataStatus, Throwable e) {
                    hideLoading();
                    if (rsp != null && "200".equalsIgnoreCase(rsp.errNo)) {
                        if (!rsp.parkingRecords.isEmpty()) {
                            Intent loadProofEx = new Intent(getActivity(), CarPortProofExActivity.class);
                            loadProofEx.putExtra(
                                    "com.ixrovel.ddtc.rent.proof.CarPortProofExActivity.ParkingRecord",
                                    rsp.parkingRecords.get(0));
                            startActivity(loadProofEx);
                        }
                    } else {
                        onDefaultErrorProc(rsp);
                    }
                }
            };

    /**
     * Compares the logged-in user id with the lock's owner id. TextUtils.equals also returns true
     * when both are null.
     */
    private boolean isUsingOwnLock() {
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        return TextUtils.equals(userInfoModel.getUserId(getActivity()),
                mCurrentLockInfo.getUserid());
    }

    /**
     * A lock counts as rentable only when its rentable flag is exactly "Y".
     */
    private boolean isCurrentLockRentable() {
        return TextUtils.equals(mCurrentLockInfo.getRentableFlag(),
                "Y");
    }

    /**
     * Refreshes the user info before offering a switch. A null response still goes to gotoSwitch
     * using the cached lock list. 200 refreshes the model first. Any other code goes to
     * onDefaultErrorProc and no switch is offered.
     */
    private void switchLock() {
        RefreshUserInfoRequest request = new RefreshUserInfoRequest(getActivity());
        request.get(new IDataStatusChangedListener<LoginResponse>() {

            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> req,
                    LoginResponse rsp, int dataStatus, Throwable e) {

                if (rsp == null) {
                    gotoSwitch();
                } else if (rsp != null && TextUtils.equals(rsp.errNo, "200")) {
                    UserInfoModel userInfoModel = UserInfoModel.getInstance();
                    userInfoModel.resetInfos(getActivity());
                    userInfoModel.setWithLoginResp(getActivity(), rsp);
                    gotoSwitch();

                } else {
                    onDefaultErrorProc(rsp);

                }

            }
        });





    }

    /**
     * Switching needs at least two locks; otherwise a toast is shown. The selection screen is
     * started with request code 1.
     */
    private void gotoSwitch() {
        List<LockInfoModel> list = UserInfoModel.getInstance().getAllLockInfoModels(
                getActivity());
        if (list == null || list.size() < 2) {
            ToastUtil.showToast(getActivity(), R.string.text_only_one_lock);
        } else {
            Intent selectLockIntent = new Intent(getActivity(), SelectLocksPopupWindow.class);
            startActivityForResult(selectLockIntent, 1);
        }

    }

    /**
     * Marks the lock with this id as in use in the model, then reads it back. If the id matches no
     * lock, the previously used lock is read instead.
     */
    public void updateLockInfo(String lockId) {
        initLockInfoModelById(lockId);
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(getActivity());
        mLockStateLayout.setAreaName(mCurrentLockInfo);
    }

    /**
     * Searches the owned locks first and the credit locks second. A match in the second list
     * overrides one in the first. If neither list has the id, the model is left unchanged.
     */
    private void initLockInfoModelById(String id) {
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        List<LockInfoModel> lockList = userInfoModel.getLockInfos(getActivity());
        if (lockList != null) {
            for (LockInfoModel lock : lockList) {
                if (TextUtils.equals(lock.getLockId(), id)) {
                    userInfoModel.setUsingLockInfoModel(getActivity(), lock);
                    break;
                }
            }
        }
        List<LockInfoModel> secondLockList = userInfoModel.getCreditLockInfos(getActivity());
        if (secondLockList != null) {
            for (LockInfoModel lock : secondLockList) {
                if (TextUtils.equals(lock.getLockId(), id)) {
                    userInfoModel.setUsingLockInfoModel(getActivity(), lock);
                    break;
                }
            }
        }
    }

    /**
     * The refresh runs asynchronously, so updateOperLayout and queryServiceInfo first use the
     * cached lock. The layout is redrawn again when the refresh succeeds.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfoWhenResume();

        updateOperLayout();
        queryServiceInfo();

    }

    /**
     * BaseResponse.isOk decides success. A null response only marks the layout offline. Any
     * exception thrown while applying the response is caught and ignored.
     */
    private void refreshUserInfoWhenResume() {
        RefreshUserInfoRequest request = new RefreshUserInfoRequest(getActivity());
        request.get(new IDataStatusChangedListener<LoginResponse>() {

            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> req,
                LoginResponse rsp, int dataStatus, Throwable e) {
                hideLoading();
                try {
                    if (BaseResponse.isOk(rsp)) {
                        UserInfoModel userInfoModel = UserInfoModel.getInstance();
                        userInfoModel.resetInfos(getActivity());
                        userInfoModel.setWithLoginResp(getActivity(), rsp);
                        updateLockInfo();
                        updateOperLayout();
                    } else if (rsp == null) {
                        mLockStateLayout.setOffline();
                    } else {
                        onDefaultErrorProc(rsp);
                    }
                } catch (Exception e1) {

                }
            }
        });

        sendLoadingMsg();
    }

    @Override
    public void onPause() {
        // Closes the state menu so it does not stay open when the fragment returns.
        mLockStateLayout.dismissMenu();
        super.onPause();
    }



    /**
     * Chooses the UI state. If the lock is rentable (status equals RENT_STATE.rentable, ignoring
     * case) and has a renter, it shows the has-rent state. If it is rentable with no renter, it
     * shows the not-rent state. If it is not rentable but has a renter, it shows the overtime
     * state. Otherwise it shows the normal state. A null status or null rentable value counts as
     * not rentable.
     */
    void updateOperLayout() {
        if (mCurrentLockInfo.getLockRentableStatus() != null
                && mCurrentLockInfo.getLockRentableStatus().rentable != null
                && mCurrentLockInfo.getLockRentableStatus()
                        .rentable.equalsIgnoreCase(LockRentableStatus.RENT_STATE.rentable.toString())) {
            if (mCurrentLockInfo.getRenterInfo() != null) {
                showHasRent();
            } else {
                showNotRent();
            }
        } else {
            if (mCurrentLockInfo.getRenterInfo() != null) {
                showOverTime();
            } else {
                showNormalUI();
            }
        }
    }

    /**
     * Each show method makes exactly one of the three bottom layouts visible. Only the normal and
     * not-rent states also redraw the raised or lowered icon from the lock's state.
     */
    void showNormalUI() {

        mOperLayout.setVisibility(View.VISIBLE);
        mOperHasRentLayout.setVisibility(View.GONE);
        mOperNotRentLayout.setVisibility(View.GONE);
        mLockStateLayout.setNormal();
        mLockStateLayout.setLockState(TextUtils.equals(mCurrentLockInfo.getState(),
            LockInfoModel.LockState.rised.toString()));


    }

    void showNotRent() {
        mOperNotRentLayout.setVisibility(View.VISIBLE);
        mOperHasRentLayout.setVisibility(View.GONE);
        mOperLayout.setVisibility(View.GONE);
        mLockStateLayout.setNotRent();
        mLockStateLayout.setLockState(TextUtils.equals(mCurrentLockInfo.getState(),
            LockInfoModel.LockState.rised.toString()));

    }

    void showHasRent() {
        mOperHasRentLayout.setVisibility(View.VISIBLE);
        mOperLayout.setVisibility(View.GONE);
        mOperNotRentLayout.setVisibility(View.GONE);
        mLockStateLayout.setHasRent();
    }

    /**
     * Shows the normal operation buttons while the state layout shows the overtime view.
     */
    void showOverTime() {
        mOperLayout.setVisibility(View.VISIBLE);
        mOperHasRentLayout.setVisibility(View.GONE);
        mOperNotRentLayout.setVisibility(View.GONE);
        mLockStateLayout.setOverTimerRent();
    }
    @Override
    protected String getDeviceId() {
        return mCurrentLockInfo.getLockId();
    }

    /**
     * substring(2) requires the lock id to have at least two characters.
     */
    @Override
    protected String getDeviceMac() {
        // mac取自lock_id去掉前两位
        return StringUtil.getFormatMac(mCurrentLockInfo.getLockId().substring(2));
    }

    @Override
    protected String getPrefix() {
        return mCurrentLockInfo.getInstructionPrefix();
    }

    /**
     * A success resets the retry counter. A rise first runs the rent-out check and then marks the
     * lock raised. Any other operation marks it lowered.
     */
    @Override
    protected void onBleOperSuccess(String battery, String rssi) {
        hideLoading();
        mRetryCount = 0;
        DdtcBleConst.OperType operType = getCurrentOperType();
        if (operType == DdtcBleConst.OperType.rise) {
            riseSuccess();
            mLockStateLayout.setLockState(true);
        } else {
            mLockStateLayout.setLockState(false);
        }
    }

    @Override
    protected Boolean onBleOperFailed(String result, String rssi) {
        hideLoading();
        // If the base class handled the failure, no error dialog is shown here.
        if (super.onBleOperFailed(result, rssi)) {
            return true;
        }

        // An RSSI value that cannot be parsed stays 0 and is treated like a missing signal.
        Integer rssiValue = 0;
        try {
            rssiValue = Integer.valueOf(rssi);
        } catch (Exception e) {
        }

        // For example, "0" or "abc" gives the no-RSSI dialog, "-75" gives the high-RSSI dialog,
        // and "-90", "-95" or any positive value gives the low-RSSI dialog.
        if (rssiValue == 0) {
            bleErrorNoRssi(rssi);
        } else if (rssiValue > -90 && rssiValue < 0) {
            bleErrorHighRssi(rssi);
        } else {
            bleErrorLowRssi(rssi);
        }

        return false;
    }

    /**
     * Counts retries since the last success or error report. retryBle compares it against
     * mReOpenCount.
     */
    protected int mRetryCount = 0;

    /**
     * OK closes the dialog and retries through retryBle. Report closes it and passes the current
     * operation type's name to bleErrorReport.
     */
    protected void bleErrorNoRssi(String rssi) {
        final BleErrorNoRssiDialogFragment dlg =
                BleErrorNoRssiDialogFragment.newInstance(mCurrentLockInfo.getLockId(), rssi);
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
                dlg.dismiss();
                retryBle();
            }

            @Override
            public void onReportClick(BaseResponse resp, String message) {
                dlg.dismiss();
                OperFragment.this.bleErrorReport(getCurrentOperType().toString(), resp, message);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getClass().toString());
    }

    /**
     * Unlike the other two error dialogs, only the report button acts here, and the OK handler is
     * empty.
     */
    protected void bleErrorHighRssi(String rssi) {
        final BleErrorHighRssiDialogFragment dlg =
                BleErrorHighRssiDialogFragment.newInstance(mCurrentLockInfo.getLockId(), rssi);
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
            }

            @Override
            public void onReportClick(BaseResponse resp, String message) {
                dlg.dismiss();
                OperFragment.this.bleErrorReport(getCurrentOperType().toString(), resp, message);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getClass().toString());
    }

    /**
     * Has the same button behaviour as bleErrorNoRssi, but shows the low-signal dialog.
     */
    protected void bleErrorLowRssi(String rssi) {
        final BleErrorLowRssiDialogFragment dlg =
                BleErrorLowRssiDialogFragment.newInstance(mCurrentLockInfo.getLockId(), rssi);
        dlg.setListener(new BleErrorDialogFragment.BleErrorDialogFragmentInterface() {
            @Override
            public void onOkClick() {
                dlg.dismiss();
                retryBle();
            }

            @Override
            public void onReportClick(BaseResponse resp, String message) {
                dlg.dismiss();
                OperFragment.this.bleErrorReport(getCurrentOperType().toString(), resp, message);
            }
        });
        dlg.show(getChildFragmentManager(), dlg.getClass().toString());
    }

    /**
     * Below the limit it repeats the last operation ("drop" repeats drop and anything else repeats
     * rise) and counts the retry. At the limit it reopens Bluetooth instead. Loading is shown in
     * both cases.
     */
    protected void retryBle() {
        if (mRetryCount >= mReOpenCount) {
            reOpenBluetooth();
            showLoading();
        } else {
            if (getCurrentOperType().toString().equals("drop")) {
                oper(DdtcBleConst.OperType.drop);
            } else {
                oper(DdtcBleConst.OperType.rise);
            }
            ++mRetryCount;
            showLoading();
        }
    }

    /**
     * After Bluetooth has been reopened, the last operation is repeated in the same way.
     * mRetryCount is not reset here.
     */
    @Override
    protected void reOpenBleSuccess() {
        super.reOpenBleSuccess();
        if (getCurrentOperType().toString().equals("drop")) {
            oper(DdtcBleConst.OperType.drop);
        } else {
            oper(DdtcBleConst.OperType.rise);
        }
    }

    @Override
    protected void reOpenBleFailed() {
        super.reOpenBleFailed();
        hideLoading();
    }

    /**
     * Resets mRetryCount, so the next failure starts a new round of retries.
     */
    protected void bleErrorReport(String operType, BaseResponse resp, String message) {
        mRetryCount = 0;
        // A server reply without a message is a plain server error. Otherwise the report
        // dialog matches the operation type and shows the current mPhoneNum.
        if (message == null && resp != null) {
            // 正常请求服务器错误
            onDefaultErrorProc(resp);
        } else if (TextUtils.equals(operType, "rise")) {
            // 升锁失败汇报
            BleErrorRiseReportDialogFragment dlg =
                    BleErrorRiseReportDialogFragment.newInstance(message,
                            mPhoneNum);
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state has
            // been saved.
            getChildFragmentManager().beginTransaction().add(dlg, dlg.getClass().toString()).commitAllowingStateLoss();
        } else {
            // 降锁失败汇报
            BleErrorDropReportDialogFragment dlg =
                    BleErrorDropReportDialogFragment.newInstance(message,
                            mPhoneNum);
            getChildFragmentManager().beginTransaction().add(dlg, dlg.getClass().toString()).commitAllowingStateLoss();
        }
    }

    /**
     * The phone number shown in the error report dialogs. queryServiceInfo replaces it with the
     * area's service number on 200.
     */
    String mPhoneNum = "4000-000-000";

    /**
     * Uses the current lock's area id. No loading is shown, and failures leave mPhoneNum
     * unchanged.
     */
    private void queryServiceInfo() {
        QueryAreaServiceInfoRequest request = new QueryAreaServiceInfoRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()),
                mCurrentLockInfo.getAreaId());
        request.get(new IDataStatusChangedListener<QueryAreaServiceInfoResponse>() {

            @Override
            public void onDataStatusChanged(BaseRequest<QueryAreaServiceInfoResponse> req,
                QueryAreaServiceInfoResponse rsp, int dataStatus, Throwable e) {
                if (rsp != null && TextUtils.equals(rsp.errNo, "200")) {
                    mPhoneNum = rsp.serviceInfo.phoneNum;

                }

            }
        });

    }

    /**
     * Asks for the current lock's overtime fee rate. The result is written into mOverTimeRate.
     */
    private void queryDinner() {
        mDinnerRequest = new QueryLockDinnerInfoRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()),
                mCurrentLockInfo.getLockId(), FeeRate.FEE_RATE_TYPE.overtime);
        mDinnerRequest.get(mDinnerResponse);
    }

    /**
     * Takes the first fee rate on 200. An exception from a missing or empty list is ignored, so
     * the previous rate stays in place.
     */
    IDataStatusChangedListener<QueryLockDinnerInfoResponse> mDinnerResponse =
            new IDataStatusChangedListener<QueryLockDinnerInfoResponse>() {
        @Override
        public void onDataStatusChanged(
                BaseRequest<QueryLockDinnerInfoResponse> req,
                QueryLockDinnerInfoResponse rsp, int dataStatus, Throwable e) {
            if (rsp != null
                && "200".equalsIgnoreCase(rsp.errNo)) {
                try {
                    mOverTimeRate = rsp.feeRates.get(0).feeRate;
                } catch (Exception ex) {

                }
            }
        }
    };
}
