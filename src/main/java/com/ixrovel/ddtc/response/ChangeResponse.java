/*
 * Turns a JSON reply into a ChangeResponse with fastjson.
 */
package com.ixrovel.ddtc.response;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.entity.BaseResponseEntity;

public class ChangeResponse extends BaseResponseEntity{
	
	public static ChangeResponse parseJson(String jsonStr){
		ChangeResponse editPwdResponse = null;
		try {
			editPwdResponse = JSON.parseObject(jsonStr, ChangeResponse.class);
		} catch (Exception e) {
			// Any parse exception is turned into a fresh response with error number "500" rather
			// than thrown.
			editPwdResponse = new ChangeResponse();
			editPwdResponse.setErrNo("500");
		}
		
		return editPwdResponse;
	}
}
