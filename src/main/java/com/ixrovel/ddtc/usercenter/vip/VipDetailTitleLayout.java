/*
 * Title bar for the card detail screen: the base layout's hooks set a fixed title text and hide
 * the right-hand text view, and all three constructors pass straight to the base.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.base.BaseTitleLayout;

public class VipDetailTitleLayout extends BaseTitleLayout {
    public VipDetailTitleLayout(Context context) {
        super(context);
    }

    public VipDetailTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipDetailTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText("卡券详情");
    }

    @Override
    protected void initRightImage() {
        mRightText.setVisibility(GONE);
    }
}
