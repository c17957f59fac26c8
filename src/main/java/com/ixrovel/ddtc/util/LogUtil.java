package com.ixrovel.ddtc.util;

/**
 * The app's static log calls, written through utilsdk's LogUtil.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        com.ixrovel.utilsdk.LogUtil.getInstance().i(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.ixrovel.utilsdk.LogUtil.getInstance().e(tag, msg);
    }
}
