/*
 * Builds the request that asks WebConfig.QUERY_LOCK_KEYS for the keys stored on one lock, with
 * QueryLockF433KeysResp as the reply type. The token and lock id given to the constructor are
 * added to the base parameters in getParams.
 */
package com.ixrovel.ddtc.usercenter.locks.req;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockF433KeysResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryLockF433KeysReq extends BaseRequest<QueryLockF433KeysResp> {
    private String mToken;
    private String mLockId;

    public QueryLockF433KeysReq(Context context, String token, String lockId) {
        super(context);
        mToken = token;
        mLockId = lockId;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_LOCK_KEYS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("lockId", mLockId);
        return param;
    }
}
