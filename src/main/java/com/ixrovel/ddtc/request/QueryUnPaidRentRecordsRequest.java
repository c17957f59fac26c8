package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryUnPaidRentRecordsResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The rents of the owner's spaces that the renter has not paid yet (支付中), all of them.
 */
public class QueryUnPaidRentRecordsRequest extends BaseRequest<QueryUnPaidRentRecordsResponse> {
	public QueryUnPaidRentRecordsRequest(Context pContext, String token) {
		super(pContext);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/queryUnPaidRentRecords";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", mToken);
		return param;
	}

	private String mToken;
}
