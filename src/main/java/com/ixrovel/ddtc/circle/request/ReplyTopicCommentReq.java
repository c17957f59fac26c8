/*
 * Builds the request that posts a reply to a topic comment. It sends the token, the reply text and
 * the id of the comment being answered, and the reply comes back as a ReplyTopicCommentResp with
 * no extra fields.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.ReplyTopicCommentResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 回复帖子的评论
 * 
 * 
 */
public class ReplyTopicCommentReq extends BaseRequest<ReplyTopicCommentResp> {

    private String mToken;
    private String mText;
    private String mCommentId;

    /**
     * The argument order is commentId before text, while the fields are assigned in the other
     * order; callers must follow the parameter list.
     */
    public ReplyTopicCommentReq(Context context, String token, String commentId, String text) {
        super(context);
        mToken = token;
        mText = text;
        mCommentId = commentId;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/replyTopicComment";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("text", mText);
        param.put("commentId", mCommentId);
        return param;
    }
}
