/*
 * Carries the result of removing authorized users: the users no longer credited, the users
 * rejected as invalid, and the invalid lock ids.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;

public class DeleteAuthoPersonResponse extends BaseResponse {

	private static final long serialVersionUID = 6383809424978766545L;
	public ArrayList<AuthoPersonInfo> nonCreditedUsers;
	public ArrayList<AuthoPersonInfo> invalidUsers;
	public ArrayList<String> invalidLocks;
	
}
