/*
 * Response to cancelling a rental; it adds no fields to BaseResponse.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 取消停车请求response
 * */
public class CancelRentalResponse extends BaseResponse {

	private static final long serialVersionUID = 1410222323986307240L;

}
