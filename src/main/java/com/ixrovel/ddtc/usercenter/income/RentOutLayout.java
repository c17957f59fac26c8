/*
 * Money panel that reuses BaseRentMoneyLayout and only sets its caption to 已提现, the amount already
 * withdrawn; all three constructors go straight to the base class.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 已提现金额
 */
public class RentOutLayout extends BaseRentMoneyLayout {

    public RentOutLayout(Context context) {
        super(context);
    }

    public RentOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RentOutLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mDescriptionText.setText("已提现");
    }
}
