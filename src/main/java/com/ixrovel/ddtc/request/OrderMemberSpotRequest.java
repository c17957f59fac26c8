/*
 * Places an order for a member parking spot. The constructor stores eight caller-supplied strings:
 * token, area, rule, plate number, start and end time, re-order flag and payment channel.
 * getParams copies them onto the base map for the endpoint from getUrl. Nothing is checked or
 * converted here, so formats such as the time strings are exactly what the caller passes.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.OrderMemberSpotResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class OrderMemberSpotRequest extends BaseRequest<OrderMemberSpotResponse> {
	public OrderMemberSpotRequest(Context pContext,String token,String areaId,String ruleId,String plateNo,String stime,
			String etime,String reOrderFlag,String paymentChannel) {
		super(pContext);
		mToken = token;
		mAreaId = areaId;
		mRuleId = ruleId;
		mPlateNo = plateNo;
		mStartTime = stime;
		mEndTime = etime;
		mReOrderFlag = reOrderFlag;
		mPaymentChannel = paymentChannel;
	}

	@Override
	protected String getUrl() {
		return WebConfig.ORDER_MEMBER;
	}

	@Override
	protected Map<String, String> getParams() {
		// The stime and etime arguments go out as "startTime" and "endTime". All eight keys are
		// always added, even when a value is null.
		Map<String,String> param = super.getParams();
		param.put("token",mToken);
		param.put("areaId", mAreaId);
		param.put("ruleId", mRuleId);
		param.put("plateNo", mPlateNo);
		param.put("startTime", mStartTime);
		param.put("endTime", mEndTime);
		param.put("reOrderFlag", mReOrderFlag);
		param.put("paymentChannel", mPaymentChannel);
		return param;
	}

	private String mToken;
	private String mAreaId;
	private String mRuleId;
	private String mPlateNo;
	private String mStartTime;
	private String mEndTime;
	private String mReOrderFlag;
	private String mPaymentChannel;
}
