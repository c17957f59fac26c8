/*
 * Builds a paged request for notification titles. The CircleWebConfig host plus a fixed path gives
 * the URL, the token, offset and count become form fields, and a QueryNotificationTitlesResp holds
 * the reply.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryNotificationTitlesResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

public class QueryNotificationTitlesReq extends BaseRequest<QueryNotificationTitlesResp> {
    private String mToken;
    private String mOffset;
    private String mCount;

    public QueryNotificationTitlesReq(Context context, String token, String offset, String count) {
        super(context);
        mToken = token;
        mOffset = offset;
        mCount = count;
    }

    @Override
    protected String getUrl() {
        return CircleWebConfig.getHost() + "/notification/queryNotificationTitles";
    }

    @Override
    protected Map<String, String> getParams() {
        // No notification id is sent here, unlike the detail and comment requests; the page is
        // chosen by offset and count alone.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("offset", mOffset);
        params.put("count", mCount);
        return params;
    }

}
