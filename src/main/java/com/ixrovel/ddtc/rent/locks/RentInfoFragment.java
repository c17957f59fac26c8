/*
 * Shows the details of a rented parking lock: area name and code, time used, a fee-rules link,
 * remaining or overtime occupancy, an ad image and a VIP prompt. updateRentInfo stores a
 * LockInfoModel in mLockInfoModel and fills the views from it; click handlers and timers read that
 * field later, so it must be set before they run. Two Handlers run repeating work on the main
 * thread: one refreshes used and remaining time every minute, and the other makes the area name
 * blink every half second; onPause clears both. On each onResume, VipQueryUtil queries VIP state
 * and reports back through callbacks that show or hide mVipRenewLayout.
 */
package com.ixrovel.ddtc.rent.locks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyFeeDescActivity;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;
import com.ixrovel.ddtc.usercenter.vip.VipBuyActivity;
import com.ixrovel.ddtc.usercenter.vip.VipRenewLayout;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;

import java.util.Date;

public class RentInfoFragment extends BaseExFragment {

    private LockInfoModel mLockInfoModel;
    @Bind(R.id.text_areaname) TextView mAreaNameText;
    @Bind(R.id.text_detailarea) TextView mAreaCodeText;
    @Bind(R.id.text_time_alreadyuse) TextView mUseText;
    @Bind(R.id.text_price_perquarter) TextView mFeeText;
    @Bind(R.id.tv_time_rentleft) TextView mTvTimeRentLeft;
    @Bind(R.id.text_time_rentright)  TextView mTextTimeRentRight;
    @Bind(R.id.text_overtime_price)  TextView mTextOvertimePrice;
    @Bind(R.id.tv_overtime_instruction) TextView mTextOverTimeInstruction;
    @Bind(R.id.text_overtime_alert) TextView mOverTimerAlertText;
    @Bind(R.id.iv_ad) ImageView mIvAd;
    private Handler  mHandler;
    private Handler  mAreaNameHandler;
    private Runnable mAreaNameRunnable;
    /**
     * This flag flips on each blink tick. When it is true, the next tick paints the highlighted
     * background with white text.
     */
    private Boolean  mIsAreaNameActive = false;

    /**
     * Set through setQueryAdsRentFraListener. The ad image's click handler calls it directly, so
     * it must be set before the first tap.
     */
    private QueryAdsRentFraListener listener;

    /**
     * Holds the last response handed over by a VIP show callback. The renew click reads
     * memberAreaGroupInfo from it.
     */
    private QueryMemberLocksInAreaResponse mQueryMemberLocksInAreaResponse;

    private Boolean     mReOrdered = false;
    /**
     * Assigned only in showHasBeenVipLayout. When it is non-null, its plate number and expiry time
     * go into the purchase intent.
     */
    private MonthlyType mMonthlyType;

    @Bind(R.id.layout_vip_renew) VipRenewLayout mVipRenewLayout;

    private VipQueryUtil mVipQueryUtil;

    public interface QueryAdsRentFraListener {
        void queryRentFraAds();
    }

