/*
 * Builds a multipart upload of a proof photo. getUrl joins the scheme and host with a fixed path.
 * getRequestParams adds to the base RequestParams the token from the UserInfoModel singleton, the
 * order id, lock id and plate number, and the photo as a File.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.RequestParams;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.WebConfig;

import java.io.File;

/**
 * Uploads the photo that proves a parking record's space occupied, with the plate number of the
 * car standing there; sent with postFile.
 */
public class UploadProofRequest extends BaseRequest<BaseResponse> {

	public UploadProofRequest(Context context, String orderId, String lockId, String plateNo, String photoPath) {
		super(context);
		mOrderId = orderId;
		mLockId = lockId;
		mPlateNo = plateNo;
		mPhotoPath = photoPath;
	}

	@Override
	protected String getUrl() {
		return WebConfig.getScheme() + "://" + WebConfig.getHost() + "/user/uploadProof";
	}

	@Override
	public RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("token", UserInfoModel.getInstance().getToken(mContext));
		params.put("orderId", mOrderId);
		params.put("lockId", mLockId);
		params.put("plateNo", mPlateNo);
		try {
			// If putting the file throws, the error is only logged and the params are returned
			// without the file part. A null photo path makes the File constructor throw and also
			// lands in this catch.
			params.put("file", new File(mPhotoPath));
		} catch (Exception ex) {
			LogUtil.e(getClass().toString(), ex.toString());
		}
		return params;
	}

	private String mOrderId;
	private String mLockId;
	private String mPlateNo;
	private String mPhotoPath;
}
