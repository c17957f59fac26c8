/*
 * Fetches a page of parking records. Unlike most requests here, its filters are public fields that
 * the caller sets after constructing it. getParams reads those fields at send time, together with
 * the current token from UserInfoModel.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ParkingRecordResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class ParkingRecordRequest extends BaseRequest<ParkingRecordResponse> {
	/**
	 * offset and count are strings that select the page window.
	 */
	public String offset;
	public String count;
	public String recordType;
	public String orderType;
	
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("token", UserInfoModel.getInstance().getToken(mContext));
		params.put("offset",offset);
		params.put("count",count);
		params.put("orderType",orderType);
		// recordType is sent only when it is neither null nor empty. offset, count and orderType
		// are put into the map even when they are null.
		if (!TextUtils.isEmpty(recordType)) {
			params.put("recordType", recordType);
		}
		return params;
	}

	public ParkingRecordRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return WebConfig.PARKINGRECORD_URL;
	}
}
