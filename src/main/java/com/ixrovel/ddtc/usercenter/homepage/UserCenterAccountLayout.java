/*
 * Builds the account row of the user center: its title and icon, and the phone number shown at the
 * right.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;

/**
 * 账户信息：shows the user's phone number.
 */
public class UserCenterAccountLayout extends UserCenterBaseItemLayout {

    public UserCenterAccountLayout(Context context) {
        super(context);
    }

    public UserCenterAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterAccountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Does not call super, so the base's plain background is not set. The first-item
        // background below is used instead.
        mTitleText.setText("账户信息");
        mIconImage.setImageResource(R.drawable.icon_usercenter_account);
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }

    public void initValues(String phoneNum) {
        // The number is shown as given, with no formatting.
        mValueText.setText(phoneNum);
    }
}
