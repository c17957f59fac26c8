/*
 * Holds an order id, prepayment strings and two AccountInfo lists, and getOutlay extracts one
 * numeric amount from the first list only.
 */
package com.ixrovel.ddtc.response;

import android.text.TextUtils;

import com.ixrovel.ddtc.entity.AccountInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class RentLockResponse extends BaseResponse {
	
	private static final long serialVersionUID = -7634094266948565720L;
	public String orderId;
	public String prepayment;
	public String actualPrepayment;
	public List<AccountInfo> accountInfos;
	public List<AccountInfo> accountInfos2;
	public String prepayMsg;
	
	/**
	 * Returns the amount of the first accountInfos entry whose accountType is outlay and unitType
	 * is 0, or 0 if there is none. For example, entries (outlay, 1, 3) then (outlay, 0, 12.5) give
	 * 12.5. An unparsable amount makes Float.valueOf throw.
	 */
	public float getOutlay() {
		float outlay = 0f;
		if (accountInfos != null) {
			for (AccountInfo accountInfo : accountInfos) {
				if (TextUtils.equals(accountInfo.accountType, "outlay")
						&& TextUtils.equals(accountInfo.unitType, "0")) {
					outlay = Float.valueOf( accountInfo.amount);
					break;
				}
			}
		}
		
		return outlay;
	}
}
