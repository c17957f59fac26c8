/*
 * Carries the monthly membership records as a list of MemberMonthRecord.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class QueryMemberMonthRecordsResponse extends BaseResponse implements Serializable{
	public List<MemberMonthRecord> records;
}
