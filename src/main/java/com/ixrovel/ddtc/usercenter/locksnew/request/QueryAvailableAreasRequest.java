/*
 * Builds the request that asks which parking areas a lock can be bound to in one zone. The
 * constructor keeps the token, zone code and pattern; getUrl targets /user/queryAvailableAreas,
 * and getParams sends them, with the reply typed as QueryAreasResp.
 */
package com.ixrovel.ddtc.usercenter.locksnew.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locksnew.response.QueryAreasResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 *  查询可绑定的停车场区域
 *
 */
public class QueryAvailableAreasRequest extends BaseRequest<QueryAreasResp> {
    private String mToken;
    private String mZoneCode;
    private String mPattern;

    public QueryAvailableAreasRequest(Context context, String token, String zoneCode, String pattern) {
        super(context);
        mToken = token;
        mZoneCode = zoneCode;
        mPattern = pattern;
    }

    @Override
    protected String getUrl() {
        return WebConfig.getSchemeAndHost() + "/user/queryAvailableAreas";
    }

    @Override
    protected Map<String, String> getParams() {
        // The base map's shared parameters are kept, and a null zone code or pattern is stored as
        // given.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("zoneCode", mZoneCode);
        params.put("pattern", mPattern);
        return params;
    }
}
