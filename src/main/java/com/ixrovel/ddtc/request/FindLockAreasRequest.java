/*
 * Searches for lock areas around a point at WebConfig.FIND_LOCK_AREAS_URL. The constructor stores
 * the position, a search length capped at MAX_LEN, the area type and the usage. getParams turns
 * the numbers into strings and attaches the stored token only when one exists, so the search also
 * works when no user is signed in.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.FindLockAreasResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class FindLockAreasRequest extends
        BaseRequest<FindLockAreasResponse> {
    
    private static String TAG = "FindLockAreasRequest";
    
    static final int MAX_LEN = 5;
    
    private double mLon; //经度
    private double mLat; //纬度
    private double mLen; //范围
    public String mAreaType; //区域类型
    String mUsage;//用途
    
    public static final String USAGE_NORMAL = "normal";//normal 停车
	public static final String USAGE_CHARGE = "charge";//charge  充电
	public static final String USAGE_ALL = "all";//all        全部的锁
    
    /**
     * 查找锁区域请求
     */
    public FindLockAreasRequest(Context ctx, double lon, double lat,
    		double len, String areaType, String usage) {
        
        super(ctx);
        mLon = lon;
        mLat = lat;
        
        //避免查询长度不合理，最大为5
        if (len > MAX_LEN) {
        	// A length of 8 becomes 5 and 3.2 stays 3.2; smaller values, including negative ones,
        	// pass unchanged.
        	mLen = MAX_LEN;
        } else {
        	mLen = len;
        }
        
        mAreaType = areaType;
        mUsage = usage;
    }
    
    @Override
    protected String getUrl() {
        return WebConfig.FIND_LOCK_AREAS_URL;
    }
    
    @Override
    protected Map<String, String> getParams() {
        
        Map<String, String> param = super.getParams();
        param.put("longitude", String.valueOf(mLon));
        param.put("latitude", String.valueOf(mLat));
        // String.valueOf on a double always shows a decimal point, so a capped length is sent as
        // "5.0".
        param.put("length", String.valueOf(mLen));
        param.put("areaType", mAreaType);
        param.put("usage", mUsage);
        
        // When the token is null or empty it is left out of the map entirely.
        if((UserInfoModel.getInstance().getToken(mContext) != null) && !(TextUtils.isEmpty(UserInfoModel.getInstance().getToken(mContext)))) {
        	param.put("token", UserInfoModel.getInstance().getToken(mContext));
        }
        
        return param;
    }
}
