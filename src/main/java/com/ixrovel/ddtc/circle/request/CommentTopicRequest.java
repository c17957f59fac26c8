/*
 * Builds a request that posts a comment on a topic. It sends the token, the comment text and the
 * topic id to the commentTopic path on the circle host, and the response type is
 * CommentTopicResponse.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.CommentTopicResponse;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

//评论某个帖子
public class CommentTopicRequest extends BaseRequest<CommentTopicResponse> {

    private String mToken; //用户 token
    private String mText; // 回复文字
    private String mTopicId; //话题id


    public CommentTopicRequest(Context context, String token, String text, String topicId) {
        super(context);
        mToken = token;
        mText = text;
        mTopicId = topicId;

    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/commentTopic";
    }

    @Override
    protected Map<String, String> getParams() {
        // The three fields go into the base parameters under the keys "token", "text" and
        // "topicId".
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("text", mText);
        params.put("topicId", mTopicId);
        return params;
    }
}
