/*
 * Carries the result of adding authorized users: the users credited, the users rejected as
 * invalid, and the invalid lock ids.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;

public class AddAuthoPersonResponse extends BaseResponse {

	private static final long serialVersionUID = 5044234699193044444L;
	public ArrayList<AuthoPersonInfo> creditedUsers;
	public ArrayList<AuthoPersonInfo> invalidUsers;
	public ArrayList<String> invalidLocks;
	
}
