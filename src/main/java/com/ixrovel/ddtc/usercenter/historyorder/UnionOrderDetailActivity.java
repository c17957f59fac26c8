package com.ixrovel.ddtc.usercenter.historyorder;

import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;

/**
 * 联合订单详情：the union server's page of one order, whose address UnionOrderListActivity passes.
 */
public class UnionOrderDetailActivity extends SharedWebPagesActivity {

    public static final String KEY_URL = "com.ixrovel.ddtc.usercenter.uniondetail.url";

    @Override
    protected String getTitleText() {
        return "订单详情";
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra(KEY_URL);
    }
}
