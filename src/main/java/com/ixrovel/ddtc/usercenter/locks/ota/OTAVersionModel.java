/*
 * Keeps one firmware version string per lock id, stored as a single serialized map under one
 * preference key through PrefUtil. Each read and each write reloads the whole map, and each write
 * saves it back, so nothing is cached between calls. Adding a new lock when ten entries already
 * exist first removes entries in the map's iteration order.
 */
package com.ixrovel.ddtc.usercenter.locks.ota;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.util.PrefUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OTAVersionModel {

    private final static String KEY_OTA_VERSION = "com.ixrovel.ddtc.ota.version";

    /**
     * Caps the stored map at this many entries; the eviction loop in saveSoftVersion enforces it.
     */
    private final int mOTASize = 10; // 最多缓存10条版本信息
    private static OTAVersionModel mInstance;

    private OTAVersionModel() {}

    public static OTAVersionModel getInstance() {
        if(mInstance == null) {
            mInstance = new OTAVersionModel();
        }
        return mInstance;
    }

    public String getSoftVersion(Context context, String lockId) {
        @SuppressWarnings("unchecked")
        Map<String, String> versions = (Map<String, String>) PrefUtil.readObject(context, KEY_OTA_VERSION);
        // Returns null both when nothing has been stored yet and when this lock has no entry.
        return null == versions ? null : versions.get(lockId);
    }

    @SuppressWarnings("unchecked")
    public void saveSoftVersion(Context context, String lockId, String version) {
        Map<String, String> versions = (Map<String, String>) PrefUtil.readObject(context, KEY_OTA_VERSION);
        if (null == versions) {
            // The capacity passed here is only a sizing hint; the eviction loop sets the actual
            // limit.
            versions = new HashMap<String, String>(mOTASize);
        }
        // An existing lock id gets its value replaced in place and saved at once, so no eviction
        // happens.
        for (Map.Entry<String, String> versionMap : versions.entrySet()) {
            if(TextUtils.equals(versionMap.getKey(), lockId)) {
                versionMap.setValue(version);
                PrefUtil.saveObject(context, KEY_OTA_VERSION, versions);
                return;
            }
        }
        // Example: with ten stored ids and a new eleventh id, one entry is removed, leaving nine,
        // and the put below brings the count back to ten; the entry removed is whichever one the
        // iterator yields first.
        while(versions.size() >= mOTASize) {
            Iterator<Map.Entry<String, String>> versionMapIt = versions.entrySet().iterator();
            versionMapIt.next();
            versionMapIt.remove();
        }
        versions.put(lockId, version);
        PrefUtil.saveObject(context, KEY_OTA_VERSION, versions);
    }

}
