package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryUserMemberTypeResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The member type of the owner for one lock: "none" when the lock is under no member agreement.
 */
public class QueryUserMemberTypeRequest extends BaseRequest<QueryUserMemberTypeResponse> {
	public QueryUserMemberTypeRequest(Context pContext, String token, String lockId) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryUserMemberType";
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
