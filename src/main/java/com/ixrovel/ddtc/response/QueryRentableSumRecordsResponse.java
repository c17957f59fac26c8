/*
 * Adds a public list of MonthRecord entries to the shared BaseResponse fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.MonthRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryRentableSumRecordsResponse extends BaseResponse {
	public List<MonthRecord> records;
}
