/*
 * Builds a request that reloads the circle user's data, answered by a RefreshCircleUserResp
 * carrying the user and a canCreateTopic value.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.RefreshCircleUserResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

/**
 * 从服务器刷新圈子的用户信息
 * 
 * 
 */
public class RefreshCircleUserReq extends BaseRequest<RefreshCircleUserResp> {
    private String mToken;

    public RefreshCircleUserReq(Context context, String token) {
        super(context);
        mToken = token;
    }

    @Override
    protected String getUrl() {
        // The token travels in the URL query string, since getParams is not overridden here.
        return CircleWebConfig.getHost() + "/user/refreshUser?token=" + mToken;
    }
}
