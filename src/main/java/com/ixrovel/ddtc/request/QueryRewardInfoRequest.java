/*
 * Builds the request to /user/queryRewardInfo for one lock, sending the token and lockId on top of
 * BaseRequest's parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryRewardInfoResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The reward offered for renting a lock out (出租奖励).
 */
public class QueryRewardInfoRequest extends BaseRequest<QueryRewardInfoResponse> {
	public QueryRewardInfoRequest(Context pContext, String token, String lockId) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryRewardInfo";
	}

	@Override
	protected Map<String, String> getParams() {
		// Both values are sent as given, and neither is checked for null or empty here.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("lockId", mLockId);
		return param;
	}

	private String mToken;
	private String mLockId;
}
