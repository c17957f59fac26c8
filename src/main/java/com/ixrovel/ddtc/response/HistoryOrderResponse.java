/*
 * Carries the history-order list as ParkingRecord entries, the same entry type that
 * ParkingRecordResponse uses.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;

// 历史订单响应response
public class HistoryOrderResponse extends BaseResponse {

	private static final long serialVersionUID = 6692533592420389636L;

	public ArrayList<ParkingRecord> recordList; // 停车记录列表
	
}
