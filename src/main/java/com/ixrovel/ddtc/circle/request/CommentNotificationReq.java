/*
 * Builds a request that posts a new comment on a notification. It sends the user token, the
 * comment text and the notification id as parameters to the commentNotification path on the circle
 * host. The response is parsed as CommentNotificationResp, the same type the reply request uses.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.CommentNotificationResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 对资讯 发表评论
 */
public class CommentNotificationReq extends BaseRequest<CommentNotificationResp> {

    private String mToken; // 用户token
    private String mText;
    private String mNotificationId;

    public CommentNotificationReq(Context context, String token, String text, String notificationId) {
        super(context);
        mToken = token;
        mText = text;
        mNotificationId = notificationId;
    }

    @Override
    protected String getUrl() {
        String url = CircleWebConfig.getHost();
        return url + "/notification/commentNotification";
    }

    @Override
    protected Map<String, String> getParams() {
        // Adds to the map the base class returns. put replaces any base entry with the same key,
        // and a null field is stored as a null value.
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("text", mText);
        param.put("notificationId", mNotificationId);
        return param;
    }

}
