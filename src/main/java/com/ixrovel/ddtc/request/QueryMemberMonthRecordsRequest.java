/*
 * Fetches a page of member monthly records. The token, offset and count given at construction are
 * added to the base map.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryMemberMonthRecordsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryMemberMonthRecordsRequest extends BaseRequest<QueryMemberMonthRecordsResponse> {
	public QueryMemberMonthRecordsRequest(Context pContext,String token,String offset,String count) {
		super(pContext);
		mToken = token;
		mOffset = offset;
		mCount = count;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_MEMBER_MONTH_RECORDS;
	}

	@Override
	protected Map<String, String> getParams() {
		// offset and count are sent exactly as given, so any numeric formatting is up to the
		// caller.
		Map<String,String> param = super.getParams();
		param.put("token", mToken);
		param.put("offset", mOffset);
		param.put("count",mCount);
		return param;
	}

	private String mToken;
	private String mOffset;
	private String mCount;
}
