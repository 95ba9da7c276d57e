package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version code and name from its package info.
 */
public class AppVersionHelper {
    private static AppVersionHelper instance;

    public static synchronized AppVersionHelper getInstance() {
        if (instance == null) {
            instance = new AppVersionHelper();
        }
        return instance;
    }

    /** 0 when the package info cannot be read. */
    @SuppressWarnings("deprecation")
    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** "" when the package info cannot be read or names no version. */
    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : BooleanParser.parseString(info.versionName);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
