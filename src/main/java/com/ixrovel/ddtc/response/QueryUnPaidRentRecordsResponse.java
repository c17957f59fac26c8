/*
 * Adds a public list of RentRecord entries to the shared BaseResponse fields.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RentRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryUnPaidRentRecordsResponse extends BaseResponse {
	public List<RentRecord> rentRecords;
}
