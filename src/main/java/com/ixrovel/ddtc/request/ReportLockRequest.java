/*
 * Carries the outcome of one lock operation to the server. The constructor stores ten caller
 * strings unchanged. getParams adds them to the base parameters together with the token, read from
 * the UserInfoModel singleton when the parameters are built. getUrl returns a fixed configured
 * address.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ReportLockResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 上报开锁结果: how one rise or drop of a lock over Bluetooth ended, with the lock's battery, the
 * phone's battery, the signal and the reason of a failure.
 */
public class ReportLockRequest extends BaseRequest<ReportLockResponse> {
	private String mLockId;
	private String mOper;
	private String mMethod;
	private String mLockResult;
	private String mBattery;
	private String mOperMode;
	private String mOperTime;
	private String mMobileBattery;
	private String mRssi;
	private String mMsg;

	public ReportLockRequest(Context context, String lockId, String oper, String method,
			String lockResult, String battery, String operMode, String operTime,
			String mobileBattery, String rssi, String msg) {
		super(context);
		mLockId = lockId;
		mOper = oper;
		mMethod = method;
		mLockResult = lockResult;
		mBattery = battery;
		mOperMode = operMode;
		mOperTime = operTime;
		mMobileBattery = mobileBattery;
		mRssi = rssi;
		mMsg = msg;
	}

	/**
	 * The operation and its result can be read back from the request object, for example by a
	 * callback that is handed the request along with the response.
	 */
	public String getOper() {
		return mOper;
	}

	public String getLockResult() {
		return mLockResult;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("token", UserInfoModel.getInstance().getToken(mContext));
		// The key here is lockid in lower case, while the other lock requests in this package send
		// lockId.
		params.put("lockid", mLockId);
		params.put("oper", mOper);
		params.put("method", mMethod);
		params.put("lockResult", mLockResult);
		params.put("battery", mBattery);
		params.put("operMode", mOperMode);
		params.put("operTime", mOperTime);
		params.put("mobileBattery", mMobileBattery);
		params.put("rssi", mRssi);
		params.put("msg", mMsg);
		return params;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REPORTLOCK_URL;
	}
}
