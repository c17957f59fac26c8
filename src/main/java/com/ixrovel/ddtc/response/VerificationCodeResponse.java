/*
 * Adds no fields and only pins a serialVersionUID over BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class VerificationCodeResponse extends BaseResponse {
	private static final long serialVersionUID = -5144550733643178204L;
}
