/*
 * Carries the current user's coupon records as a list of Coupon entries.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.Coupon;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 查询我的优惠券response
 * */
public class QueryMyCouponsResponse extends BaseResponse {

	private static final long serialVersionUID = 1616174417766854163L;

	public List<Coupon> couponRecords; // 优惠券记录
	
}
