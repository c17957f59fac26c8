/*
 * A lock-lookup response that adds a list of RentLockInfo, named locks, to BaseResponse's fields.
 */
package com.ixrovel.ddtc.search.locks.http;

import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.List;

public class FindAreaLocksResponse extends BaseResponse {
    private static final long serialVersionUID = 3290279343291815833L;
    public List<RentLockInfo> locks;
}