    @Override
    public void onCreate
    (
    @Nullable
    Bundle savedInstanceState
    )
    {
        super.onCreate(savedInstanceState);

        // Both handlers are created without a Looper, so they attach to the thread running
        // onCreate, which is the main thread. Their runnables can therefore touch views.
        mHandler = new Handler();

        mAreaNameHandler = new Handler();
        // There is a single runnable instance, so the repost in updateAreaNameBackground and the
        // removal in onPause both refer to the same task.
        mAreaNameRunnable = new Runnable() {
            @Override
            public void run() {
                updateAreaNameBackground();
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView
    (
        LayoutInflater inflater,
        @Nullable
        ViewGroup container,
        @Nullable
        Bundle savedInstanceState
    )
    {
        View mView = inflater.inflate(R.layout.fragment_operent_info, container, false);
        // Binding must come before initVipQueryUtil, which sets a click listener on
        // mVipRenewLayout.
        ButterKnife.bind(this, mView);
        initVipQueryUtil();
        return mView;
    }

    /**
     * This is the entry point for new lock data and requires the view to exist, because every step
     * writes to bound views. mLockInfoModel is assigned first because every step reads it.
     * initIvAdAndOverTime also needs getRentLockInfoModel() to be non-null.
     */
    public void updateRentInfo
    (
        LockInfoModel currLockInfoModel
    )
    {
        this.mLockInfoModel = currLockInfoModel;

        updateAreaName();

        updateAreaCode();

        setTimeAlreadyUse();

        setPricePerQuarter();

        updateTimeRentLock();
        initIvAdAndOverTime();
    }

    // 查询vip信息的辅助类
    private void initVipQueryUtil() {
        // The listener gives VipQueryUtil the activity and the current lock model at the moment of
        // each query, so requests use whatever updateRentInfo stored last.
        mVipQueryUtil = new VipQueryUtil(
                new VipQueryUtil.VipQueryUtilListener() {
                    @Override
                    public void onErrorProc(BaseResponse resp) {
                        onDefaultErrorProc(resp);
                    }

                    @Override
                    public Context getContextEx() {
                        return getActivity();
                    }

                    @Override
                    public LockInfoModel getCurrentLockInfo() {
                        return mLockInfoModel;
                    }

                    @Override
                    public void showHasBeenVip(Boolean isShow, QueryMemberLocksInAreaResponse resp, MonthlyType monthlyType) {
                        // Any exception thrown while changing the layout is logged here instead of
                        // escaping into the network callback.
                        try {
                            if (!isShow) {
                                hideVipLayout();
                            } else {
                                mQueryMemberLocksInAreaResponse = resp;
                                showHasBeenVipLayout(monthlyType);
                            }
                        } catch (Exception ex) {
                            LogUtil.e(this.getClass().toString(), ex.toString());
                        }
                    }

                    @Override
                    public void showNewVip(Boolean isShow, QueryMemberLocksInAreaResponse resp) {
                        try {
                            if (!isShow) {
                                hideVipLayout();
                            } else {
                                mQueryMemberLocksInAreaResponse = resp;
                                showNewVipLayout();
                            }
                        } catch (Exception ex) {
                            LogUtil.e(this.getClass().toString(), ex.toString());
                        }
                    }
                });

        mVipRenewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipBuyActivity.class);
                // Reads the response stored by the last showHasBeenVip or showNewVip call with
                // isShow true. Those are the only paths in this class that make the layout
                // visible.
                intent.putExtra(
                        "com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.GroupAreaInfo",
                        mQueryMemberLocksInAreaResponse.memberAreaGroupInfo);

                // The reorder flag is sent as the string "0" whatever the VIP state.
                String reOrderFlag = "0";
                intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.ReorderFlag",
                        reOrderFlag);

                if (mMonthlyType != null) {
                    intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.plateno", mMonthlyType.plateNo);
                    intent.putExtra("com.ixrovel.ddtc.usercenter.vip.VipBuyActivity.expTime", mMonthlyType.expTime);
                }

                startActivity(intent);
            }
        });
    }

    private void hideVipLayout() {
        mVipRenewLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the monthly type so that a later renew tap can pass its plate number and expiry.
     * mReOrdered records which of the two prompts is showing.
     */
    private void showHasBeenVipLayout(MonthlyType monthlyType) {
        mVipRenewLayout.setRenewText("您的VIP即将到期，请尽快续费。");
        mVipRenewLayout.setVisibility(View.VISIBLE);
        mMonthlyType = monthlyType;
        mReOrdered = true;
    }

    private void showNewVipLayout() {
        mVipRenewLayout.setRenewText("成为VIP，享受停车最低价！");
        mVipRenewLayout.setVisibility(View.VISIBLE);
        mReOrdered = false;
    }

    private void initIvAdAndOverTime(){
        //查询租赁页面的广告
        mIvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.queryRentFraAds();

            }
        });

        //超时说明
        mTextOverTimeInstruction.setCompoundDrawablePadding(15);
        // Html.fromHtml turns the markup into grey, underlined styled text for the link.
        mTextOverTimeInstruction.setText(Html.fromHtml("<font color = #666666><u>超时占用说明</u></font>"));
        //如果是分段 超时说明隐藏
        if(TextUtils.equals(mLockInfoModel.getRentLockInfoModel().getType(), RentLockInfo.DinnerTypeValue.step.toString()))
        {
            // For the step billing type, both the instruction link and the overtime alert are
            // hidden. TextUtils.equals treats a null type as not equal to step.
            mTextOverTimeInstruction.setVisibility(View.GONE);
            mOverTimerAlertText.setVisibility(View.GONE);
        }

        mTextOverTimeInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverTimeInstructionDialog();
            }
        });
    }

    private void showOverTimeInstructionDialog(){
        // The dialog receives the raw overtime rate string, and its confirm callback only
        // dismisses it.
        final OverTimeInstructionDialog dialog = new OverTimeInstructionDialog(getActivity(), mLockInfoModel.getRentLockInfoModel().getOverTimeRate());
        dialog.setClicklistener(new OverTimeInstructionDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
        });
    }

    private void updateAreaName()
    {
        mAreaNameText.setText(mLockInfoModel.getAreaName());
    }

    private void updateAreaCode()
    {
        mAreaCodeText.setText(mLockInfoModel.getFullAreaCode());
    }

    private void setTimeAlreadyUse(){
        // Without a parking record, the used-time text is left unchanged and no minute refresh is
        // scheduled.
        if (mLockInfoModel.getParkingRecordModel() != null) {
            Date dateNow = new Date();
            // The date and time parts are rebuilt and joined with one space before parsing. For
            // example, "A-B-C T" becomes "A-B-C" + " " + "T".
            String strTimeBegin = getStartTimeDate(mLockInfoModel.getParkingRecordModel().startTime) + " " + getStartTimeTime(mLockInfoModel.getParkingRecordModel().startTime);
            Date dateBegin = DateUtil.getDateByString(strTimeBegin);
            String strTimeReal = DateUtil.getDatePoorCustom(dateNow, dateBegin);
            mUseText.setText(strTimeReal);

            // Reposts itself every 60,000 ms and refreshes both used time and remaining or
            // overtime text. The chain stops when onPause clears mHandler and starts again only
            // through another setTimeAlreadyUse call.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTimeAlreadyUse();
                    updateTimeRentLock();
                }
            }, 60 * 1000);    //要执行的事件，延迟时间长度毫秒
        }
    }

    String getStartTimeDate
    (
        String strTime
    )
    {
        // Returns the first space-separated token rebuilt from its first three dash-separated
        // parts. With fewer than three parts this throws ArrayIndexOutOfBoundsException, and a
        // fourth part is dropped.
        if (strTime == null) {
            return null;
        } else {
            String[] strTimes = strTime.split(" ");
            String[] strYearMonthDay = strTimes[0].split("-");
            String strYear = strYearMonthDay[0];
            String strMonth = strYearMonthDay[1];
            String strDay = strYearMonthDay[2];
            return strYear + "-" + strMonth + "-" + strDay;
        }
    }

    String getStartTimeTime
    (
        String strTime
    )
    {
        // Returns the second space-separated token. A string without a space throws
        // ArrayIndexOutOfBoundsException, and text after a second space is dropped.
        if (strTime == null) {
            return null;
        } else {
            String[] strTimes = strTime.split(" ");
            return  strTimes[1];
        }
    }

    private void setPricePerQuarter (
    )
    {
        mFeeText.setText("计费规则");
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // to the existing flags.
        mFeeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        mFeeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock id and area name are read at tap time, so the fee page matches the most
                // recent updateRentInfo.
                Intent intentMonthlyDescActivity = new Intent(getActivity(), MonthlyFeeDescActivity.class);
                intentMonthlyDescActivity.putExtra("com.ixrovel.ddtc.search.monthlyplateno.monthlyfeedescactivity.lockid", mLockInfoModel.getLockId());
                intentMonthlyDescActivity.putExtra("com.ixrovel.ddtc.search.monthlyplateno.monthlyfeedescactivity.areaname", mLockInfoModel.getAreaName());
                startActivity(intentMonthlyDescActivity);
            }
        });
    }

    public void setQueryAdsRentFraListener(QueryAdsRentFraListener searchAdListener ){
        this.listener = searchAdListener;
    }

    private void updateTimeRentLock()
    {
        //占用结束时间
        String strTimeEnd = mLockInfoModel.getRentLockInfoModel().getIdleEndTime();
        // The parsed idle end time is compared with now. The true branch shows end minus now as
        // remaining time, and the other branch shows now minus end as overtime.
        Date dateEnd = DateUtil.getDateByString(strTimeEnd);
        Date dateNow = new Date();
        if(DateUtil.compareDate(dateEnd,dateNow))   //没超时
        {
            String strTimePoor = DateUtil.getDatePoorNormal(dateEnd, dateNow);
            //占用剩余正常时间
            mTextTimeRentRight.setText(strTimePoor);
        }
        else
        {
            // Overtime turns the label and value red and adds a left icon. setBounds is needed
            // because setCompoundDrawables draws using the drawable's own bounds.
            mTvTimeRentLeft.setText(Html.fromHtml("<font color=#ff2a00>已超时占用</font>"));
            String strTimePoor = DateUtil.getDatePoorOverTime(dateNow, dateEnd);
            mTextTimeRentRight.setText(Html.fromHtml("<font color=#ff2a00>" + strTimePoor +"</font>"));

            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_leftovertime);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mTvTimeRentLeft.setCompoundDrawables(drawableLeft, null, null, null);
            mTvTimeRentLeft.setCompoundDrawablePadding(15);

            //日夜类型时显示超时价格
            if (TextUtils.equals(mLockInfoModel.getRentLockInfoModel().getType(), RentLockInfo.DinnerTypeValue.daynight.toString())) {
                // The rate is divided by 4, 0.0049 is added, and the result is shown with two
                // decimals. For example, a rate of "5" gives 1.25 + 0.0049 = 1.2549, printed as
                // 1.25. A non-numeric rate makes Float.valueOf throw NumberFormatException.
                mTextOvertimePrice.setText(String.format("（%.2f元/15分钟）", Float.valueOf(mLockInfoModel.getRentLockInfoModel().getOverTimeRate()) / 4f + 0.0049));
                mTextOvertimePrice.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onResume
     (
     )
     {
        super.onResume();

        // Runs on every resume and reads the area id from mLockInfoModel, so updateRentInfo must
        // have run before this point.
        mVipQueryUtil.queryHasBeenVip();

        // Starts the blink loop half a second after resume.
        mAreaNameHandler.postDelayed(mAreaNameRunnable, 500);
     }


    /**
     * Paints the area name in one of two styles chosen by mIsAreaNameActive, flips the flag and
     * schedules itself again in 500 ms. This gives an alternating blink that lasts until onPause
     * removes the callbacks.
     */
    private void updateAreaNameBackground() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mIsAreaNameActive) {
                    mAreaNameText.setBackgroundResource(com.ixrovel.ddtc.R.drawable.bg_carport_proof_palte_no_overtime);
                    mAreaNameText.setTextColor(getActivity().getResources().getColor(com.ixrovel.ddtc.R.color.color_white));
                } else {
                    mAreaNameText.setBackgroundResource(com.ixrovel.ddtc.R.drawable.bg_carport_proof_plateno);
                    mAreaNameText.setTextColor(getResources().getColor(com.ixrovel.ddtc.R.color.color_text_carport_proof_plateno));
                }

                mIsAreaNameActive = !mIsAreaNameActive;
                mAreaNameHandler.postDelayed(mAreaNameRunnable, 500);
            }

        });
    }



    @Override
    public void onPause()
    {
        // Passing null removes every pending runnable and message, which stops both the minute
        // refresh and the blink.
        mHandler.removeCallbacksAndMessages(null);
        mAreaNameHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
