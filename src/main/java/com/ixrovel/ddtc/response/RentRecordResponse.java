/*
 * Adds a public list of RentRecord entries to BaseResponse, with an explicit serialVersionUID.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.RentRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class RentRecordResponse extends BaseResponse {
	private static final long serialVersionUID = 7240566743118345748L;
	
	public List<RentRecord> rentRecords;
}
