/*
 * Revokes access to one lock for a set of users at WebConfig.REQUEST_UNCREDIT_LOCK_URL. It builds
 * the same creditInfos JSON as AddAuthoPersoRequest, so the two request bodies differ only in
 * target URL and response type.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.DeleteAuthoPersonResponse;
import com.ixrovel.ddtc.util.WebConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class DeleteAuthoPersoRequest extends BaseRequest<DeleteAuthoPersonResponse> {
	
	// 要取消授权的用户列表
	private ArrayList<AuthoPersonInfo> deletePersons;
	
	// 授权的锁Id
	private String mLockId;
    
    // 构造函数
	public DeleteAuthoPersoRequest(Context context, ArrayList<AuthoPersonInfo> persons, String lockId) {
        super(context);
        
        this.deletePersons = persons;
        this.mLockId = lockId;
    }
    
	/**
     * 获取网络请求时发送的自定义POST参数
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> pras = super.getParams();
        
        pras.put("token", UserInfoModel.getInstance().getToken(mContext));
        // Each user becomes its own object that repeats the lock id with a single-entry userIds
        // array; user "a" with id "u1" on lock "L1" gives
        // [{"lockId":"L1","userIds":[{"nickName":"a","userId":"u1"}]}].
        pras.put("creditInfos", getPersonsString());
        
        return pras;
    }
    
    /**
     * 获取Persions的Json字符串
     */
    private String getPersonsString() {
        JsonObject object = null;
        JsonArray userArray = null;
        JsonObject userObject = null;
        // Entries follow the list's order; an empty list gives "[]", while a null list throws
        // NullPointerException at the loop.
        JsonArray persosArray = new JsonArray();
        
        // For循环所有的授权用户
        for(AuthoPersonInfo info: deletePersons) {
        	
        	// New 一个Json对象
            object = new JsonObject();
            
            // 加入授权的锁的锁Id
            object.addProperty("lockId", mLockId);
            
            // New 一个Users的Json数组
            userArray = new JsonArray();
            
            // New 一个授权用户的Json对象
            userObject = new JsonObject();
            
            // 加入授权用户的NickName
            userObject.addProperty("nickName", info.nickName);
            
            // 加入授权用户的UserId
            userObject.addProperty("userId", info.userId);
           
            // 将授权用户的Json对象加入授权用户数组
            userArray.add(userObject);
            
            // 将授权用户数据加入到授权的Json对象
            object.add("userIds", userArray);
           
            // 将加入用户数据的授权Json对象加入到授权数组
            persosArray.add(object);
			
		}
        
        // 将所有的授权用户转换为Json格式的字符串
        return persosArray.toString();
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.REQUEST_UNCREDIT_LOCK_URL;
    }
}
