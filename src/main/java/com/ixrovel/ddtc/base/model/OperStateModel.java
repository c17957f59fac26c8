/*
 * Lazily created singleton that stores a lock operation state string in preferences under
 * "lock_state". It translates that string into the numeric text a request needs.
 */
package com.ixrovel.ddtc.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.util.PrefUtil;

public class OperStateModel{
    private static OperStateModel mInstance = null;

    /**
     * The key value for the {@link PrefUtil#setPreferences(Context, String, String)}.
     */
    private final static String KEY_LOCK_STATE = "lock_state";

    public static OperStateModel getInstance(){
        if(null == mInstance){
            mInstance = new OperStateModel();
        }
        return mInstance;
    }
    private OperStateModel(){
    }
    
    public void setOperState(Context ctx, String value){
        PrefUtil.setPreferences(ctx, KEY_LOCK_STATE, value);
    }
    public String loadOperState(Context ctx){
        return PrefUtil.getPreference(ctx, KEY_LOCK_STATE);
    }
    /**
     * Maps the stored enum name to its numeric text: "droped" gives "0" and "normal" gives "2".
     * Any other value, including nothing stored, falls back to "2".
     */
    public String getRequestState(Context ctx){
        String value = PrefUtil.getPreference(ctx, KEY_LOCK_STATE);
        if(TextUtils.equals(value, OperStateModelValue.normal.toString())){
            return OperStateModelValue.normal.getValue();
        }else if(TextUtils.equals(value, OperStateModelValue.droped.toString())){
            return OperStateModelValue.droped.getValue();
        }
        
        return OperStateModelValue.normal.getValue();
    }
    
    
    public static enum OperStateModelValue {
        droped(0),
        
        normal(2);

        private int mValue;

        OperStateModelValue(int value) {
            mValue = value;
        }

        public String getValue() {
            // Formats the code as decimal text; for example, droped becomes "0".
            return String.format("%d", mValue);
        }
    }
}
