/*
 * Carries a payment result as two plain strings. The nested enums list expected values that can be
 * compared with those strings through name().
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class QueryPaymentResultResponse extends BaseResponse {
	private static final long serialVersionUID = -8419075169233606104L;
	public enum RESULT_CODE{
		SUCCESS,
		FAIL,
		UNPAY
	}
	public enum RESULT_MSG{
		NOTPAY,
		FAIL
	}
	public String resultCode;
	public String resultMsg;
}
