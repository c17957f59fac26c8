/*
 * Builds a lock-order call. Setters can change its operation, method and lock id after
 * construction, so one instance can be adjusted before getParams reads them. The token is not
 * stored: getParams reads it from UserInfoModel, so the request carries whatever token is current
 * when it is sent. The class implements Serializable so the request can be passed around in
 * serialized form.
 */
package com.ixrovel.ddtc.request;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.OrderLockResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.io.Serializable;
import java.util.Map;

public class OrderLockRequest extends BaseRequest<OrderLockResponse> implements Serializable{
	/**
	 * The two OPER_TYE constants hold string values for the oper parameter. The constructor and
	 * setOper still accept any string.
	 */
	public static final String OPER_TYE_ONLINE = "online";
	public static final String OPER_TYE_OFFLINE = "offline";
	private static final long serialVersionUID = 3998643261816222428L;
	private String mOper;
	private String mMethod;
	private String mLockId;
	public String getOper() {
		return mOper;
	}

	public void setOper(String oper) {
		mOper = oper;
	}

	public String getMethod() {
		return mMethod;
	}

	public void setMethod(String method) {
		mMethod = method;
	}

	public String getLockId() {
		return mLockId;
	}

	public void setLockId(String lockid) {
		mLockId = lockid;
	}

	public OrderLockRequest(Context context, String oper, String method,
			String lockid) {
		super(context);
		mOper = oper;
		mMethod = method;
		mLockId = lockid;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The token is looked up through the base class context each time parameters are built
		// rather than captured in the constructor.
		params.put("token", UserInfoModel.getInstance().getToken(mContext));
		params.put("oper", mOper);
		params.put("method", mMethod);
		// This request sends the lock id under the all-lowercase key "lockid".
		params.put("lockid", mLockId);
		return params;
	}

	@Override
	protected String getUrl() {
		return WebConfig.ORDERLOCK_URL;
	}

}
