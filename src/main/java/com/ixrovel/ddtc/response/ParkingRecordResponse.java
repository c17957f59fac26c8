/*
 * Carries the parking record list returned by the parking-record query.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 停车记录response
 * */
public class ParkingRecordResponse extends BaseResponse {

	private static final long serialVersionUID = -2500394322188743940L;

	public List<ParkingRecord> parkingRecords; // 停车记录列表
	
}
