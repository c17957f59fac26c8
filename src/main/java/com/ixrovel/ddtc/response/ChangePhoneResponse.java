/*
 * Response to changing the phone number; it adds no fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ChangePhoneResponse extends BaseResponse {

	private static final long serialVersionUID = 2118558690885970238L;

}
