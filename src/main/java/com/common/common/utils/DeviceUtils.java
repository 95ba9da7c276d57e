package com.common.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.common.UserAppHelper;

import java.util.Locale;

/**
 * Facts of the device the app runs on: form factor, ids and regions. Ids the app may not read
 * (no permission, no provider) come back as "".
 */
public class DeviceUtils {

    /** Large and extra-large screens are tablets. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Needs READ_PHONE_STATE (and a privileged app from Android 10 on), else "". */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager tm = telephony(UserAppHelper.curApp());
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return BooleanParser.parseString(imei);
        } catch (Exception e) {
            return "";
        }
    }

    /** The open anonymous device id needs a vendor's id provider, which the SDK does not bundle. */
    public static String getOaid() {
        return "";
    }

    public static String getAndroidId() {
        try {
            return BooleanParser.parseString(Settings.Secure.getString(
                    UserAppHelper.curApp().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** Country of the SIM card, upper case ("" without one). */
    public static String getSimRegion(Context context) {
        return upper(telephony(context).getSimCountryIso());
    }

    /** Country of the mobile network the device is registered on, upper case. */
    public static String getNetworkRegion(Context context) {
        return upper(telephony(context).getNetworkCountryIso());
    }

    /** Country of the device's language setting. */
    public static String getRegionCode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
        return locale == null ? "" : locale.getCountry();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String upper(String code) {
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
