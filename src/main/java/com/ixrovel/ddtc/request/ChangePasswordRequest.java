/*
 * Changes the login password at WebConfig.CHANGE_PASSWORD_URL, posting the stored token and a
 * Password object held from the constructor.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.Password;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ChangePasswordResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse> {

	// 密码信息
    private Password mPasswd;
	
	// 构造函数
    public ChangePasswordRequest(Context context, Password passwd) {
        super(context);
        
        this.mPasswd = passwd;
    }
	
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    public Map<String, String> getParams() {
    	Map<String, String> pras = super.getParams();
        
    	pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        // The passwd value is whatever Password.toString produces, so that method fixes the format
        // that is sent; a null Password throws NullPointerException.
        pras.put("passwd", mPasswd.toString());
        
        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_PASSWORD_URL;
    }


}
