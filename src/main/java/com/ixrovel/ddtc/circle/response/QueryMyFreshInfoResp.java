/*
 * Serializable reply whose freshInformations field holds a list of FreshInformation entries.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.circle.entity.FreshInformation;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class QueryMyFreshInfoResp extends BaseResponse implements Serializable {
    public List<FreshInformation> freshInformations;
}
