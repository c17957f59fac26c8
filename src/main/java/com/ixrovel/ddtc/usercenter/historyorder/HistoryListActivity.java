/*
 * Shows a menu with two order histories. The parking entry opens HistoryOrderActivity directly.
 * The union entry requests the user's union orders with the stored token, and a non-empty list is
 * passed as a Serializable extra to UnionOrderListActivity. An empty or missing list leads to a
 * second request for a third-party token, after which the response's default URL plus that token
 * opens in SharedWebPagesActivity. Each request shows the loading indicator once issued and hides
 * it in its callback. Any null response, or any errNo other than "200", goes to errProc.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;
import com.ixrovel.ddtc.request.GetThirdTokenRequest;
import com.ixrovel.ddtc.request.GetUserUnionOrderReq;
import com.ixrovel.ddtc.response.GetThirdTokenResponse;
import com.ixrovel.ddtc.response.GetUserUnionOrdersResp;
import com.ixrovel.ddtc.util.LogUtil;

import java.io.Serializable;

public class HistoryListActivity extends BaseExActivity {

    @Bind(R.id.layout_parking)
    LinearLayout mParkingLayout;
    @Bind(R.id.layout_union)
    LinearLayout mUnionLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding must come before initLayout and initToolBar, which set listeners on the bound
        // fields.
        ButterKnife.bind(this);

        initLayout();
        initToolBar();
    }

    private void initLayout() {
        mParkingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HistoryListActivity.this, HistoryOrderActivity.class));
            }
        });

        mUnionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryUnionOrders();
            }
        });
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void queryUnionOrders() {
        LogUtil.e(getClass().toString(), "query Union Orders");
        GetUserUnionOrderReq req = new GetUserUnionOrderReq(this,
                UserInfoModel.getInstance().getToken(this));
        req.get(new IDataStatusChangedListener<GetUserUnionOrdersResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<GetUserUnionOrdersResp> data,
                                            GetUserUnionOrdersResp response, int dataStatus,
                                            Throwable e) {
                // Hidden first so every branch below leaves the indicator off.
                hideLoading();
                LogUtil.e(getClass().toString(), "get union order list");
                // A null response stands for a failed call; errProc then receives null.
                if (response == null) {
                    // network error
                    errProc(response);
                } else if (TextUtils.equals(response.errNo, "200")) {
                    gotoUnion(response);
                } else {
                    // response error
                    errProc(response);
                }
            }
        });
        // Shown after get is called; the callback's hideLoading turns it off again.
        sendLoadingMsg();
    }

    private void gotoUnion(GetUserUnionOrdersResp resp) {
        // Null and empty lists are handled the same way, and defaultUrl from this response is
        // carried into the token request.
        if (resp.orderInfos == null || resp.orderInfos.isEmpty()) {
            // no order returned, goto union main
            getThirdToken(resp.defaultUrl);
        } else {
            Intent intent = new Intent(this, UnionOrderListActivity.class);
            // The list is cast to Serializable to fit the extra; the receiving activity must read
            // it under this exact key string.
            intent.putExtra("com.ixrovel.ddtc.usercenter.historyoder.unionorderlist",
                    (Serializable) resp.orderInfos);
            startActivity(intent);
        }
    }

    private void getThirdToken(final String defaultUrl) {
        GetThirdTokenRequest req = new GetThirdTokenRequest(this,
                UserInfoModel.getInstance().getToken(
                        this));
        req.get(new IDataStatusChangedListener<GetThirdTokenResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<GetThirdTokenResponse> data,
                                            GetThirdTokenResponse response, int dataStatus,
                                            Throwable e) {
                hideLoading();
                if (response == null) {
                    // network error
                    errProc(null);
                } else if (TextUtils.equals(response.errNo, "200")) {
                    // defaultUrl reaches this point through the final parameter captured by the
                    // callback.
                    gotoPurchase(defaultUrl, response.thirdToken);
                } else {
                    // error
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    private void gotoPurchase(final String defaultUrl, String thirdToken) {
        // Appends the token as a query: defaultUrl "D" and token "t1" give "D?thirdToken=t1";
        // neither value is encoded.
        String finalUrl = String.format("%s?thirdToken=%s", defaultUrl, thirdToken);
        // go to purchase
        Intent intent = new Intent(this, SharedWebPagesActivity.class);
        // SharedWebPagesActivity receives the page address under "url" and its title under
        // "title".
        intent.putExtra("url", finalUrl);
        intent.putExtra("title", "活动");
        startActivity(intent);
    }
}
