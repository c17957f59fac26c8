/*
 * Adds one public string field, money, to BaseResponse, and the amount stays text.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

public class QueryWithdrawedMoneyResponse extends BaseResponse implements Serializable {
	public String money;
}
