/*
 * Shows short or long toasts, and does nothing when the Context is null.
 */
package com.ixrovel.ddtc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        // The null check has to come before getString, which would throw on a null Context.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showCustomToast(Context context, String msg, boolean isLong) {
        if (context != null) {
            Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
