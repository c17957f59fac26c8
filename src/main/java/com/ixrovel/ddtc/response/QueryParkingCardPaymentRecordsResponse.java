/*
 * Adds a public list of ParkingCardPaymentRecord entries to the shared BaseResponse fields, and
 * callers read it directly.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.ParkingCardPaymentRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryParkingCardPaymentRecordsResponse extends BaseResponse {
	public List<ParkingCardPaymentRecord> paymentRecords;
}
