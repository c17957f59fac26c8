/*
 * Adds area code, area name and storey strings to BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class QueryShareLockStateResponse extends BaseResponse {
	public String areaCode;
	public String areaName;
	public String storey;
}
