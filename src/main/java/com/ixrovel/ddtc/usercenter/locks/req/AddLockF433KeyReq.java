/*
 * Builds the request that asks the server at WebConfig.ADD_LOCK_KEY to store one key, given by
 * index and value, on a lock, with an AddLockF433KeyResp as the reply type. The constructor keeps
 * the strings, and getParams turns them into named fields on top of the base request's parameters.
 */
package com.ixrovel.ddtc.usercenter.locks.req;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locks.resp.AddLockF433KeyResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class AddLockF433KeyReq extends BaseRequest<AddLockF433KeyResp> {
    private String mToken;
    private String mLockId;
    private String mKeyIndex;
    private String mKeyValue;

    public AddLockF433KeyReq(Context context, String token, String lockId, String keyIndex, String keyValue) {
        super(context);
        mToken = token;
        mLockId = lockId;
        mKeyIndex = keyIndex;
        mKeyValue = keyValue;
    }

    @Override
    protected String getUrl() {
        return WebConfig.ADD_LOCK_KEY;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("lockId", mLockId);
        // Only the key index is trimmed, so " 3" goes out as "3". A null key index throws
        // NullPointerException here, while the other fields are put as given.
        param.put("keyIndex", mKeyIndex.trim());
        param.put("keyValue", mKeyValue);
        return param;
    }
}
