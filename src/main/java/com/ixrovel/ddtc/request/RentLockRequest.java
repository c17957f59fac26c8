package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * Rents a space for a plate: the server opens the order and says what is to be paid ahead.
 */
public class RentLockRequest extends BaseRequest<RentLockResponse> {
	public RentLockRequest(Context pContext, String lockId, String plateNo) {
		super(pContext);
		mLockId = lockId;
		mPlateNo = plateNo;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getScheme() + "://" + WebConfig.getHost() + "/user/rentLock";
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		param.put("token", UserInfoModel.getInstance().getToken(mContext));
		param.put("lockId", mLockId);
		param.put("plateNo", mPlateNo);
		return param;
	}

	private String mLockId;
	private String mPlateNo;
}
