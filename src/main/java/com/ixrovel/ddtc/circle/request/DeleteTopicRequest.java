/*
 * Builds a request that deletes a topic. The token and topic id are sent as parameters to the
 * deleteTopic path on the circle host, and the response type is DeleteTopicResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.DeleteTopicResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 删除某个帖子
 */
public class DeleteTopicRequest extends BaseRequest<DeleteTopicResp> {

    private String mToken; //用户token
    private String mTopicId; //话题id

    public DeleteTopicRequest(Context context,String token,String topicId){
        super(context);
        mToken = token;
        mTopicId = topicId;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/deleteTopic";
    }

    @Override
    protected Map<String, String> getParams() {
        // Takes the base parameters and adds "token" and "topicId"; a null field is put as a null
        // value.
        Map<String, String> params = super.getParams();
        params.put("token",mToken);
        params.put("topicId",mTopicId);
        return params;
    }
}
