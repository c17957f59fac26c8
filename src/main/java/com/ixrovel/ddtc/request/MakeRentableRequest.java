/*
 * Puts a lock up for rent at WebConfig.RENT_OUT_LOCK for a time window, posting the stored token,
 * the lock id, the start time and the end time.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class MakeRentableRequest extends BaseRequest<MakeRentableResponse> {
    
    // 要出租的锁编号
    private String mLockId;
    
    // 租用开始时间
    private String mStartTime;
    
    // 租用结束时间
    private String mEndTime;
    
    // 构造函数
    public MakeRentableRequest(Context context, String lockId, String startTime, String endTime) {
        super(context);
        
        mLockId = lockId;     
        mStartTime = startTime;
        mEndTime = endTime;
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> pras = super.getParams();
        
        // The token comes from UserInfoModel at the moment parameters are built, not from the
        // constructor.
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        pras.put("lockId", mLockId);
        // The start and end times are sent exactly as the caller formatted them; nothing here
        // parses them or checks that the start comes before the end.
        pras.put("startTime", mStartTime);
        pras.put("endTime", mEndTime);
        
        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.RENT_OUT_LOCK;
    }
    

}
