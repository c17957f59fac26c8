/*
 * Builds a withdrawal request from a token, account holder name, account id, bank name and amount,
 * all kept as strings and set once in the constructor. getParams adds them to the base class map
 * under the keys token, userName, accountId, bankName and money, and getUrl returns
 * WebConfig.WITHDRAW_REQUEST.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.WithDrawResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class WithDrawRequest extends BaseRequest<WithDrawResponse>{
	// token
	private String mToken;
	
	// 用户名
	private String mUserName;
	
	// 账户号
	private String mAccountId;
	
	// 银行名
	private String mBankName;
	
	// 提现金额
	private String mMoney;

	public WithDrawRequest(Context context, String token, String userName, 
	                       String accountId, String bankName, String money) 
	{
		super(context);
		
		mToken = token;
		mUserName = userName;
		mAccountId = accountId;
		mBankName = bankName;
		// The amount is kept as the caller's string with no parsing or range check, so its format
		// goes out unchanged.
		mMoney = money;
	}
	
	@Override
	protected String getUrl() {
		return WebConfig.WITHDRAW_REQUEST;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> param = super.getParams();
		
		param.put("token", mToken);
		param.put("userName", mUserName);
		param.put("accountId", mAccountId);
		param.put("bankName", mBankName);
		param.put("money", mMoney);
		
		return param;
	}

}
