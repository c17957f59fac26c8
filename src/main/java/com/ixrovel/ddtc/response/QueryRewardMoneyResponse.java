/*
 * Adds one public string field, money, to BaseResponse, and the amount stays text.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class QueryRewardMoneyResponse extends BaseResponse {
	private static final long serialVersionUID = 2912986412375105899L;
	public String money;
}
