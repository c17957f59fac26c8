/*
 * Carries the list of lock prices as LockCost entries.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.LockCost;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryLockCostResponse extends BaseResponse {

	private static final long serialVersionUID = 9035278615139652122L;

	public List<LockCost> lockCosts; // 座锁价格列表
	
}
