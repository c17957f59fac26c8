/*
 * A wallet section with an income row and a prepay row, inflated from layout_usercenter_mywallet
 * by each constructor. Only the income row is clickable, and its tap goes to the
 * OnIncomeClickListener from setIncomeListener. initValue replaces both amounts at once with
 * ready-made strings, which UserCenterFragment formats as ￥ values with two decimals.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 我的钱包
 *
 */
public class UserCenterMyWalletLayout extends LinearLayout {

    private RelativeLayout mRlIncome, mRlPrepay;

    private TextView mTvIncome, mTvPrepay;

    private OnIncomeClickListener listener;

    public UserCenterMyWalletLayout(Context context) {
        super(context);
        init();
    }

    public UserCenterMyWalletLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserCenterMyWalletLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_usercenter_mywallet, this, true);

        mRlIncome = (RelativeLayout) findViewById(R.id.rl_income);
        mRlPrepay = (RelativeLayout) findViewById(R.id.rl_prepay);

        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mTvPrepay = (TextView) findViewById(R.id.tv_prepay);

        mTvIncome.getPaint().setFakeBoldText(true);
        mTvPrepay.getPaint().setFakeBoldText(true);

        // setIncomeListener must be called before the income row is tapped, because the handler
        // calls the listener without a null check.
        mRlIncome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIncomeClick();
            }
        });
    }

    /**
     * No formatting happens here; both strings are displayed as passed in.
     */
    public void initValue(String income, String prepay) {
        mTvIncome.setText(income);
        mTvPrepay.setText(prepay);
    }

    public void setIncomeListener(OnIncomeClickListener listener) {
        this.listener = listener;
    }

    public interface OnIncomeClickListener {
        void onIncomeClick();
    }
}
