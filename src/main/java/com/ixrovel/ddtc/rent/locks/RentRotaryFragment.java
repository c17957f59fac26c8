/*
 * Drives a rented rotary garage through one park or retrieve request. A button tap picks "in" or
 * "out" from the label, takes one location fix, and sends OperRotaryLockRequest; on success,
 * mHandler starts a per-second countdown. Every mPeriod seconds the user info is refreshed to see
 * whether the garage state has turned "used" or "unused". A finished take-out opens payment, and a
 * countdown that drops below zero reports failure. onPause and onResume hand a running countdown
 * to CountDownService through CountDownNum and take it back.
 */
package com.ixrovel.ddtc.rent.locks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.RotaryLockOperAttr;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.ownlocks.ownparking.CountDownNum;
import com.ixrovel.ddtc.rent.pay.CarPortCompletePayActivity;
import com.ixrovel.ddtc.request.OperRotaryLockRequest;
import com.ixrovel.ddtc.request.RefreshUserInfoRequest;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.OperRotaryLockResponse;
import com.ixrovel.ddtc.util.MapUtil;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * Screen for a rented rotary garage, which the server works: parking ("in") and taking the car
 * out ("out") are asked for with the user's position, then a countdown waits for the garage,
 * checking its state in the user info every few seconds. Taking the car out ends the parking and
 * opens payment. A countdown goes on in CountDownService while the screen is hidden.
 */
public class RentRotaryFragment extends BaseExFragment {

    /**
     * Called when the rent info fragment asks for ads; OpRentLockActivity passes a listener that
     * does nothing.
     */
    public interface QueryAdsListener {
        void queryAds();
    }

    private static final int MSG_TICK = 100;

    Toolbar mToolBar;
    Button mInOrOutBtn;

    private RentInfoFragment mRentInfoFragment;
    private OperRentNavFragment mNavFragment;
    private LockInfoModel mCurrentLockInfo;
    private QueryAdsListener listener;
    private LocationClient mLocClient;

