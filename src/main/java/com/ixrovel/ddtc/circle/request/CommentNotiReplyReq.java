/*
 * Builds a request that posts a reply to an existing comment on a notification, and the reply's
 * response is read as a CommentNotificationResp. The constructor stores the token, the reply text
 * and the comment id. getUrl joins them with the circle host, and getParams adds them to the base
 * parameters.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.CommentNotificationResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 回复对资讯的回复
 */
public class CommentNotiReplyReq extends BaseRequest<CommentNotificationResp> {

    private String mToken;
    private String mText;
    private String commentId; //被回复的id

    public CommentNotiReplyReq(Context context, String token, String text, String commentId) {
        super(context);
        mToken = token;
        mText = text;
        this.commentId = commentId;
    }

    @Override
    protected String getUrl() {
        String url = CircleWebConfig.getHost();
        return url + "/notification/replyNotificationComment";
    }

    @Override
    protected Map<String, String> getParams() {
        // The three fields are put into the map that the base class returns, and they take the
        // place of any entries the base already has under the same keys.
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("text", mText);
        param.put("commentId", commentId);
        return param;
    }
}
