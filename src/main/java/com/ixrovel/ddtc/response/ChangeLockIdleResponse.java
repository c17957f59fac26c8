/*
 * Response to changing a lock's idle state; it adds a list of URL strings.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class ChangeLockIdleResponse extends BaseResponse {

	private static final long serialVersionUID = -5353522705103937532L;

	public List<String> urls;
	
}
