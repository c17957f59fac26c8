/*
 * Sends one operation on a rotary lock. The constructor takes the token, lock id, operation value
 * and coordinates from the caller and stores them. getParams adds them to the base parameter map
 * under the names the server expects, and getUrl picks the endpoint.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.OperRotaryLockResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class OperRotaryLockRequest extends BaseRequest<OperRotaryLockResponse> {
	public OperRotaryLockRequest(Context pContext,String token,String lockId,String InOrOut,String lat,String lng) {
		super(pContext);
		mToken = token;
		mLockId = lockId;
		mInOrOut = InOrOut;
		mLat = lat;
		mLng = lng;
	}

	@Override
	protected String getUrl() {
		return WebConfig.OPER_ROTARY_LOCK;
	}

	@Override
	protected Map<String, String> getParams() {
		// Starting from the base class map keeps any shared parameters. The in/out argument is
		// sent under the key "oper", and latitude and longitude go out as the strings given, with
		// no formatting.
		Map<String, String> param = super.getParams();
		param.put("token",mToken);
		param.put("lockId", mLockId);
		param.put("oper", mInOrOut);
		param.put("latitude", mLat);
		param.put("longitude", mLng);
		return param;
	}

	String mToken;
	String mLockId;
	String mInOrOut;
	String mLat;
	String mLng;
	
}
