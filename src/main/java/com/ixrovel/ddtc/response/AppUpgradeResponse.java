/*
 * Carries the newest app version and its download address, both as strings.
 */
package com.ixrovel.ddtc.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class AppUpgradeResponse extends BaseResponse {

	private static final long serialVersionUID = 2355111010419595524L;
	public String version;         // 当前最新版本
	public String url;             // 下载地址

}
