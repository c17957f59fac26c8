/*
 * Formats the current moment as text with the default locale and time zone.
 */
package com.ixrovel.utilsdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    private static final String TAG = "DateUtil";

    /** 获取当前自定义时间 */
    public static String getCurrentTime()
    {
        // Stays empty if formatting throws; the error is logged and the empty string is returned.
        String time = "";

        try{
            // hh is the 01–12 hour field with no AM/PM marker, so 13:05 comes out as 01:05.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            time = sdf.format(new Date());
        }catch (Exception e){
            LogUtil.getInstance().e(TAG, e.toString());
        }

        return time;
    }
}
