/*
 * Cancels a rental order at WebConfig.CANCEL_RENTAL_URL, sending the order id from the constructor
 * and the login token stored in UserInfoModel.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.CancelRentalResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class CancelRentalRequest extends BaseRequest<CancelRentalResponse> {
    
    // 要取消的订单Id
    private String mOrderId;
    
    // 构造函数
    public CancelRentalRequest(Context context, String orderId) {
        super(context);
        
        mOrderId = orderId;
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() { 	
        Map<String, String> pras = super.getParams();
        
        // The token is looked up when getParams runs, not when the request is built, so a token
        // saved after construction is still used.
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        pras.put("orderId", mOrderId);
        return pras;
    }
	
    @Override
    protected String getUrl() {
        return WebConfig.CANCEL_RENTAL_URL;
    }
}
