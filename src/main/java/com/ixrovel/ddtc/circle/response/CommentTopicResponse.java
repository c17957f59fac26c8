/*
 * Reply to commenting on a topic, with only BaseResponse's fields, made Serializable.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

/**
 * 评论帖子的响应
 * 
 * 
 */
public class CommentTopicResponse extends BaseResponse implements Serializable {

    public CommentTopicResponse() {

    }
}
