/*
 * Binds a lock to the current user: the constructor keeps the LockInfo, and getParams serializes
 * it with fastjson and adds the stored token before the request goes to WebConfig.BINDLOCK_URL.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.BindLockResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class BindLockRequest extends BaseRequest<BindLockResponse> {
    
    // 绑定锁的具体信息
    private LockInfo mLockInfo;
    
    // 构造函数
    public BindLockRequest(Context context, LockInfo lockInfo) {
        super(context);
        
        this.mLockInfo = lockInfo;
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    public Map<String, String> getParams() {
    	Map<String, String> params = super.getParams();
    	
        // The whole LockInfo goes as one JSON string under lockInfo, so its serialized field names
        // decide the keys the server receives.
        params.put("lockInfo", JSON.toJSONString(mLockInfo));
        params.put("token", UserInfoModel.getInstance().getToken(mContext));
        
        return params;
    }

    @Override
    protected String getUrl() {
        return WebConfig.BINDLOCK_URL;
    }

}
