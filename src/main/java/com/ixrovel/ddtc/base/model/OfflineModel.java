/*
 * Static accessors that store and read one boolean flag in preferences through PrefUtil under a
 * fixed key. The class holds no instance state.
 */
package com.ixrovel.ddtc.base.model;

import android.content.Context;

import com.ixrovel.ddtc.util.PrefUtil;

import java.io.Serializable;

public class OfflineModel implements Serializable{
    
    private static final long serialVersionUID = 1626210659200227064L;
    
    public static void saveResponse(Context context, boolean isNoMore){
        PrefUtil.setBoolean(context, "keyofflineresponse", isNoMore);
    }
    
    public static boolean isNoMoreResponse(Context context){
        return PrefUtil.getBoolean(context, "keyofflineresponse");
    }
}
