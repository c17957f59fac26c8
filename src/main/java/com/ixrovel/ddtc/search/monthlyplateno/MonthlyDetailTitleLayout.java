/*
 * Title bar for the parking-space detail screen. It reuses BaseTitleLayout and overrides only its
 * setup hooks: it shows the fixed title 车位详情 (parking space details), keeps the base left image
 * and hides the right-hand text view.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.base.BaseTitleLayout;

public class MonthlyDetailTitleLayout extends BaseTitleLayout {

    public MonthlyDetailTitleLayout(Context context) {
        super(context);
    }

    public MonthlyDetailTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthlyDetailTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText("车位详情");
    }

    @Override
    protected void initLeftImage() {
        super.initLeftImage();
    }

    @Override
    protected void initRightImage() {
        mRightText.setVisibility(View.GONE);
    }
}
