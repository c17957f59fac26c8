/*
 * Sets up the shared item row as the VIP card and coupon entry, with a fixed title and icon and
 * the value text hidden but still taking its space.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;

/**
 * 个人中心VIP卡券布局。
 */
public class UserCenterVipLayout extends UserCenterBaseItemLayout {

    public UserCenterVipLayout(Context context) {
        super(context);
    }

    public UserCenterVipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterVipLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("VIP卡券");
        mIconImage.setImageResource(R.drawable.icon_vip);
        mValueText.setVisibility(View.INVISIBLE);
        // The first-item background selector sets this row apart from rows that use the normal
        // selector, such as the deposit balance row.
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_first_item_selector);
    }


}
