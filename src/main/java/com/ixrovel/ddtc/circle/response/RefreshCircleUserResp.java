/*
 * Serializable reply to RefreshCircleUserReq, carrying the refreshed CircleUser and canCreateTopic
 * as a string, not a boolean.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

/**
 * 从服务器刷新用户的响应
 * 
 * 
 */
public class RefreshCircleUserResp extends BaseResponse implements Serializable {
    public CircleUser user;
    public String canCreateTopic;
}
