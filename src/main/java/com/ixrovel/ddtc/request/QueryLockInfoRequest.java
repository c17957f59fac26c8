/*
 * Fetches information for a single lock. The caller supplies the token and lock id, and they are
 * added to the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryLockInfoResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryLockInfoRequest extends BaseRequest<QueryLockInfoResponse> {
	public QueryLockInfoRequest(Context pContext,String token,String lockId) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_LOCKINFO;
	}

	@Override
	protected Map<String, String> getParams() {
		// Both values are put even if null. No key is omitted.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("lockId", mLockId);
		return param;
	}

	private String mToken;
	private String mLockId;
}
