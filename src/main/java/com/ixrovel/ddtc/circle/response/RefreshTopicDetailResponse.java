/*
 * Reply to RefreshTopicDetailRequest, holding the one Topic in its topic field.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class RefreshTopicDetailResponse extends BaseResponse {
    public Topic topic;
}
