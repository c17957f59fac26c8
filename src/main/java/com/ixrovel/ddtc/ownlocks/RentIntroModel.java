package com.ixrovel.ddtc.ownlocks;

import android.content.Context;

import com.ixrovel.ddtc.util.PrefUtil;

/**
 * Whether a lock's rent intro is still to be shown: set when its rent application is sent,
 * cleared once the intro has been shown. Kept per lock id in the preferences.
 */
public class RentIntroModel {

    public static Boolean getRentIntro(Context context, String lockId) {
        return PrefUtil.getBoolean(context, "rent_intro_" + lockId);
    }

    public static void setRentIntro(Context context, String lockId, boolean isShow) {
        PrefUtil.setBoolean(context, "rent_intro_" + lockId, isShow);
    }
}
