/*
 * Queries lock information for a given fee-rate type. The token, lock id and FeeRate.FEE_RATE_TYPE
 * are captured at construction and sent when getParams runs.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.entity.FeeRate;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryLockDinnerInfoResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryLockDinnerInfoRequest extends BaseRequest<QueryLockDinnerInfoResponse> {
	public QueryLockDinnerInfoRequest(Context pContext,String token,String lockId,FeeRate.FEE_RATE_TYPE type) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
		mFeeRateType = type;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_LOCK_DINNER_INFO;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token",mToken);
		param.put("lockId", mLockId);
		// feeType is whatever toString returns for the enum constant. A null type is accepted by
		// the constructor but throws NullPointerException here, when the parameters are built.
		param.put("feeType", mFeeRateType.toString());
		return param;
	}

	String mToken;
	String mLockId;
	FeeRate.FEE_RATE_TYPE mFeeRateType;
}
