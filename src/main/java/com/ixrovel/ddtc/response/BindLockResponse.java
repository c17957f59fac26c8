/*
 * Carries the lock information returned after a lock is bound.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 绑定锁response
 * */
public class BindLockResponse extends BaseResponse {

	private static final long serialVersionUID = -3828559634920981929L;

	public LockInfo lockInfo; // 锁信息
	
}
