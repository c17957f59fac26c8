/*
 * Adds one public string field, memberType, to BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;

public class QueryUserMemberTypeResponse extends BaseResponse implements Serializable {
	public String memberType;
}
