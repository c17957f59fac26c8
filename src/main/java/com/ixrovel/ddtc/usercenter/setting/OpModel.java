package com.ixrovel.ddtc.usercenter.setting;

import android.content.Context;

import com.ixrovel.ddtc.util.PrefUtil;

/**
 * The user's choice about rising a lock: once "不再提醒" is chosen, a rise is no longer confirmed
 * first when the user has more than one lock.
 */
public class OpModel {

    private static final String KEY_NO_MORE = "keyopnomore";

    public static boolean isNoMore(Context context) {
        return PrefUtil.getBoolean(context, KEY_NO_MORE);
    }

    public static void setNoMore(Context context, boolean isNoMore) {
        PrefUtil.setBoolean(context, KEY_NO_MORE, isNoMore);
    }
}
