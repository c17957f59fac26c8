/*
 * Money panel that reuses BaseRentMoneyLayout and only sets its caption to 累计收入;
 * RentIncomeActivity fills it with the rent plus reward income in yuan.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 奖励+出租收入
 */
public class RentIncomeLayout extends BaseRentMoneyLayout {

    public RentIncomeLayout(Context context) {
        super(context);
    }

    public RentIncomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RentIncomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mDescriptionText.setText("累计收入");
    }
}
