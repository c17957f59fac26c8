/*
 * A row titled 共享停车 in green (#32A14A) with the jump icon and the first-item background selector.
 * Its initViews does not call the base initViews; it sets only the title, colour, icon and
 * background. UserCenterFragment opens the WeChat mini program when the row is tapped.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;

/**
 * 共享停车
 *
 */
public class UserCenterJumpLayout extends UserCenterBaseItemLayout {

    public UserCenterJumpLayout(Context context) {
        super(context);
    }

    public UserCenterJumpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterJumpLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("共享停车");
        mTitleText.setTextColor(Color.parseColor("#32A14A"));
        mIconImage.setImageResource(R.drawable.icon_usercenter_jump);
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }
}
