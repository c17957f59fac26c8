/*
 * Styles the shared money layout as the withdrawable amount display, giving the currency symbol
 * and amount one color and larger sizes, and shows the money string exactly as passed in.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixrovel.ddtc.R;

/**
 * 可提现金额
 */
public class RentIncomeTotalLayout extends BaseRentMoneyLayout {

    public RentIncomeTotalLayout(Context context) {
        super(context);
    }

    public RentIncomeTotalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RentIncomeTotalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mSymbolText.setTextColor(getResources().getColor(R.color.color_total_money_symbol));
        // Sizes are in scaled pixels, so they follow the user's font scale; the amount at 30sp
        // stays larger than the symbol at 19sp.
        mSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        mMoneyText.setTextColor(getResources().getColor(R.color.color_total_money_symbol));
        mMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

        mDescriptionText.setText("可提现金额");
        mDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    @Override
    public void setMoney(String money) {
        mMoneyText.setText(money);
    }
}
