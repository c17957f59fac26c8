/*
 * Lists the locks in an area that are available for monthly use, with paging and filters. Six
 * caller-supplied strings are stored in the constructor and copied into the parameter map at send
 * time.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryLocksInAreaMonthlyResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryLocksInAreaMonthlyRequest extends BaseRequest<QueryLocksInAreaMonthlyResponse> {
	public QueryLocksInAreaMonthlyRequest(Context pContext, String token,
			String areaId, String offset, String count, String usage, String pattern) {
		super(pContext);
		mToken = token;
		mAreaId = areaId;
		mOffset = offset;
		mCount = count;
		mUsage = usage;
		mPattern = pattern;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_USER_LOCKS_MONTHLY;
	}

	@Override
	protected Map<String, String> getParams() {
		// offset and count select the page window, and usage and pattern are passed verbatim as
		// filters. All six keys are always present, even when a value is null.
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		param.put("areaId", mAreaId);
		param.put("offset", mOffset);
		param.put("count", mCount);
		param.put("usage", mUsage);
		param.put("pattern", mPattern);
		return param;
	}

	private String mToken;
	private String mAreaId;
	private String mOffset;
	private String mCount;
	private String mUsage;
	private String mPattern;
}
