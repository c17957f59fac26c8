/*
 * Carries the credit information returned by the authorization call.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.CreditInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class AuthoResponse extends BaseResponse {

	private static final long serialVersionUID = 2720950349294037484L;
	public CreditInfo creditInfo;
	
}
