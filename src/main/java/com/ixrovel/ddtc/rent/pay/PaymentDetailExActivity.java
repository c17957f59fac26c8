/*
 * Shows an order's payment detail as a web page in a WebView, and opens the lock's fee rules from
 * the title bar. onCreate calls initValues, then initViews, then initWebView, so the ids are
 * filled before the handler and the page address need them. getUrl and getWebView are the hooks
 * the base web activity asks for. initValues is empty here, so every id stays null unless a
 * subclass sets it.
 */
package com.ixrovel.ddtc.rent.pay;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.BaseWebExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyFeeDescActivity;
import com.ixrovel.ddtc.util.WebConfig;

/**
 * The payment detail page of one order. Subclasses fill mOrderId, mLockId and mAreaName in
 * initValues from what their caller sent; the title's right button opens the lock's fee rules.
 */
public class PaymentDetailExActivity extends BaseWebExActivity {

    protected String mOrderId;
    protected String mLockId;
    protected String mAreaName;

    protected PaymentDetailTitleLayout mPaymentDetailTitleLayout;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        initValues();
        initViews();
        initWebView();
    }

    /**
     * Must set mWebView before initWebView runs, because getWebView only returns this field.
     */
    protected void initViews() {
        mWebView = (WebView) findViewById(R.id.webview);
        mPaymentDetailTitleLayout = (PaymentDetailTitleLayout) findViewById(R.id.layout_title);
        mPaymentDetailTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Passes the lock and area held at the moment of the click, as filled by
                // initValues.
                Intent intent = new Intent(PaymentDetailExActivity.this, MonthlyFeeDescActivity.class);
                intent.putExtra(MonthlyFeeDescActivity.KEY_LOCK_ID, mLockId);
                intent.putExtra(MonthlyFeeDescActivity.KEY_AREANAME, mAreaName);
                startActivity(intent);
            }
        });
    }

    /**
     * Empty hook. Left as is, mOrderId is null and String.format writes it as "null" in the
     * address.
     */
    protected void initValues() {
    }

    @Override
    protected String getUrl() {
        // Token and order id are inserted as they are. With token "t1" and order "42" the path
        // becomes /html/paymentDetail.html?token=t1&orderId=42.
        return WebConfig.getSchemeAndHost() + String.format("/html/paymentDetail.html?token=%s&orderId=%s",
                UserInfoModel.getInstance().getToken(this), mOrderId);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }
}
