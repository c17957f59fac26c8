/*
 * Fetches the user's orders from the union server, sending only the token given to the constructor
 * along with the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.GetUserUnionOrdersResp;

import java.util.Map;

public class GetUserUnionOrderReq extends BaseRequest<GetUserUnionOrdersResp> {
	/**
	 * Public and read when getParams runs, so changing it after construction changes the token
	 * that is sent.
	 */
	public String mToken;
	public GetUserUnionOrderReq(Context context, String token) {
		super(context);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		// URL under the same server path as GetThirdTokenRequest (setting ddtc.union.server), not
		// taken from WebConfig.
		return System.getProperty("ddtc.union.server", "https://public.parking-service.example/ddtcUnionLifeServer") + "/ddtc/getUserOrders";
	}
	
	@Override
	protected Map<String, String> getParams() {
		  Map<String, String> param = super.getParams();
	      param.put("token", mToken);
		return param;
	}
}
