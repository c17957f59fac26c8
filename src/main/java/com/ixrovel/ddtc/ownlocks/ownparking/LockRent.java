/*
 * Shows a parking lock's rental state in one of three modes: not rented, being rented, or rented
 * past the idle end time. Each constructor inflates layout_parking_rent into this view and binds
 * the fields. Each set* method reads the current LockInfoModel from the listener, writes the
 * formatted idle end time, fills its own texts and then shows only the sections that mode uses.
 * setLockRentListener must run first, because those methods dereference the listener
 * unconditionally.
 */
package com.ixrovel.ddtc.ownlocks.ownparking;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockRent extends LinearLayout {
    @Bind(R.id.ll_renting)
    LinearLayout mLlRenting;
    @Bind(R.id.ll_timeout)
    LinearLayout mLlTimeout;
    @Bind(R.id.ll_norent)
    LinearLayout mLlNoRent;
    @Bind(R.id.ll_phone)
    LinearLayout mLlPhone;
    @Bind(R.id.tv_endtime)
    TextView mTvEndtime;
    @Bind(R.id.tv_renting)
    TextView mTvRenting;
    @Bind(R.id.tv_timeout)
    TextView mTvTimeout;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;

    private LockRentListener listener;

    public LockRent(Context context) {
        super(context);
        init(context);
    }

    public LockRent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LockRent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LockRent(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the inflated children go under this LinearLayout and the
        // returned view is this view itself, so binding against it finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_parking_rent, this, true);
        ButterKnife.bind(this, view);
    }

    public void setNotRent() {
        LockInfoModel mCurrentLockInfo = listener.getCurLockInfoModel();
        String time = DateUtil.proceedStr(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
        mTvEndtime.setText(time);
        mLlRenting.setVisibility(GONE);
        mLlTimeout.setVisibility(GONE);
        mLlNoRent.setVisibility(VISIBLE);
        mLlPhone.setVisibility(GONE);
    }

    /**
     * 租车中
     */
    public void setHasRent() {
        LockInfoModel mCurrentLockInfo = listener.getCurLockInfoModel();
        String time = DateUtil.proceedStr(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
        mTvEndtime.setText(time);
        // Stays empty if startTime does not parse, leaving the renting text blank instead of
        // failing.
        String rentingTime = "";
        try {
            // parse throws when the string does not start with the yyyy-MM-dd HH:mm form, but it
            // ignores any text after the minutes.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date date = format.parse(mCurrentLockInfo.getRenterInfo().startTime);
            // Arguments go as (now, start), the same later-then-earlier order used in
            // setOverTimerRent.
            rentingTime = DateUtil.getDatePoor(new Date(), date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTvRenting.setText(rentingTime);
        mLlRenting.setVisibility(VISIBLE);
        mLlTimeout.setVisibility(GONE);
        mLlNoRent.setVisibility(GONE);
        mLlPhone.setVisibility(GONE);
    }

    public void setOverTimerRent() {
        LockInfoModel mCurrentLockInfo = listener.getCurLockInfoModel();
        String time = DateUtil.proceedStr(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
        mTvEndtime.setText(time);
        String rentingTime = "";
        String overTime = "";
        Date current = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date start = format.parse(mCurrentLockInfo.getRenterInfo().startTime);
            // If either string fails to parse, neither span is assigned and both texts stay empty.
            Date end = format.parse(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
            // In this mode the renting span stops at the idle end time rather than at now.
            rentingTime = DateUtil.getDatePoor(end, start);
            // Overtime is filled only once the end time is at or before now; otherwise the timeout
            // text is blank while its section is still shown.
            if (end != null && (end.before(current) || end.equals(current))) {
                overTime = DateUtil.getDatePoor(current, end);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTvRenting.setText(rentingTime);
        mTvTimeout.setText(overTime);
        mTvPhone.setText("租用人手机号："+mCurrentLockInfo.getRenterInfo().phoneNum);
        // Each call replaces the previous click listener; the other modes hide the phone section,
        // so it cannot be tapped there.
        mTvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call();
            }
        });
        mLlRenting.setVisibility(VISIBLE);
        mLlTimeout.setVisibility(VISIBLE);
        mLlNoRent.setVisibility(GONE);
        mLlPhone.setVisibility(VISIBLE);
    }

    public void setLockRentListener(LockRentListener listener) {
        this.listener = listener;
    }


    public interface LockRentListener {
        LockInfoModel getCurLockInfoModel();
        void call();
    }
}
