/*
 * Replaces a lock's idle time ranges at WebConfig.CHANGE_LOCK_IDLE_RANGE, sending the stored
 * token, the lock id and the range list given to the constructor.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ChangeLockIdleResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.List;
import java.util.Map;

public class ChangeLockIdleRequest extends BaseRequest<ChangeLockIdleResponse> {
    
    // 锁Id
    private String mLockId;
    
    // IdleRange
    private List<LockIdleRange> mIdleRanges;
    
    // 构造函数
    public ChangeLockIdleRequest(Context context, String lockId, List<LockIdleRange> idleRanges) {
        super(context);
        
        mLockId = lockId;
        mIdleRanges = idleRanges;
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> pras = super.getParams();
        
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        pras.put("lockId", mLockId);
        // The ranges go as the list's toString, not as JSON built here; for an ArrayList this is
        // "[r1, r2]" using each LockIdleRange's own toString, and a null list throws
        // NullPointerException here.
        pras.put("idleRanges", mIdleRanges.toString());
        
        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_LOCK_IDLE_RANGE;
    }

}
