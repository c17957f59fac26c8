/*
 * Builds a paged request for the comments on one topic, joining the CircleWebConfig host with the
 * queryTopicComments path. Token, topic id, offset and count are sent as form fields, and the
 * reply parses into QueryTopicCommentsResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryTopicCommentsResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 用于查询帖子的评论
 * 
 * 
 */
public class QueryTopicCommentsReq extends BaseRequest<QueryTopicCommentsResp> {

    private String mToken;
    private String mTopicID;
    private String mOffset;
    private String mCount;

    public QueryTopicCommentsReq(Context context, String token, String topicId, String offset, String count) {
        super(context);
        mToken = token;
        mTopicID = topicId;
        mOffset = offset;
        mCount = count;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/queryTopicComments";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        // The Java field name has no effect on the request; only the key string here, "topicId",
        // is sent.
        params.put("topicId", mTopicID);
        params.put("offset", mOffset);
        params.put("count", mCount);
        return params;
    }

}
