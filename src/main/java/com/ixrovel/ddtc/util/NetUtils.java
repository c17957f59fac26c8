package com.ixrovel.ddtc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** As isConnected; when offline and showToast is set, tells the user so. */
    public static boolean isConnected(Context context, boolean showToast) {
        boolean connected = isConnected(context);
        if (!connected && showToast) {
            ToastUtil.showToast(context, "网络异常，请确保网络正常后重试");
        }
        return connected;
    }
}
