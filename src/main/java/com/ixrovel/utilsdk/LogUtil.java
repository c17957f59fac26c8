/*
 * Shared logger that forwards w, i and e to android.util.Log while online mode is off. All three
 * stay silent after init(true).
 */
package com.ixrovel.utilsdk;

import android.util.Log;

public class LogUtil
{
    /**
     * False by default, so messages are logged until init is called with true.
     */
    private Boolean         mOnline = false;
    private static LogUtil  mInstance;

    /**
     * Creates the single instance on first use with no locking and returns it afterwards.
     */
    public static LogUtil getInstance()
    {
        if(mInstance == null){
            mInstance = new LogUtil();
        }

        return mInstance;
    }

    /** 初始化日志 */
    public void init(Boolean online)
    {
        mOnline = online;
    }

    /** W */
    public void w(String tag, String msg)
    {
        if(mOnline == false){
            Log.w(tag, msg);
        }
    }

    /** I */
    public void i(String tag, String msg) {
        if(mOnline == false){
            Log.i(tag, msg);
        }
    }

    /** E */
    public void e(String tag, String msg) {
        if(mOnline == false){
            Log.e(tag, msg);
        }
    }
}
