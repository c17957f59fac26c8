/*
 * Carries the operation attributes returned for a rotary-lock operation.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RotaryLockOperAttr;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

/**
 * 操作转盘锁响应response
 * */
public class OperRotaryLockResponse extends BaseResponse {

	private static final long serialVersionUID = -2285536480723924646L;
	public RotaryLockOperAttr operAttr;
	
}
