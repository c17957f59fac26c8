/*
 * Title bar for the direct monthly detail screen. It sets a fixed title text and hides the left
 * image while keeping its space, since INVISIBLE differs from GONE. It also labels the right side
 * with fixed text, which DirectMonthlyDetailActivity wires to its area-map action.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.base.BaseTitleLayout;

public class DirectMonthlyDetailTitleLayout extends BaseTitleLayout {

    public DirectMonthlyDetailTitleLayout(Context context) {
        super(context);
    }

    public DirectMonthlyDetailTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectMonthlyDetailTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText("车位详情");
    }

    @Override
    protected void initLeftImage() {
        mLeftImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initRightImage() {
        mRightText.setText("小区地图");
    }

}
