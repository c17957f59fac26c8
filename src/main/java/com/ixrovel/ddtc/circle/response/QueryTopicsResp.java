/*
 * Serializable reply to QueryTopicsReq holding a page of Topic entries, plus a static check that
 * works on any response's error code.
 */
package com.ixrovel.ddtc.circle.response;

import android.text.TextUtils;

import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 查询帖子的响应
 * 
 * 
 */
public class QueryTopicsResp extends BaseResponse implements Serializable {

    public QueryTopicsResp() {
    }

    public List<Topic> topics;

    /**
     * Returns false for null, and true only when errNo equals the string "2002".
     */
    public static boolean isEmpty(BaseResponse res) {
        return (res != null && TextUtils.equals(res.errNo, "2002"));
    }
}
