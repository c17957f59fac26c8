/*
 * Queries the user's coupons within a time range. The start time, end time and token are stored
 * and added to the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryMyCouponsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryMyCouponRequest extends BaseRequest<QueryMyCouponsResponse> {	
	/**
	 * The token comes last in this constructor, unlike the sibling requests, so callers must keep
	 * this argument order.
	 */
	public QueryMyCouponRequest(Context pContext,String startTime,String endTime,String token) {
		super(pContext);
		mStartTime = startTime;
		mEndTime = endTime;
		mToken = token;
	}


	@Override
	protected String getUrl() {
		return WebConfig.QUERY_COUPONS;
	}

	@Override
	protected Map<String, String> getParams() {
		// All three keys are always put. Time strings are not validated or reformatted.
		Map<String,String> param = super.getParams();
		param.put("startTime",mStartTime);
		param.put("endTime",mEndTime);
		param.put("token",mToken);
		return param;
	}

	String mStartTime;
	String mEndTime;
	String mToken;
}
