/*
 * Reply to deleting a topic; it declares no fields of its own.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 删除帖子的响应
 * 
 * 
 */
public class DeleteTopicResp extends BaseResponse {

    public DeleteTopicResp() {
    }
}
