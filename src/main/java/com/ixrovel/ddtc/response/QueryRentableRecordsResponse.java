/*
 * Adds a public list of RentableRecord entries to BaseResponse, and callers read the list
 * directly.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RentableRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryRentableRecordsResponse extends BaseResponse {
	public List<RentableRecord> rentableRecords;
}
