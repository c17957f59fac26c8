/*
 * Builds the call that asks whether a car stands in one rotary space. The constructor keeps the
 * token and lock id, getParams adds both to the base parameters, and getUrl joins the configured
 * scheme and host with a fixed path.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryRotaryLockStatusResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 查询立体车库状态: whether a car stands in the rotary space (used) or not (unused).
 */
public class QueryRotaryLockStatusRequest extends BaseRequest<QueryRotaryLockStatusResponse> {
	private String mToken;
	private String mLockId;

	public QueryRotaryLockStatusRequest(Context context, String token, String lockId) {
		super(context);
		mToken = token;
		mLockId = lockId;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("token", mToken);
		params.put("lockId", mLockId);
		return params;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryRotaryLockStatus";
	}
}
