/*
 * Queries member locks in an area. The area and rule filters are optional, and getParams adds only
 * the ones that were supplied, always with the token.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryMemberLocksInAreaRequest extends BaseRequest<QueryMemberLocksInAreaResponse> {
	public QueryMemberLocksInAreaRequest(Context pContext,String token,String areaId,String ruleId) {
		super(pContext);
		mToken=token;
		mAreaId=areaId;
		mRuleId=ruleId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_MEMBERLOCKS_INAREA;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String,String> param = super.getParams();
		param.put("token", mToken);
		// Only null leaves a filter out. An empty string is still sent, unlike
		// ParkingRecordRequest, which also skips empty values.
		if(mAreaId!=null){
			param.put("areaId", mAreaId);
		}
		if(mRuleId!=null){
			param.put("ruleId", mRuleId);
		}
		return param;
	}

	String mToken;
	String mAreaId;
	String mRuleId;
}
