/*
 * Builds the account summary request: it adds the stored login token to the base parameters and
 * targets WebConfig.ACCOUNT_SUMMARY, with the reply typed as AccountSummaryResponse.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.AccountSummaryResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class AccountSummaryRequest extends BaseRequest<AccountSummaryResponse> {

	public AccountSummaryRequest(Context context) {
		super(context);
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		// The token is read from UserInfoModel each time parameters are built, so it is the token
		// stored at that moment.
		pras.put("token",UserInfoModel.getInstance().getToken(mContext));
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.ACCOUNT_SUMMARY;
	}

}
