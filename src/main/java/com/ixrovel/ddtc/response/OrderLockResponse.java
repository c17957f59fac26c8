/*
 * Carries the Bluetooth instruction string returned when a lock is ordered.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class OrderLockResponse extends BaseResponse {

	private static final long serialVersionUID = -8062798402445267938L;

	public String bleInstruction; // 获取锁的命令字
	
}
