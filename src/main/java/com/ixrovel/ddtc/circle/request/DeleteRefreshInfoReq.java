/*
 * Builds a request that clears the user's fresh-information state. It adds no getParams override,
 * so the token travels only in the URL query, and the response is read as HasFreshInfoResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.HasFreshInfoResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

/**
 * 清除刷新信息
 */
public class DeleteRefreshInfoReq extends BaseRequest<HasFreshInfoResp> {

    private String mToken;

    public DeleteRefreshInfoReq(Context context,String token) {
        super(context);
        mToken = token;
    }

    @Override
    protected String getUrl() {
        String url = CircleWebConfig.getHost();
        // The token is concatenated into the query string as given, without URL encoding.
        return url+"/user/deleteFreshInformation"+"?token="+mToken;
    }
}
