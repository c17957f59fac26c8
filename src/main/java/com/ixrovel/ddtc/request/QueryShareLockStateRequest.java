package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryShareLockStateResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The state of the owner's application to rent a lock out (车位共享申请状态); the answer's errNo
 * tells it.
 */
public class QueryShareLockStateRequest extends BaseRequest<QueryShareLockStateResponse> {
	public QueryShareLockStateRequest(Context pContext, String token, String lockId) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryShareLockState";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("lockId", mLockId);
		return param;
	}

	private String mToken;
	private String mLockId;
}
