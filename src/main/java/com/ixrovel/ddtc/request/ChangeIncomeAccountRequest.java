/*
 * Changes the user's income account at WebConfig.CHANGE_INCOME_ACCOUNT. The constructor keeps the
 * account object and the password. getParams adds the stored token, the password as given and the
 * account serialized to JSON by fastjson.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.IncomeAccount;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.ChangeIncomeAccountResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class ChangeIncomeAccountRequest extends BaseRequest<ChangeIncomeAccountResponse> {
	
	// 收款账户信息
    private IncomeAccount mIncomeAccount;
    
    // 密码
    private String mPassword;
    
    // 构造函数
    public ChangeIncomeAccountRequest(Context context, IncomeAccount incomeAccount, String psw) {
        super(context);
        
        this.mIncomeAccount = incomeAccount;
        this.mPassword = psw;
    }
	
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
    	Map<String, String> pras = super.getParams();
        
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        // The password string is put in exactly as passed to the constructor, with no change made
        // here.
        pras.put("passwd",mPassword);
        pras.put("incomeAccount",JSON.toJSONString(mIncomeAccount));
      
        return pras;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_INCOME_ACCOUNT;
    }


}
