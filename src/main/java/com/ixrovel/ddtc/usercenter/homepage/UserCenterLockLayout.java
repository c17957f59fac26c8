/*
 * A row titled 我的车位 with the parking icon. initViews skips the base version and hides the value
 * text with INVISIBLE, which keeps its space in the row. UserCenterFragment opens
 * SelectLockActivity when the row is tapped.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;

/**
 * 我的车位
 *
 */
public class UserCenterLockLayout extends UserCenterBaseItemLayout {

    public UserCenterLockLayout(Context context) {
        super(context);
    }

    public UserCenterLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterLockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("我的车位");
        mIconImage.setImageResource(R.drawable.icon_usercenter_myparking);
        mValueText.setVisibility(View.INVISIBLE);
    }
}
