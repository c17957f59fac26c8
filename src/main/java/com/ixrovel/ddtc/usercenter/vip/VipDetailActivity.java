/*
 * Shows the user's membership in one area. The area id comes from the intent under KEY_AREAID and
 * is sent with the membership query. VipUtil.getLastMonthlyType then picks the membership to
 * display from the reply.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;

/**
 * The user's VIP in one area: area, plate, rule and period of the membership that runs longest.
 */
public class VipDetailActivity extends BaseActivity {
    public static final String KEY_AREAID = "com.ixrovel.ddtc.usercenter.vip.vipdetailactivity.areaid";

    private String mAreaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        mAreaId = getIntent().getStringExtra(KEY_AREAID);
        ((VipDetailTitleLayout) findViewById(R.id.layout_title)).setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        queryMonthlyType();
    }

    private void queryMonthlyType() {
        QueryUserMonthlyTypeRequest req = new QueryUserMonthlyTypeRequest(this, UserInfoModel.getInstance().getToken(this), mAreaId);
        req.get(new IDataStatusChangedListener<QueryUserMonthlyTypeResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserMonthlyTypeResponse> data, QueryUserMonthlyTypeResponse response, int dataStatus, Throwable e) {
                hideLoading();
                // errNo "200" is the only success; a null or failed response goes to errProc.
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    MonthlyType type = VipUtil.getLastMonthlyType(response.monthlyTypes, mAreaId);
                    // When no membership is picked, the text views keep whatever the layout gives
                    // them.
                    if (type != null) {
                        ((TextView) findViewById(R.id.textview_area)).setText(type.areaName);
                        ((TextView) findViewById(R.id.textview_plateno)).setText(type.plateNo);
                        ((TextView) findViewById(R.id.textview_rule)).setText(type.ruleName);
                        ((TextView) findViewById(R.id.textview_period)).setText(type.effTime + " - " + type.expTime);
                    }
                } else {
                    errProc(response);
                }
            }
        });
        // The loading indicator is shown after the request is issued and is hidden first thing in
        // the callback, on success or failure.
        sendLoadingMsg();
    }
}
