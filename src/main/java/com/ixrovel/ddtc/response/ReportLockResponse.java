/*
 * Adds no fields and only pins a serialVersionUID over BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ReportLockResponse extends BaseResponse {

	private static final long serialVersionUID = 6615814339982285886L;

}
