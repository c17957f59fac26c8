/*
 * Holds a token and a Passwd for a change request and adds both to the parameters inherited from
 * BaseRequestEntity.
 */
package com.ixrovel.ddtc.request;

import com.ixrovel.ddtc.entity.BaseRequestEntity;
import com.ixrovel.ddtc.entity.Passwd;

import java.util.Map;

public class ChangeRequest extends BaseRequestEntity{
	
	protected String mToken;
	protected Passwd mPasswd;
	
	public ChangeRequest() {
		super();
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String Token) {
		mToken = Token;
	}

	public Passwd getPasswd() {
		return mPasswd;
	}

	public void setPasswd(Passwd passwd) {
		mPasswd = passwd;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("token", mToken);
		// setPasswd must be called before getParams, since the value sent is mPasswd.toString().
		params.put("passwd", mPasswd.toString());
		return params;
	}
}
