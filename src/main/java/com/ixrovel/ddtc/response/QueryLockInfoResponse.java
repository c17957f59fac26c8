/*
 * Carries the LockInfo returned by a single lock query.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 查询锁信息response
 */
public class QueryLockInfoResponse extends BaseResponse {

	public LockInfo lockInfo;
	
}
