/*
 * Adds a public list of RewardRecord entries to BaseResponse, with an explicit serialVersionUID.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryRewardRecordsResponse extends BaseResponse {

	private static final long serialVersionUID = 4487039511958550959L;
	public List<RewardRecord> rewardRecords;
}
