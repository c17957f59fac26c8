/*
 * Serializable reply to QueryUserTopicsReq; its topics field holds the requested user's Topic
 * entries.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 查询用户发表过的帖子的响应
 * 
 * 
 */
public class QueryUserTopicsResp extends BaseResponse implements Serializable {
    public List<Topic> topics;
}
