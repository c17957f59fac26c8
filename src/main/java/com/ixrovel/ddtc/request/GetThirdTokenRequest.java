package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.GetThirdTokenResponse;

import java.util.Map;

/**
 * 获取第三方token请求
 * 
 */
public class GetThirdTokenRequest extends BaseRequest<GetThirdTokenResponse> {
	
	private String mToken;
	
	/**
	 * The caller supplies the token.
	 */
	public GetThirdTokenRequest(Context context,String token) {
		super(context);
		mToken = token;
	}

	@Override
	protected String getUrl() {
		// Absolute URL instead of a WebConfig constant, so changes to WebConfig do not affect it;
		// the setting ddtc.union.server (a system property) points it at another server.
		return System.getProperty("ddtc.union.server", "https://public.parking-service.example/ddtcUnionLifeServer") + "/ddtc/getThirdToken";
	}
	
	@Override
	protected Map<String, String> getParams() {
		  Map<String, String> param = super.getParams();
	      param.put("token", mToken);
		return param;
	}
}
