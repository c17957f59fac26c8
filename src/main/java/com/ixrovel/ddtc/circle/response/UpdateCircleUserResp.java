/*
 * Serializable reply to UpdateCircleUserReq, carrying a CircleUser in its user field.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

public class UpdateCircleUserResp extends BaseResponse implements Serializable {
    public CircleUser user;
}
