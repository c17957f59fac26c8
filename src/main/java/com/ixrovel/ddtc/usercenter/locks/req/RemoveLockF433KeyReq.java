/*
 * Builds the request that asks WebConfig.REMOVE_LOCK_KEY to delete the key at one index on a lock,
 * with RemoveLockF433KeyResp as the reply type. The constructor stores the token, lock id and
 * index, and getParams merges them into the base parameters.
 */
package com.ixrovel.ddtc.usercenter.locks.req;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locks.resp.RemoveLockF433KeyResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class RemoveLockF433KeyReq extends BaseRequest<RemoveLockF433KeyResp> {
    private String mToken;
    private String mLockId;
    private String mKeyIndex;

    public RemoveLockF433KeyReq(Context context, String token, String lockId,
                                String keyIndex) {
        super(context);
        mToken = token;
        mLockId = lockId;
        mKeyIndex = keyIndex;
    }

    @Override
    protected String getUrl() {
        return WebConfig.REMOVE_LOCK_KEY;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("lockId", mLockId);
        // Unlike the add request, the index is sent untrimmed, so " 3" and "3" reach the server as
        // different values.
        param.put("keyIndex", mKeyIndex);
        return param;
    }
}
