/*
 * Adds a single UserInfo object to BaseResponse, with an explicit serialVersionUID.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class RegisterResponse extends BaseResponse {
	private static final long serialVersionUID = 4786224270896543850L;
	public UserInfo userInfo;
}
