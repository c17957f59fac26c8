/*
 * Carries a lock's plan type with two rate lists: whole-block FeeRate entries and step-wise
 * StepFeeRate entries.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.FeeRate;
import com.ixrovel.ddtc.entity.StepFeeRate;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryLockDinnerInfoResponse extends BaseResponse {

	private static final long serialVersionUID = -6014060365261835093L;

	public String dinnerType; // 锁类型
	
	public List<FeeRate> feeRates; // 整块收费
	
	public List<StepFeeRate> stepFeeRates; // 分段收费
	
}
