/*
 * Builds the paged call for the owner's reward records. The token, offset and count given to the
 * constructor are kept unchanged and added to the base parameters, and getUrl joins the configured
 * scheme and host with a fixed path.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryRewardRecordsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The owner's rewards (奖励记录), newest first, one page. offset and count are the caller's strings, sent as given.
 */
public class QueryRewardRecordsRequest extends BaseRequest<QueryRewardRecordsResponse> {
	public QueryRewardRecordsRequest(Context pContext, String token, String offset, String count) {
		super(pContext);
		mToken = token;
		mOffset = offset;
		mCount = count;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryRewardRecords";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		// offset and count go in as the caller's strings, with no check of form or range, so any
		// paging arithmetic stays with the caller.
		param.put("offset", mOffset);
		param.put("count", mCount);
		return param;
	}

	private String mToken;
	private String mOffset;
	private String mCount;
}
