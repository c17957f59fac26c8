/*
 * Reply to ReplyTopicCommentReq; it declares no fields of its own.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 回复帖子评论的响应
 * 
 * 
 */
public class ReplyTopicCommentResp extends BaseResponse {

    public ReplyTopicCommentResp() {
    }

}
