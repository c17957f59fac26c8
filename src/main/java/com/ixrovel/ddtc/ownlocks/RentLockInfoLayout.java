package com.ixrovel.ddtc.ownlocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.util.DateUtil;

import java.util.Date;

/**
 * Rent time of a rented space, in place of the lock image: how long it has been rented, or how
 * long the renter stays past the end; "请更新出租状态" when the state could not be refreshed.
 */
public class RentLockInfoLayout extends LinearLayout {

    private TextView mTextTime;

    public RentLockInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public RentLockInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rent_lock_info, this, true);
        mTextTime = (TextView) findViewById(R.id.text_rent_time);
    }

    /**
     * Needs the renter's start time; an end time at or before now counts as overtime.
     */
    public void setRentTimeText(LockInfoModel lockInfoModel) {
        Date now = new Date();
        Date end = DateUtil.getDateByString(lockInfoModel.getLockRentableStatus().idleEndTime);
        if (end != null && end.after(now)) {
            Date start = DateUtil.getDateByString(lockInfoModel.getRenterInfo().startTime);
            mTextTime.setText("已出租：\n" + DateUtil.getDatePoor(now, start == null ? now : start));
            mTextTime.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            mTextTime.setText("超时占用\n" + (end == null ? "" : DateUtil.getDatePoor(now, end)));
            mTextTime.setTextColor(getResources().getColor(R.color.color_lock_red));
        }
    }

    public void setOffline() {
        mTextTime.setText("请更新\n出租状态");
        mTextTime.setTextColor(getResources().getColor(R.color.color_white));
    }
}
