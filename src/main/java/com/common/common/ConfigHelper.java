/*
 * Reads the manifest's application meta-data. When the cached ApplicationInfo has none, it falls
 * back to a PackageManager lookup with GET_META_DATA. getBoolean parses one entry, with a default.
 */
package com.common.common;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's own settings: the meta-data of its manifest's application element.
 */
public class ConfigHelper {

    public static Bundle metaData() {
        Application app = UserAppHelper.curApp();
        if (app == null) {
            return null;
        }
        Bundle metaData = app.getApplicationInfo().metaData;
        // ApplicationInfo.metaData can be null when it was fetched without GET_META_DATA, so the
        // package is looked up again with that flag.
        if (metaData == null) {
            try {
                metaData = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // A null result here, as with no Application, makes getBoolean return its default.
                return null;
            }
        }
        return metaData;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Bundle metaData = metaData();
        if (metaData == null || !metaData.containsKey(key)) {
            return defValue;
        }
        return com.common.common.utils.BooleanParser.parse(metaData.get(key), defValue);
    }
}
