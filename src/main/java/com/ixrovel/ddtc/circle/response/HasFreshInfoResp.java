/*
 * Reply whose single hasNew flag tells whether fresh information exists.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class HasFreshInfoResp extends BaseResponse {
    public boolean hasNew;
}
