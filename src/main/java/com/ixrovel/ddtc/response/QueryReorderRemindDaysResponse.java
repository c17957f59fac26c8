/*
 * Adds one public string field, days, to BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class QueryReorderRemindDaysResponse extends BaseResponse {
	public String days;
}
