/*
 * Keeps settings in one private SharedPreferences file named by PREFNAME, reached through one
 * lazily created instance that holds no data of its own. Every read and write opens the file
 * through getPrefs with the caller's Context. Writes use apply, so the caller never waits for the
 * disk. Objects are kept as strings: saveObject serializes with Java serialization and
 * Base64-encodes into setString, and readObject reverses that via getString, logging failures
 * instead of throwing.
 */
package com.ixrovel.utilsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's preferences, one SharedPreferences file: strings, booleans and serialized objects.
 */
public class PrefUtil
{
    public static final String PREFNAME = "ddtc";
    private static final String TAG = "PrefUtil";
    private static PrefUtil mInstance;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static PrefUtil getInstance()
    {
        if(mInstance == null){
            mInstance = new PrefUtil();
        }
        return mInstance;
    }

    private SharedPreferences getPrefs(Context context)
    {
        // MODE_PRIVATE limits the file to this app; every key from every caller shares this one
        // file.
        return context.getSharedPreferences(PREFNAME, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key was never set. */
    public String getString(Context context, String key)
    {
        return getPrefs(context).getString(key, "");
    }

    public void setString(Context context, String key, String value)
    {
        // apply updates the in-memory copy at once and writes the disk in the background, so a
        // getString right after already sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue)
    {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public void setBoolean(Context context, String key, boolean value)
    {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /** Stores a Serializable object under the key; null removes it. */
    public void saveObject(Context context, String key, Object obj)
    {
        // Removing the key, rather than storing something, makes readObject see the empty default
        // and report null.
        if (obj == null) {
            getPrefs(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Throws NotSerializableException if obj or anything it references is not
            // Serializable; the catch logs it and the key keeps whatever it held before.
            out.writeObject(obj);
            out.close();
            // Base64.DEFAULT may insert line breaks; readObject decodes with the same flag, so the
            // round trip holds.
            setString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.getInstance().e(TAG, e.toString());
        }
    }

    /** Returns null when nothing, or nothing readable, was stored under the key. */
    public Object readObject(Context context, String key)
    {
        String data = getString(context, key);
        // getString gives the empty default for an absent key, and saveObject never stores an
        // empty string, so this is the nothing-stored case.
        if (data.length() == 0) {
            return null;
        }
        try {
            // Bad Base64, a corrupt stream or a class that can no longer be loaded all end in the
            // catch below and yield null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                // Closes the stream even when readObject throws, before the outer catch logs the
                // error.
                in.close();
            }
        } catch (Exception e) {
            LogUtil.getInstance().e(TAG, e.toString());
            return null;
        }
    }
}
