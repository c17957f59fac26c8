/*
 * Carries the UserInfo returned by a login.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class LoginResponse extends BaseResponse {

	private static final long serialVersionUID = 5379298973682953032L;

	public UserInfo userInfo;
	
}
