/*
 * Reply to the key query, carrying the lock's keys as a list that may be null.
 */
package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * Query lock F433KEY. response.
 */
public class QueryLockF433KeysResp extends BaseResponse {

    public List<F433Key> keys;
}
