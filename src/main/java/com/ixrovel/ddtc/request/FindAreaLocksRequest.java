/*
 * Builds the parameters for one page of an area's lock list. getParams adds the stored user token,
 * area id, offset, count, usage and pattern to the base parameters, and getUrl returns a fixed
 * address from WebConfig.
 */
package com.ixrovel.ddtc.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.response.FindAreaLocksResponse;
import com.ixrovel.ddtc.util.WebConfig;

import java.util.Map;

public class FindAreaLocksRequest extends BaseRequest<FindAreaLocksResponse>{
    private String areaId;
    private int startNum;
    private int countNum;
    private String usage;
    private String pattern;

    public FindAreaLocksRequest(Context context,String areaId,int startNum,int countNum,String usage,String pattern) {
        super(context);
        this.areaId = areaId;
        this.startNum = startNum;
        this.countNum = countNum;
        this.usage = usage;
        this.pattern = pattern;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> map = super.getParams();
        map.put("token", UserInfoModel.getInstance().getToken(mContext));
        map.put("areaId",areaId);
        // startNum goes out as "offset": NormalLocksActivity passes its current list size, so with
        // 10 locks already loaded the server is asked for offset "10" and count "10".
        map.put("offset",String.valueOf(startNum));
        map.put("count",String.valueOf(countNum));
        map.put("usage",usage);
        map.put("pattern",pattern);
        if (UserInfoModel.getInstance().getToken(mContext) != null && TextUtils.isEmpty(UserInfoModel.getInstance().getToken(mContext))){
            map.put("token", UserInfoModel.getInstance().getToken(mContext));
        }
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.FIND_AREA_LOCKS_URL;
    }
}
