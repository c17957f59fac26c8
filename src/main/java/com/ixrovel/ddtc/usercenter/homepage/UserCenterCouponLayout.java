/*
 * Sets up the shared item row as the parking coupon entry, with a fixed title and coupon icon and
 * no value shown. The constructors only pass through to the base class.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;

/**
 * 个人中心停车券布局。
 */
public class UserCenterCouponLayout extends UserCenterBaseItemLayout {

    public UserCenterCouponLayout(Context context) {
        super(context);
    }

    public UserCenterCouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterCouponLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("停车券");
        // INVISIBLE rather than GONE hides the value text but keeps its space in the row's layout.
        mValueText.setVisibility(View.INVISIBLE);
        mIconImage.setImageResource(R.drawable.icon_usercenter_coupon);
    }

}
