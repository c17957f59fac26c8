/*
 * Reply to withdrawing a like on a topic, with no extra fields.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 取消like帖子的响应
 * 
 * 
 */
public class DisLikeTopicResp extends BaseResponse {

    public DisLikeTopicResp() {
    }
}
