/*
 * A row titled 订单记录 with the parking record icon and its value text set INVISIBLE, so it still
 * takes space. Like the lock row, it skips the base initViews. UserCenterFragment starts
 * HistoryListActivity when the row is tapped.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;

/**
 * 停车记录
 *
 */
public class UserCenterParkingRecordLayout  extends UserCenterBaseItemLayout{

    public UserCenterParkingRecordLayout(Context context) {
        super(context);
    }

    public UserCenterParkingRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterParkingRecordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("订单记录");
        mIconImage.setImageResource(R.drawable.icon_usercenter_parkingrecord);
        mValueText.setVisibility(View.INVISIBLE);

    }

}
