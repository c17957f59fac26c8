/*
 * Adds a public list of Advertisement entries to BaseResponse and pins an explicit
 * serialVersionUID.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.Advertisement;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryPreferentialResponse extends BaseResponse {
	
	private static final long serialVersionUID = -6090355275000919263L;
	public List<Advertisement> advertisements;
	
}
