package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ReportUserFeedbackResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 问题上报: the user tells the service that the lock could not be worked over Bluetooth; the answer's
 * message says what happens next.
 */
public class ReportUserFeedbackRequest extends BaseRequest<ReportUserFeedbackResponse> {
	private String mToken;
	private String mLockId;
	private String mRssi;

	public ReportUserFeedbackRequest(Context context, String token, String lockId, String rssi) {
		super(context);
		mToken = token;
		mLockId = lockId;
		mRssi = rssi;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("token", mToken);
		params.put("lockId", mLockId);
		params.put("rssi", mRssi);
		return params;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getSchemeAndHost() + "/user/reportUserFeedback";
	}
}
