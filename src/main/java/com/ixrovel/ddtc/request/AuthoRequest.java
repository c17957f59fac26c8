/*
 * Requests credit for a lock at WebConfig.REQUEST_CREDIT_URL, sending a token and a lock id that
 * the caller passes to the constructor.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.AuthoResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class AuthoRequest extends BaseRequest<AuthoResponse> {
    
    // 登录的token信息
    private String mToken;
	
	// 要授权的锁Id
	private String mLockId;
    
    // 构造函数
    public AuthoRequest(Context context, String token, String lockId) {
        super(context);
        
        this.mToken = token;
        this.mLockId = lockId;
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    public Map<String, String> getParams() {
    	Map<String, String> pras = super.getParams();
    	
        // Unlike most requests here, the token comes from the caller rather than UserInfoModel, so
        // it is fixed when the request is built.
        pras.put("token", mToken);
        pras.put("lockId", mLockId);
        
        return pras;
    }

    @Override
    protected String getUrl() {
        return WebConfig.REQUEST_CREDIT_URL;
    }
}