    /** "in" or "out", from the button's text when it was tapped. */
    private String mInOrOut;
    /** Seconds left of the garage's operation; 0 when none runs. */
    private int mCount;
    /** Seconds between state checks; the server's operAttr sets it. */
    private int mPeriod = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add menu_oper_rent, whose bill item is handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rent_rotary, container, false);
        mToolBar = (Toolbar) v.findViewById(R.id.toolbar);
        mInOrOutBtn = (Button) v.findViewById(R.id.button_inorout);

        // Read once here; later state checks read a fresh copy from UserInfoModel without
        // replacing this field. The init steps below use it without null checks.
        mCurrentLockInfo = UserInfoModel.getInstance().getUsingRentLockInfoModel(getActivity());
        initNav();
        initRentInfo();
        initInOrOut();
        initToolBar();
        return v;
    }

    private void initToolBar() {
        mToolBar.setTitle("停车位订单");
        try {
            ((BaseExActivity) getActivity()).setSupportActionBar(mToolBar);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_oper_rent, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The bill item asks first through CancelNormalDialog; confirm dismisses it and opens
        // payment right away, without any garage operation.
        if (item.getItemId() == R.id.action_bill) {
            final CancelNormalDialog dialog = new CancelNormalDialog(getActivity());
            dialog.setListener(new CancelNormalDialog.CancelNormalDialogListener() {
                @Override
                public void confirm() {
                    dialog.dismiss();
                    gotoPay();
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        return true;
    }

    private void initNav() {
        // Both child fragments must already exist under these ids, since the results are used
        // without null checks.
        mNavFragment = (OperRentNavFragment) getChildFragmentManager().findFragmentById(R.id.fragment_nav);
        mNavFragment.setListener(new BaseExFragment.BaseExFragmentListener() {
            @Override
            public void onDefaultErrorProc(BaseResponse resp) {
                RentRotaryFragment.this.onDefaultErrorProc(resp);
            }
        });
        mNavFragment.setOperRentNavListener(new OperRentNavFragment.OperRentNavListener() {
            @Override
            public LockInfoModel getLockInfoModel() {
                return mCurrentLockInfo;
            }
        });
    }

    private void initRentInfo() {
        mRentInfoFragment = (RentInfoFragment) getChildFragmentManager().findFragmentById(R.id.fragment_rentinfo);
        mRentInfoFragment.updateRentInfo(mCurrentLockInfo);
        mRentInfoFragment.setQueryAdsRentFraListener(new RentInfoFragment.QueryAdsRentFraListener() {
            @Override
            public void queryRentFraAds() {
                // setQueryAdsListener must have been called before the rent info fragment asks for
                // ads.
                listener.queryAds();
            }
        });
    }

    public void setQueryAdsListener(QueryAdsListener li) {
        listener = li;
    }

    private void initInOrOut() {
        // The garage holds the car when its state is "used": the button then takes it out.
        if (TextUtils.equals(mCurrentLockInfo.getRotaryLockStatusModel().state, "used")) {
            mInOrOutBtn.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
        } else {
            mInOrOutBtn.setText(LockInfoModel.RotaryLockStateValue.unused.getDesc());
        }
        mInOrOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        // The client comes from MapUtil; this fragment adds its own listener here and removes it
        // in onDestroy.
        mLocClient = MapUtil.getLocClientInstance(getActivity());
        mLocClient.registerLocationListener(mLocationListener);
    }

    private void startLocation() {
        // The direction follows the current label: the unused label means the car is to go in. The
        // button is disabled while a countdown shows its minutes text, so the label is only read
        // when it names an action.
        mInOrOut = TextUtils.equals(mInOrOutBtn.getText(), LockInfoModel.RotaryLockStateValue.unused.getDesc()) ? "in" : "out";
        //防止重复发送请求
        mInOrOutBtn.setEnabled(false);
        // The fix arrives in mLocationListener, which stops the client after the first callback,
        // so each tap sends at most one request.
        mLocClient.start();
    }

    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocClient.stop();
            // With no fix the button is enabled again, so the user can retry after turning
            // location on.
            if (location == null) {
                mInOrOutBtn.setEnabled(true);
                ToastUtil.showToast(getActivity(), "使用立体车位需要获取您的位置，请开启定位服务");
                return;
            }
            operRotaryLock(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    };

    private void operRotaryLock(String lat, String lng) {
        OperRotaryLockRequest req = new OperRotaryLockRequest(getActivity(),
                UserInfoModel.getInstance().getToken(getActivity()), mCurrentLockInfo.getLockId(), mInOrOut, lat, lng);
        req.get(new IDataStatusChangedListener<OperRotaryLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OperRotaryLockResponse> data, OperRotaryLockResponse response, int dataStatus, Throwable e) {
                hideLoading();
                // Only errNo "200" counts as accepted. Anything else, including a null response,
                // re-enables the button and goes to the default error handling.
                if (response != null && TextUtils.equals("200", response.errNo)) {
                    startTimer(response.operAttr);
                } else {
                    mInOrOutBtn.setEnabled(true);
                    onDefaultErrorProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    private void startTimer(RotaryLockOperAttr operAttr) {
        // Both attributes arrive as strings and are parsed here. For example, "180" and "10" give
        // a three-minute countdown checked every ten seconds.
        mCount = Integer.valueOf(operAttr.getMaxOperTime());
        mPeriod = Integer.valueOf(operAttr.getQueryStatusInterval());
        // The first tick runs at once and takes 180 to 179, so the label shows (179+59)/60 = 3
        // minutes right after acceptance.
        mHandler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * 从剩余秒数继续倒计时
     */
    private void startTimer(int count) {
        // Used after the screen returns. mPeriod keeps its value in this instance, or 10 when no
        // operAttr was received.
        mInOrOutBtn.setEnabled(false);
        mCount = count;
        mHandler.sendEmptyMessage(MSG_TICK);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_TICK) {
                return;
            }
            // Each tick takes a second off before testing. With 180 and a period of 10, checks run
            // at 170, 160, and so on down to 0. The tick at 0 still schedules one more, which
            // drops mCount to -1 and reports failure unless a check removed the pending tick
            // first.
            mCount--;
            if (mCount >= 0) {
                sendEmptyMessageDelayed(MSG_TICK, 1000);
                // A check at 0 passes last=false, so its outcome alone never reports failure; the
                // following tick does.
                if (mCount % mPeriod == 0) {
                    queryRotaryState(false);
                }
                if (mCount > 0) {
                    // Minutes round up: 61 seconds shows 2, 60 shows 1 and 1 shows 1. At 0 the
                    // label keeps its last text.
                    mInOrOutBtn.setText("请在" + (mCount + 59) / 60 + "分钟内" + (mInOrOut.equals("in") ? "进入" : "驶出") + "立体车库");
                }
            } else {
                failed();
            }
        }
    };

    /**
     * The garage's state comes with the user info. Parking is done once it holds the car, taking
     * out once it is empty; the last check (the countdown ran out while hidden) fails otherwise.
     */
    private void queryRotaryState(final boolean last) {
        RefreshUserInfoRequest req = new RefreshUserInfoRequest(getActivity());
        req.get(new IDataStatusChangedListener<LoginResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response, int dataStatus, Throwable e) {
                if (response == null || !BaseResponse.isOk(response)) {
                    onDefaultErrorProc(response);
                    return;
                }
                // The refreshed info replaces the stored one, and the state is read from the
                // rented lock it now holds. With no rented lock the state is null and neither
                // success case matches.
                UserInfoModel.getInstance().setWithUserInfo(getActivity(), response.userInfo);
                LockInfoModel lock = UserInfoModel.getInstance().getUsingRentLockInfoModel(getActivity());
                String state = lock == null ? null : lock.getRotaryLockStatusModel().state;
                if (mInOrOut.equals("in") && TextUtils.equals(state, "used")) {
                    // Removing pending ticks and zeroing mCount keeps failure from firing and
                    // keeps onPause from handing anything to the service.
                    mHandler.removeMessages(MSG_TICK);
                    mCount = 0;
                    mInOrOutBtn.setText(LockInfoModel.RotaryLockStateValue.used.getDesc());
                    mInOrOutBtn.setEnabled(true);
                } else if (mInOrOut.equals("out") && TextUtils.equals(state, "unused")) {
                    mHandler.removeMessages(MSG_TICK);
                    mCount = 0;
                    gotoPay();
                } else if (last) {
                    // Only the check made after the countdown ran out while hidden turns a
                    // non-matching state into failure; regular checks leave it to later ticks.
                    failed();
                }
            }
        });
    }

    private void failed() {
        // Restores the label to the action that was attempted: a failed "in" shows the unused
        // label again, so the next tap retries parking.
        String type = mInOrOut.equals("in") ? "停车" : "取车";
        new AlertDialog.Builder(getActivity()).setMessage(type + "不成功，请尽快" + type)
                .setPositiveButton("我知道了", null).create().show();
        mInOrOutBtn.setText(mInOrOut.equals("in") ? LockInfoModel.RotaryLockStateValue.unused.getDesc()
                : LockInfoModel.RotaryLockStateValue.used.getDesc());
        mInOrOutBtn.setEnabled(true);
        mCount = 0;
    }

    /**
     * Ends the parking: payment replaces the screens of this task.
     */
    private void gotoPay() {
        Intent intent = new Intent(getActivity(), CarPortCompletePayActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task's existing activities, so back from payment
        // does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown handed to the service goes on here: 0 means it ran out while hidden.
        CountDownService.stopService(getActivity());
        // A null value means no countdown was handed over, and nothing resumes.
        Integer count = CountDownNum.getInstance().getNum();
        if (count != null) {
            // A new instance has no direction yet, so it is taken from the label that initInOrOut
            // set from the stored garage state.
            if (mInOrOut == null) {
                mInOrOut = TextUtils.equals(mInOrOutBtn.getText(), LockInfoModel.RotaryLockStateValue.unused.getDesc()) ? "in" : "out";
            }
            if (count == 0) {
                // The service reached 0 while the screen was hidden, so one last check either
                // completes the operation or reports failure.
                queryRotaryState(true);
            } else if (count > 0) {
                startTimer(count);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(MSG_TICK);
        // The stored value is cleared first, so only a countdown started below leaves seconds for
        // onResume; for example, 95 seconds left starts the service at 95.
        CountDownNum.getInstance().setNum(null);
        if (mCount > 0) {
            CountDownService.startService(getActivity(), mCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener and stopping the client keeps a late fix from calling back into
        // this destroyed fragment.
        mLocClient.unRegisterLocationListener(mLocationListener);
        mLocClient.stop();
    }
}
