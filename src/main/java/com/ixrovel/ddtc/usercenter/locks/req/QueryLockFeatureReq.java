/*
 * Builds the request that asks WebConfig.QUERY_LOCK_FEATURE for a lock's feature flags, typed to a
 * QueryLockFeatureResp reply. The token and lock id from the constructor are added to the base
 * parameters in getParams.
 */
package com.ixrovel.ddtc.usercenter.locks.req;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockFeatureResp;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class QueryLockFeatureReq extends BaseRequest<QueryLockFeatureResp> {
    private String mToken;
    private String mLockId;

    public QueryLockFeatureReq(Context context, String token, String lockId) {
        super(context);
        mToken = token;
        mLockId = lockId;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_LOCK_FEATURE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = super.getParams();
        param.put("token", mToken);
        param.put("lockId", mLockId);
        return param;
    }
}
