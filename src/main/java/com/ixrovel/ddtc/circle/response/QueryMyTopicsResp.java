/*
 * Reply whose topics field holds the list of Topic entries returned.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryMyTopicsResp extends BaseResponse {
    public List<Topic> topics;
}
