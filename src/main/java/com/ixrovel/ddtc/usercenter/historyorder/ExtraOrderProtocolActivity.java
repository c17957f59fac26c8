/*
 * Shows the fee explanation for one extra order in a WebView, under a toolbar with a back arrow.
 * It takes the order id that ExtraOrderActivity puts under KEY_ORDERID and combines it with the
 * user's token in getUrl. It gives the bound WebView to the base class through getWebView.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseWebExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.util.WebConfig;

public class ExtraOrderProtocolActivity extends BaseWebExActivity {

    public static final String KEY_ORDERID = "com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderProtocolActivity.orderId";

    private String mOrderId;

    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.toolbar)
    Toolbar mToolBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_order_protocol);
        // Set before initWebView so getUrl can use it; a missing extra leaves it null.
        mOrderId = getIntent().getStringExtra(KEY_ORDERID);

        // Must run before initToolBar, which uses mToolBar.
        ButterKnife.bind(this);

        initToolBar();
        initWebView();
    }

    public void initToolBar() {
        mToolBar.setTitle("费用说明");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtraOrderProtocolActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected String getUrl() {
        // Built the same way as the detail page with a different path, e.g.
        // "/html/appendOrderFeeRate.html?token=t1&orderId=42" after the host.
        return WebConfig.getSchemeAndHost()
                + String.format("/html/appendOrderFeeRate.html?token=%s&orderId=%s",
                                UserInfoModel.getInstance().getToken(this), mOrderId);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }
}
