/*
 * Builds the GET for the user's memberships: a fixed path on the configured scheme and host, with
 * the token and area id added to the base parameters.
 */
package com.ixrovel.ddtc.usercenter.vip;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The user's VIP memberships, past and present; with an area id, only those of that area.
 */
public class QueryUserMonthlyTypeRequest extends BaseRequest<QueryUserMonthlyTypeResponse> {
    public QueryUserMonthlyTypeRequest(Context context, String token, String areaId) {
        super(context);
        mToken = token;
        mAreaId = areaId;
    }

    @Override
    protected String getUrl() {
        return WebConfig.getScheme() + "://" + WebConfig.getHost() + "/user/queryUserMonthlyType";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = super.getParams();
        // Both values are added to whatever BaseRequest supplies; the area id narrows the result
        // to one area.
        param.put("token", mToken);
        param.put("areaId", mAreaId);
        return param;
    }

    private String mToken;
    private String mAreaId;
}
