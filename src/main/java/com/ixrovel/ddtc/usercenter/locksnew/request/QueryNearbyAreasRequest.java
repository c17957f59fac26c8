/*
 * Builds the request for parking areas near a position. Latitude and longitude arrive as strings
 * and go out unchanged under the keys latitude and longitude, next to the token. The reply shares
 * QueryAreasResp with the available-areas query.
 */
package com.ixrovel.ddtc.usercenter.locksnew.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locksnew.response.QueryAreasResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 *  查询当前位置附近的区域
 *
 */
public class QueryNearbyAreasRequest extends BaseRequest<QueryAreasResp> {
    private String mToken;
    private String mLat;
    private String mLon;

    public QueryNearbyAreasRequest(Context context, String token, String lat, String lon) {
        super(context);
        mToken = token;
        mLat = lat;
        mLon = lon;
    }

    @Override
    protected String getUrl() {
        return WebConfig.getSchemeAndHost() + "/user/queryNearbyAreas";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("latitude", mLat);
        params.put("longitude", mLon);
        return params;
    }
}
