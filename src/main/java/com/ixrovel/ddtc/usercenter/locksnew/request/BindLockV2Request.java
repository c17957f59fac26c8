/*
 * Builds the request that binds a lock to the signed-in user. The constructor keeps the token,
 * city name, lock id and bind code; getUrl targets /user/bindLockV2 on the host from WebConfig,
 * and getParams sends the four values, with the reply typed as LockResp.
 */
package com.ixrovel.ddtc.usercenter.locksnew.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locksnew.response.LockResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
 *  绑定锁 v2
 */
public class BindLockV2Request extends BaseRequest<LockResp> {
    private String mToken;
    private String mCityName;
    private String mLockId;
    private String mBindCode;

    public BindLockV2Request(Context context, String token, String cityName, String lockId, String bindCode) {
        super(context);
        mToken = token;
        mCityName = cityName;
        mLockId = lockId;
        mBindCode = bindCode;
    }

    @Override
    protected String getUrl() {
        return WebConfig.getSchemeAndHost() + "/user/bindLockV2";
    }

    @Override
    protected Map<String, String> getParams() {
        // Starts from the base map so its shared parameters go out too; Map.put replaces any value
        // already stored under one of these four keys.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("lockId", mLockId);
        params.put("bindCode", mBindCode);
        params.put("cityName", mCityName);
        return params;
    }
}
