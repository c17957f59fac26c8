/*
 * Reply that carries one string field, originalImageUrl.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class OriginalImageUrlResp extends BaseResponse {
    public String originalImageUrl;
}
