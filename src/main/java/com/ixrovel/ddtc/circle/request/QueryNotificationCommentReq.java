/*
 * Builds the request for a page of comments on one notification. The base request takes the
 * endpoint from getUrl and the form fields from getParams, and the reply is typed as
 * QueryNotificationCommentResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryNotificationCommentResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 用于查询通知的评论
 * 
 * 
 */
public class QueryNotificationCommentReq extends BaseRequest<QueryNotificationCommentResp> {

    private String mToken;
    private String mNotificationId;
    private String mOffset;
    private String mCount;

    public QueryNotificationCommentReq(Context context, String token, String notificationId, String offset, String count) {
        super(context);
        mToken = token;
        mNotificationId = notificationId;
        mOffset = offset;
        mCount = count;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/notification/queryNotificationComments";
    }

    @Override
    protected Map<String, String> getParams() {
        // Adds to the parent's map rather than a new one, so any fields the parent supplies are
        // sent too; offset and count pass through as the strings given, with no numeric check.
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("notificationId", mNotificationId);
        param.put("offset", mOffset);
        param.put("count", mCount);
        return param;
    }

}
