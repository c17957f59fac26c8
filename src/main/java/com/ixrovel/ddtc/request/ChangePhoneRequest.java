/*
 * Changes the account's phone number at WebConfig.CHANGE_PHONE_NUM. The new number and the
 * verification code come from the constructor and are sent with the token read from UserInfoModel.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ChangePhoneResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class ChangePhoneRequest extends BaseRequest<ChangePhoneResponse> {

	// 手机号码
    private String mPhoneNum;
    
    // 验证码
    private String mCode;
	
	// 构造函数
    public ChangePhoneRequest(Context context, String phoneNum, String code) {
        super(context);
        
        this.mPhoneNum = phoneNum;
        this.mCode = code;
    }
	
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    public Map<String, String> getParams() {
    	Map<String, String> pras = super.getParams();
        
    	pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        // The number and the code are passed through as given, with no checks here, so empty or
        // malformed values reach the server unchanged.
        pras.put("phoneNum", mPhoneNum);
        pras.put("code", mCode);
       
        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_PHONE_NUM;
    }


}
