/*
 * Builds a paged request for the topics of one user, named by a circle user id sent next to the
 * token, offset and count. It differs from QueryTopicsReq by that id, the queryUserTopics path and
 * its QueryUserTopicsResp result.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryUserTopicsResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 查询某个用户发过的所有帖子
 * 
 * 
 */
public class QueryUserTopicsReq extends BaseRequest<QueryUserTopicsResp> {

    private String mToken;
    private String mCircleUserId;
    private String mOffset;
    private String mCount;

    public QueryUserTopicsReq(Context context, String token, String circleUserId, String offset, String count) {
        super(context);
        mToken = token;
        mCircleUserId = circleUserId;
        mOffset = offset;
        mCount = count;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/queryUserTopics";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        // The user is named by circleUserId, a value kept apart from the token.
        params.put("circleUserId", mCircleUserId);
        params.put("offset", mOffset);
        params.put("count", mCount);
        return params;
    }

}
