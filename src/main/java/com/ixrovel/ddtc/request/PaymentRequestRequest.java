/*
 * Asks the server for a payment request for a lock session. The lock id, end time and operation
 * result are given at construction. The lock id and end time also have accessors, so they can be
 * changed before sending. getParams adds the current token from UserInfoModel. The class is
 * Serializable.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.PaymentRequestResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.io.Serializable;
import java.util.Map;

public class PaymentRequestRequest extends BaseRequest<PaymentRequestResponse> implements Serializable{
	private static final long serialVersionUID = -4322057416754263896L;
	private String mLockId;
	private String mEndTime;
	private String mOperResult;
	
	
	public PaymentRequestRequest(Context context,String lockId,String endTime,String operResult) {
		super(context);
		// The constructor goes through the setters for these two fields, so any logic later added
		// to the setters also applies at construction.
		setLockId(lockId);
		setEndTime(endTime);
		mOperResult = operResult;
	}
	
	@Override
	protected String getUrl() {
		return WebConfig.REQUEST_PAYMENTREQUEST_URL;
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("token", UserInfoModel.getInstance().getToken(mContext));
		params.put("lockId", mLockId);
		params.put("endTime", mEndTime);
		// operResult has no accessor, so only the constructor can set it.
		params.put("operResult", mOperResult);
		return params;
	}
	
   public String getLockId() {
	   
	   	return mLockId;
    }

	public void setLockId(String lockId) {
		this.mLockId = lockId;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public void setEndTime(String endTime) {
		this.mEndTime = endTime;
	}
	
}
