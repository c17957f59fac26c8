/*
 * Forwards each static call to utilsdk's PrefUtil singleton, so storage, defaults and object
 * encoding all follow that class.
 */
package com.ixrovel.ddtc.util;

import android.content.Context;

/**
 * The app's static preference calls, kept by utilsdk's PrefUtil.
 */
public class PrefUtil {

    /**
     * Looked up on every call rather than kept in a field.
     */
    private static com.ixrovel.utilsdk.PrefUtil prefs() {
        return com.ixrovel.utilsdk.PrefUtil.getInstance();
    }

    public static String getPreference(Context context, String key) {
        return prefs().getString(context, key);
    }

    public static void setPreferences(Context context, String key, String value) {
        prefs().setString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never stored reads false.
        return prefs().getBoolean(context, key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs().setBoolean(context, key, value);
    }

    public static Object readObject(Context context, String key) {
        return prefs().readObject(context, key);
    }

    public static void saveObject(Context context, String key, Object obj) {
        prefs().saveObject(context, key, obj);
    }
}
