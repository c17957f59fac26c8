/*
 * Reply to liking a notification, with no fields beyond BaseResponse.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 点赞某条动态的响应
 * 
 * 
 */
public class LikeNotificationResp extends BaseResponse {

    public LikeNotificationResp() {
    }
}
