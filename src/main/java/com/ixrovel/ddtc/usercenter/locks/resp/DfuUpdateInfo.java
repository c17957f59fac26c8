/*
 * Holds the update details returned for a lock: prefix, latest version, download URL and checksum
 * string, all filled from the reply.
 */
package com.ixrovel.ddtc.usercenter.locks.resp;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;

public class DfuUpdateInfo extends BaseEntity implements Serializable {

    public String lockPrefix;
    public String latestVersion;
    public String downloadUrl;
    public String md5sum;

}
