/*
 * Reply to QueryTopicCommentsReq; its comments field holds a page of Comment entries.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 查询帖子的评论的响应
 * 
 * 
 */
public class QueryTopicCommentsResp extends BaseResponse {

    public List<Comment> comments;
}
