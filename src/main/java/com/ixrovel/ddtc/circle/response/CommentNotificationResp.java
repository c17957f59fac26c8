/*
 * Typed reply to commenting on a notification; it adds no fields to BaseResponse.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 评论一条通知的响应
 * 
 * 
 */
public class CommentNotificationResp extends BaseResponse {

    public CommentNotificationResp() {
    }
}
