/*
 * Cancels a parking card order at WebConfig.CANCEL_PARKINGCARDORDER; both the token and the order
 * id come from the constructor and are added to the base parameters.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.CancelParkingCardOrderResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * 取消停车卡订单
 * 
 */
public class CancelParkingCardOrder extends BaseRequest<CancelParkingCardOrderResponse> {
    // 登入token
    private String mToken;
    // 订单号
    private String mOrderId;
    
    public CancelParkingCardOrder(Context context, String token,String orderId) {
		super(context);
		mToken = token;
		mOrderId = orderId;
	}

	@Override
	protected String getUrl() {
		return WebConfig.CANCEL_PARKINGCARDORDER;
	}
	
	/**
	 * 获取网络请求时发送的自定义POST参数
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		// The keys match CancelMemberSpotRequest exactly; the two requests differ only in URL and
		// response type.
		pras.put("token", mToken);
		pras.put("orderId", mOrderId);
		return pras;
	}
	
}
