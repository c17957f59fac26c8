/*
 * Adds one public string field, message, to BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ReportUserFeedbackResponse extends BaseResponse {
	public String message;
}
