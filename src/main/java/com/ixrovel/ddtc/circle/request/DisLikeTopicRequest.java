/*
 * Builds a request that removes the user's like from a topic. It sends the token and the topic id
 * to the dislikeTopic path on the circle host, and the response is parsed as DisLikeTopicResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.DisLikeTopicResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

//取消喜欢某一条帖子
public class DisLikeTopicRequest extends BaseRequest<DisLikeTopicResp>{

    private String mToken; // 用户 token
    private String mTopicId; // 话题 id

    public DisLikeTopicRequest(Context context, String token, String topicId){

        super(context);
        mToken = token;
        mTopicId = topicId;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/dislikeTopic";
    }

    @Override
    protected Map<String, String> getParams() {
        // Adds the token and topic id to the base parameters under the same keys the like request
        // uses.
        Map<String, String> params = super.getParams();
        params.put("token",mToken);
        params.put("topicId",mTopicId);
        return params;
    }
}
