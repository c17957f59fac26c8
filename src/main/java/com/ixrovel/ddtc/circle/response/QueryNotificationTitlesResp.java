/*
 * Reply to QueryNotificationTitlesReq, whose notificationTitles field holds one page of
 * NotificationTitle entries.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 查询通知标题的响应
 * 
 * 
 */
public class QueryNotificationTitlesResp extends BaseResponse {
    public List<NotificationTitle> notificationTitles;
}
