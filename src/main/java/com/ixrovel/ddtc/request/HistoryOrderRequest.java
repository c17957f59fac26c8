/*
 * Pages through past orders at WebConfig.REQUEST_HISTORYORDER_URL, sending the stored token, an
 * offset and a count, and the reply is read as ParkingRecordResponse.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ParkingRecordResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class HistoryOrderRequest extends
        BaseRequest<ParkingRecordResponse> {
    private int startNum;
    private int countNum;
    
	public HistoryOrderRequest(Context context,int start,int count) {
		super(context);
		startNum = start;
		countNum = count;
       }
	
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
        
        Map<String, String> pras = super.getParams();
        
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        // The paging numbers go as decimal strings: start 20 and count 10 give offset "20" and
        // count "10"; no range check is made.
        pras.put("offset", String.valueOf(startNum));
        pras.put("count", String.valueOf(countNum));
        // orderType is always sent as the fixed string "0".
        pras.put("orderType", "0");

        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.REQUEST_HISTORYORDER_URL;
    }


}
