/*
 * Carries a third-party token string and has no other data.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class GetThirdTokenResponse extends BaseResponse{

	public String thirdToken;	//THIRD token
}
