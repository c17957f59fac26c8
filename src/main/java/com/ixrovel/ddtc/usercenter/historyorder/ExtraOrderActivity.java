/*
 * Shows the detail page of one extra order in a WebView, under a toolbar with a back arrow. The
 * order id comes from the launching intent and, together with the user's token, forms the page URL
 * in getUrl. getWebView hands the bound WebView to the base class. The menu's protocol item opens
 * ExtraOrderProtocolActivity with the same order id.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseWebExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.util.WebConfig;

public class ExtraOrderActivity extends BaseWebExActivity {
    public static final String KEY_ORDERID = "com.ixrovel.ddtc.usercenter.historyorder.ExtraOrderActivity.orderId";

    private String mOrderId;

    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.toolbar)
    Toolbar mToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_order_detail);
        // Read before initWebView so getUrl can put it in the query; with no extra it stays null
        // and the text "null" is formatted in.
        mOrderId = getIntent().getStringExtra(KEY_ORDERID);

        // The bound fields are null until this call, so the toolbar and WebView setup must follow
        // it.
        ButterKnife.bind(this);
        initToolBar();
        initWebView();
    }

    private void initToolBar() {
        mToolBar.setTitle("订单详情");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtraOrderActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected String getUrl() {
        // Example: token "t1" and order "42" give the host plus
        // "/html/appendOrderDetail.html?token=t1&orderId=42"; both values are inserted without URL
        // encoding.
        return WebConfig.getSchemeAndHost()
                + String.format("/html/appendOrderDetail.html?token=%s&orderId=%s",
                                UserInfoModel.getInstance().getToken(this), mOrderId);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_extra_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_protocol:
                gotoProtocol();
                break;
        }

        // The base implementation still runs for every item, including after the protocol page has
        // been opened.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards the same order id so the fee page describes this order.
     */
    void gotoProtocol() {
        Intent intent = new Intent(this, ExtraOrderProtocolActivity.class);
        intent.putExtra(ExtraOrderProtocolActivity.KEY_ORDERID, mOrderId);
        startActivity(intent);
    }
}
