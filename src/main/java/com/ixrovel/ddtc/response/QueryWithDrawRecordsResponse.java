/*
 * Adds a public list of WithDrawRecord entries to BaseResponse, and callers read it directly.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.WithDrawRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class QueryWithDrawRecordsResponse extends BaseResponse {
	public List<WithDrawRecord> withdrawRecords;
}
