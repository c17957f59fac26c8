/*
 * Reply to QueryNotificationDetailReq, carrying one NotificationDetail in notificationDetail.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.NotificationDetail;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 查询通知详情的响应
 * 
 * 
 */
public class QueryNotificationDetailResp extends BaseResponse {

    public NotificationDetail notificationDetail;
}
