/*
 * Reply to creating a topic, carrying the new topic's id in topicId.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 发帖子的响应
 * 
 * 
 */
public class CreateTopicResp extends BaseResponse {

    public CreateTopicResp() {
    }

    public String topicId;
}
