/*
 * Builds a paged request for the general topic list. No topic or user id is sent, only the token
 * with offset and count, and the result arrives as a QueryTopicsResp, whose static isEmpty checks
 * the error code.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryTopicsResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 用于查询帖子
 * 
 * 
 */
public class QueryTopicsReq extends BaseRequest<QueryTopicsResp> {

    private String mToken;
    private String mOffset;
    private String mCount;

    public QueryTopicsReq(Context context, String token, String offset, String count) {
        super(context);
        mToken = token;
        mOffset = offset;
        mCount = count;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/queryTopics";
    }

    @Override
    protected Map<String, String> getParams() {
        // The parent's map is reused, so its fields are kept.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("offset", mOffset);
        params.put("count", mCount);
        return params;
    }

}
