/*
 * Builds the request for the full detail of one notification, sending the token and notification
 * id as form fields to the queryNotificationDetail path and expecting a
 * QueryNotificationDetailResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryNotificationDetailResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 查询通知详情
 * 
 * 
 */
public class QueryNotificationDetailReq extends BaseRequest<QueryNotificationDetailResp> {

    private String mToken;
    private String mNotificationId;

    public QueryNotificationDetailReq(Context context, String token, String notificationId) {
        super(context);
        mToken = token;
        mNotificationId = notificationId;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/notification/queryNotificationDetail";
    }

    @Override
    protected Map<String, String> getParams() {
        // The parent's map is extended, so its own fields go out alongside these two keys.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("notificationId", mNotificationId);
        return params;
    }

}
