/*
 * Adds one public string field, money, to BaseResponse, and the amount stays text.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class QueryWithDrawableMoneyResponse extends BaseResponse {
	private static final long serialVersionUID = 4204943616540746612L;
	public String money;
}
