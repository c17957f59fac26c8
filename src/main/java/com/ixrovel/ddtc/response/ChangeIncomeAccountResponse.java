/*
 * Response to changing the income account; it adds no fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ChangeIncomeAccountResponse extends BaseResponse {

	private static final long serialVersionUID = 1531323986413837158L;
	
}
