/*
 * Builds the parking-share request, which carries only a token and is sent to
 * WebConfig.SHARE_PARKING.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ShareParkingResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 车位共享接口
 * */
public class ShareParkingRequest extends BaseRequest<ShareParkingResponse> {

	public ShareParkingRequest(Context context) {
		super(context);
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// The token is read from the UserInfoModel singleton through mContext when the parameters
		// are built, not at construction, so it reflects whatever token is stored at that moment.
		params.put("token", UserInfoModel.getInstance().getToken(mContext));
		return params;
	}

	@Override
	protected String getUrl() {
		return WebConfig.SHARE_PARKING;
	}

}
