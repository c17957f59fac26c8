/*
 * Builds a request asking whether the user has fresh information waiting. The token is put into
 * the URL query, and the response is read as HasFreshInfoResp, the same type the delete request
 * uses.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.HasFreshInfoResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 获取刷新信息
 */
public class HasRefreshInfoReq extends BaseRequest<HasFreshInfoResp> {

    private String mToken;

    public HasRefreshInfoReq(Context context,String token) {
        super(context);
        mToken = token;
    }

    @Override
    protected String getUrl() {
        String url = CircleWebConfig.getHost();
        // Appends the token to the query as given, without URL encoding.
        return url + "/user/queryHasFreshInformation" +
                "?token=" + mToken;
    }

    @Override
    protected Map<String, String> getParams() {
        // Adds nothing, so the parameters are only the base class's; the token reaches the server
        // through the URL alone.
        return super.getParams();
    }
}
