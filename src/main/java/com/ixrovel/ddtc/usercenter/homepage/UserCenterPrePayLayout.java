/*
 * Sets up the shared item row as the deposit balance entry, with a fixed title and icon, the
 * indicator arrow hidden and the row made unclickable.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.R;

/**
 * 个人中心订金余额布局。
 */
public class UserCenterPrePayLayout extends UserCenterBaseItemLayout {

    public UserCenterPrePayLayout(Context context) {
        super(context);
    }

    public UserCenterPrePayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterPrePayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        mTitleText.setText("订金余额");
        mIconImage.setImageResource(R.drawable.icon_usercenter_prepay_last);
        mIndicatorImage.setVisibility(INVISIBLE);
        // Uses the normal item background selector, unlike the VIP row, which uses the first-item
        // selector.
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_normal_item_selector);
        // A later setOnClickListener call on this view would make it clickable again, so this
        // holds only while no listener is attached.
        setClickable(false);
    }

}
