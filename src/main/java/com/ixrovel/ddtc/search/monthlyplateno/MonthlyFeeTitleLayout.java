/*
 * Title bar for the billing-rules page used by MonthlyFeeDescActivity. It extends BaseTitleLayout,
 * sets the fixed title 计费规则 (billing rules) and passes both image hooks straight to the base
 * setup.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.ddtc.base.BaseTitleLayout;

public class MonthlyFeeTitleLayout extends BaseTitleLayout {

    public MonthlyFeeTitleLayout(Context context) {
        super(context);
    }

    public MonthlyFeeTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthlyFeeTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText("计费规则");
    }

    @Override
    protected void initLeftImage() {
        super.initLeftImage();
    }

    @Override
    protected void initRightImage() {
        super.initRightImage();
    }
}
