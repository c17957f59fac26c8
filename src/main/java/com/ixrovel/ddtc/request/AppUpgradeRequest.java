/*
 * Asks the upgrade endpoint WebConfig.UPGRADE_URL for an AppUpgradeResponse and sends only the
 * base parameters, with no login token.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.AppUpgradeResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class AppUpgradeRequest extends BaseRequest<AppUpgradeResponse> {

	public AppUpgradeRequest(Context context) {
		super(context);
	}
	
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
        // Adds nothing, so the request carries exactly what BaseRequest supplies.
        return super.getParams();
    }

    @Override
    protected String getUrl() {
        return WebConfig.UPGRADE_URL;
    }
}
