/*
 * Takes a lock off rent at WebConfig.MAKE_UNRENTABLE_LOCK, sending only the stored token and the
 * lock id.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 * The reply is parsed as MakeRentableResponse, the same type MakeRentableRequest uses, so both
 * calls share one response shape.
 */
public class MakeUnRentableRequest extends BaseRequest<MakeRentableResponse> {
    
    // 要取消出租的锁编号
    private String mLockId;
    
    // 构造函数
    public MakeUnRentableRequest(Context context, String lockId){
        super(context);
        
        mLockId = lockId;     
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> pras = super.getParams();
        
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        pras.put("lockId", mLockId);
        
        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.MAKE_UNRENTABLE_LOCK;
    }

}
