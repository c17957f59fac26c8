/*
 * Builds the request that adds area details to a lock during binding. The constructor keeps the
 * token, lock id, area id, area name, area code and storey; getUrl targets /user/setLockAreaInfo
 * on the WebConfig host. getParams sends all six on top of the base parameters, and the reply
 * comes back as LockResp.
 */
package com.ixrovel.ddtc.usercenter.locksnew.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locksnew.response.LockResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

/**
*   绑定锁时补充区域信息
 *
 */
public class SetLockAreaInfoRequest extends BaseRequest<LockResp>{
    private String mToken;
    private String mLockId;
    private String mAreaId;
    private String mAreaName;
    private String mAreaCode;
    private String mStorey;

    public SetLockAreaInfoRequest(Context context, String token, String lockId, String areaId, String areaName, String areaCode, String storey) {
        super(context);
        mToken = token;
        mLockId = lockId;
        mAreaId = areaId;
        mAreaName = areaName;
        mAreaCode = areaCode;
        mStorey = storey;
    }

    @Override
    protected String getUrl() {
        return WebConfig.getSchemeAndHost() + "/user/setLockAreaInfo";
    }

    @Override
    protected Map<String, String> getParams() {
        // The base map's shared parameters are kept; each of the six values is added under its own
        // key, and a key the base already set is replaced.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("lockId", mLockId);
        params.put("areaId", mAreaId);
        params.put("areaName", mAreaName);
        params.put("areaCode", mAreaCode);
        params.put("storey", mStorey);

        return params;
    }
}
