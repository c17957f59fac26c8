/*
 * A title bar for the payment detail page that sets its title and uses the right-hand text as the
 * entry to the fee rules.
 */
package com.ixrovel.ddtc.rent.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.base.BaseTitleLayout;

/**
 * Title bar of the payment detail page; its right button leads to the fee rules.
 */
public class PaymentDetailTitleLayout extends BaseTitleLayout {

    public PaymentDetailTitleLayout(Context context) {
        super(context);
    }

    public PaymentDetailTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentDetailTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initTitleText() {
        mTitleText.setText("支付详情");
    }

    @Override
    protected void initRightImage() {
        mRightText.setText("计费规则");
    }

    /**
     * Uses GONE, so the entry also gives up its space in the bar.
     */
    public void hideRightBtn() {
        mRightText.setVisibility(View.GONE);
    }
}
