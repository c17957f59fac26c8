/*
 * Compound view that shows a money amount: each constructor inflates a fixed layout into this
 * RelativeLayout and caches its symbol, amount and description text views, and setMoney later
 * changes only the amount text.
 */
package com.ixrovel.ddtc.usercenter.income;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

public class BaseRentMoneyLayout extends RelativeLayout {
    protected TextView mSymbolText;
    protected TextView mMoneyText;
    protected TextView mDescriptionText;

    public BaseRentMoneyLayout(Context context) {
        super(context);

        init(context);
    }

    public BaseRentMoneyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BaseRentMoneyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findViewById works right after; since constructors call init, a subclass override runs
     * before that subclass's own field initializers.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rent_money, this, true);
        mSymbolText = (TextView) findViewById(R.id.textview_money_symbol);
        mMoneyText = (TextView) findViewById(R.id.textview_money);
        mDescriptionText = (TextView) findViewById(R.id.textview_description);
    }

    public void setMoney(String money) {
        mMoneyText.setText(money);
    }
}
