/*
 * Builds a request for one topic's current detail, sending token and topic id to the
 * queryTopicDetail path and parsing the reply into RefreshTopicDetailResponse's topic field.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.RefreshTopicDetailResponse;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

public class RefreshTopicDetailRequest extends BaseRequest<RefreshTopicDetailResponse> {

    private String mToken;
    private String mTopicId;

    public RefreshTopicDetailRequest(Context context, String token, String topicId) {
        super(context);
        mToken = token;
        mTopicId = topicId;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/topic/queryTopicDetail";
    }

    @Override
    protected Map<String, String> getParams() {
        // Unlike RefreshCircleUserReq, the token goes as a form field here, not in the URL.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("topicId", mTopicId);
        return params;
    }
}
