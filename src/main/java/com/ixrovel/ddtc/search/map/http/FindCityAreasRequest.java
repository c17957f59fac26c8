/*
 * Builds a search for shared areas in one city: the city name and pattern are added to the base
 * parameters and sent to /user/findCityAreas on the configured host, and the reply is parsed as
 * FindLockAreasResponse.
 */
package com.ixrovel.ddtc.search.map.http;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.FindLockAreasResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 按城市搜索共享小区：名称或地址含 pattern 的小区。
 */
public class FindCityAreasRequest extends BaseRequest<FindLockAreasResponse> {
    private String cityName;
    private String pattern;

    public FindCityAreasRequest(Context context, String cityName, String pattern) {
        super(context);
        this.cityName = cityName;
        this.pattern = pattern;
    }

    @Override
    protected Map<String, String> getParams() {
        // The base map is extended rather than replaced, so the common parameters from BaseRequest
        // travel with these two.
        Map<String, String> map = super.getParams();
        map.put("cityName", cityName);
        map.put("pattern", pattern);
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.getSchemeAndHost() + "/user/findCityAreas";
    }
}
