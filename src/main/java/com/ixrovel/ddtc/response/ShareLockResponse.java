/*
 * Adds no fields and only pins a serialVersionUID over BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ShareLockResponse extends BaseResponse {

	private static final long serialVersionUID = -7338364085746874789L;

}
