/*
 * Response to changing the password; it adds no fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {

	private static final long serialVersionUID = -7466359983724007182L;

}
