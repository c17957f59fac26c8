/*
 * Cancels an order at WebConfig.CANCEL_MEMBERSPOT, posting the token and order id given to the
 * constructor on top of the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.CancelMemberSoptResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 取消包时单
 * 
 */
public class CancelMemberSpotRequest extends BaseRequest<CancelMemberSoptResponse> {
    // 登入token
    private String mToken;
    // 订单号
    private String mOrderId;
    
    public CancelMemberSpotRequest(Context context, String token,String orderId) {
		super(context);
		mToken = token;
		mOrderId = orderId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.CANCEL_MEMBERSPOT;
	}
	
	/**
	 * 获取网络请求时发送的自定义POST参数
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		// The token is the one passed in, not the one in UserInfoModel, so it stays as it was at
		// construction.
		pras.put("token", mToken);
		pras.put("orderId", mOrderId);
		return pras;
	}
	
}
