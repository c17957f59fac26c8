/*
 * Builds a request that likes a notification. The token and notification id are sent as parameters
 * to the likeNotification path on the circle host, and the response type is LikeNotificationResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.LikeNotificationResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 *  喜欢某则简讯
 */
public class LikeNotificationReq extends BaseRequest<LikeNotificationResp>{

    /**
     * These fields have package-private access, unlike the private fields of the other requests in
     * this package, so other classes in the package can read and change them.
     */
    String mToken; //用户 token
    String mNotificationId; // 简讯 id

    public LikeNotificationReq(Context context, String token, String notificationId) {

        super(context);
        mToken = token;
        mNotificationId = notificationId;
    }

    //喜欢某则简讯，
    @Override
    protected String getUrl() {
        String url = CircleWebConfig.getHost();
        return  url+"/notification/likeNotification";
    }

    @Override
    protected Map<String, String> getParams() {
        // Adds "token" and "notificationId" to the base parameters, replacing any base entries
        // under those keys.
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("notificationId", mNotificationId);

        return param;
    }
}
