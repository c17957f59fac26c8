/*
 * Builds the lock-sharing request. The constructor stores the token, lock id, area name, storey,
 * area code and zone code. getUrl returns WebConfig.SHARE_LOCK, and getParams copies all nine
 * public fields into the map from the base class under fixed keys.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ShareLockResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class ShareLockRequest extends BaseRequest<ShareLockResponse> {
	public String mToken;
	public String mLockId;
	public String mAreaName;
	public String mStorey;
	public String mAreaCode;
	/**
	 * The constructor does not set address, longitude or latitude. Unless a caller assigns these
	 * public fields before getParams runs, they go out as an empty string and "0".
	 */
	public String mAddress = "";
	public String mLongitude = "0";
	public String mLatitude = "0";
	public String mZoneCode;
	
	public ShareLockRequest(Context context, String token, String lockId,	String areaName, String storey, String areaCode, String zoneCode) 
	{
		super(context);
		mToken = token;
		mLockId = lockId;
		mAreaName = areaName;
		mStorey = storey;
		mAreaCode = areaCode;
		mZoneCode = zoneCode;
	}

	@Override
	protected String getUrl() {
		return WebConfig.SHARE_LOCK;
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = super.getParams();

		params.put("token", mToken);
		params.put("lockId", mLockId);
		params.put("areaName", mAreaName);
		params.put("storey", mStorey);
		params.put("areaCode", mAreaCode);
		params.put("address", mAddress);
		params.put("longitude", mLongitude);
		params.put("latitude", mLatitude);
		params.put("zoneCode", mZoneCode);	
		
		return params;
	}
}
