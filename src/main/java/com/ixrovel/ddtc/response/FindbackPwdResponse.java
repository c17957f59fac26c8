/*
 * Response to recovering a password; it adds no fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class FindbackPwdResponse extends BaseResponse {

	private static final long serialVersionUID = 4606796116532964459L;

}
