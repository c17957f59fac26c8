package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 查询用户停车卡的张数的响应：the count as text, shown as it comes.
 */
public class QueryUserParkingCardCountResponse extends BaseResponse {

	public String count;

	public String getCount() {
		return count;
	}
}
