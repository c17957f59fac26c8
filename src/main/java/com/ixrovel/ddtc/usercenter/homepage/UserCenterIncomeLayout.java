/*
 * A user-center row titled 我的收入 with the income icon and the first-item background selector. Every
 * constructor defers to UserCenterBaseItemLayout. initViews runs the base version first, then
 * overrides the title, icon and background.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;

/**
 * 我的收入
 *
 */
public class UserCenterIncomeLayout extends UserCenterBaseItemLayout {

    public UserCenterIncomeLayout(Context context) {
        super(context);
    }

    public UserCenterIncomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterIncomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleText.setText("我的收入");
        mIconImage.setImageResource(R.drawable.icon_usercenter_income);
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }
}
