/*
 * Polls the result of a payment by its trade number. Only the trade number is stored. The token is
 * fetched from UserInfoModel when getParams runs.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryPaymentResultRequest extends BaseRequest<QueryPaymentResultResponse> {
	public QueryPaymentResultRequest(Context pContext,String tradeNo) {
		super(pContext);
		mTradeNo = tradeNo;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		// Reading the token here, rather than in the constructor, means a request created before
		// the token changes still sends the current token.
		map.put("token", UserInfoModel.getInstance().getToken(mContext));
		map.put("tradeNo", mTradeNo);
		return map;
	}

	@Override
	protected String getUrl() {
		return WebConfig.QUERY_PEYMENT_RESULT_URL;
	}

	private String mTradeNo;
}
