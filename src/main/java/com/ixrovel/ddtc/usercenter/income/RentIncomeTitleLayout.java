/*
 * Adjusts the shared title bar for the income screen, setting the heading text and turning the
 * right button into a withdraw button with its own background color.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.view.BaseTitleLayout;

/**
 * 租位收入标题布局。
 */
public class RentIncomeTitleLayout extends BaseTitleLayout {

    public RentIncomeTitleLayout(Context context) {
        super(context);
    }

    public RentIncomeTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RentIncomeTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // Calls the base init first, so the text and color set below are applied after the base
        // setup and win over it.
        super.init(context);
        mTitleText.setText("我的收入");
        mRightBtn.setBackgroundColor(getResources().getColor(R.color.color_bg_rentright));
        mRightBtn.setText("提现");
    }
}
