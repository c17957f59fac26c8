/*
 * Adds a single ShareParkingContent object to BaseResponse, with an explicit serialVersionUID.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.ShareParkingContent;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ShareParkingResponse extends BaseResponse {
	private static final long serialVersionUID = 2806242408807120651L;
	public ShareParkingContent content;
}
