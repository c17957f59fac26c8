/*
 * Builds the request to /user/queryRentableRecords. It sends the base parameters plus token,
 * lockId, offset and count, each as the string the caller gave.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryRentableRecordsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The times a lock was offered for rent (出租车位记录), a page of count records from offset.
 */
public class QueryRentableRecordsRequest extends BaseRequest<QueryRentableRecordsResponse> {
	public QueryRentableRecordsRequest(Context pContext, String token, String lockId, String offset, String count) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
		mOffset = offset;
		mCount = count;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryRentableRecords";
	}

	@Override
	protected Map<String, String> getParams() {
		// offset and count are not parsed or checked here. Paging such as offset "20" with count
		// "10" is left to the server.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("lockId", mLockId);
		param.put("offset", mOffset);
		param.put("count", mCount);
		return param;
	}

	private String mToken;
	private String mLockId;
	private String mOffset;
	private String mCount;
}
