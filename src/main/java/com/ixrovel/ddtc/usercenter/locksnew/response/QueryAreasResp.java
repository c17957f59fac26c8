/*
 * Reply of both area queries: base response fields plus a list of AreaInfo entries.
 */
package com.ixrovel.ddtc.usercenter.locksnew.response;

import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

/**
 * 查询停车场信息
 *
 */
public class QueryAreasResp extends BaseResponse {
    public List<AreaInfo> areaInfos;
}
