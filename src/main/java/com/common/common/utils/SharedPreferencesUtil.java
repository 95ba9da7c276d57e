package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * The SDK's key-value store on the device: one SharedPreferences file of the current app, or of the
 * context given.
 */
public class SharedPreferencesUtil {
    private static final String SP_NAME = "common_sdk_sp";
    private static SharedPreferencesUtil instance;

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        Context ctx = context != null ? context : UserAppHelper.curApp();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** null when nothing is stored. */
    public Long getLong(String key) {
        SharedPreferences sp = sp(null);
        return sp.contains(key) ? sp.getLong(key, 0L) : null;
    }

    public void putLong(String key, long value) {
        sp(null).edit().putLong(key, value).apply();
    }
}
