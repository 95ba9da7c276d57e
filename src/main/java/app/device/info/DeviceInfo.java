/*
 * Serves device, app and network properties from a process-wide instance, memoizing most of them
 * in a synchronized map keyed by a fixed string per property. Each cached getter checks the map;
 * on a miss it computes the value from the current app context, stores it and returns it. Cached
 * values are converted back to their type through BooleanParser. Once stored, a value is never
 * refreshed, so orientation and connection type reflect the first successful call. The region and
 * root-URL getters read fresh values on every call, and the user agent is filled into the cache
 * later on the main thread.
 */
package app.device.info;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.common.UserAppHelper;
import com.common.common.net.UrlConfig;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.BooleanParser;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceIdHelper;
import com.common.common.utils.DeviceUtils;
import com.jh.utils.Base64Util;
import com.jh.utils.DebugLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    // Map to store values of methods already invoked
    private Map<String, Object> cache;

    // Singleton
    private static volatile DeviceInfo instance;

    /**
     * Public, so callers can also create separate instances that keep their own caches apart from
     * the shared one.
     */
    public DeviceInfo() {
        cache = Collections.synchronizedMap(new HashMap<String, Object>());
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public int getScreenWidth() {

        if (cache.containsKey("getScreenWith")) {

            // The map stores Objects, so the cached Integer is converted back through
            // BooleanParser.
            return BooleanParser.parseInt(cache.get("getScreenWith"));
        } else {
            int screenWidth = CommonUtil.getScreenWidth(UserAppHelper.curApp());
            cache.put("getScreenWith", screenWidth);
            return screenWidth;
        }
    }

    public double getSdkVersion() {
        return 1.1;
    }

    public int getDeviceType() {

        if (cache.containsKey("getDeviceType")) {

            return BooleanParser.parseInt(cache.get("getDeviceType"));
        } else {
            // 1 means a phone and 2 a tablet, as decided by DeviceUtils.isTablet.
            int deviceType = 1;
            if (DeviceUtils.isTablet(UserAppHelper.curApp())) {
                deviceType = 2;
            }
            cache.put("getDeviceType", deviceType);
            return deviceType;
        }
    }

    public boolean isLandscape() {
        if (cache.containsKey("isLandscape")) {
            return BooleanParser.parseBoolean(cache.get("isLandscape"));
        } else {
            // Computed only on the first call, so later rotations are not reflected.
            boolean landscape = UserAppHelper.curApp().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            cache.put("isLandscape", landscape);
            return landscape;
        }
    }

    public String getImei() {
        if (cache.containsKey("getIMEI")) {
            return BooleanParser.parseString(cache.get("getIMEI"));
        } else {
            // This id comes from DeviceIdHelper, while getDeviceImei uses DeviceUtils.getImei; the
            // two are cached under separate keys.
            String imei = DeviceIdHelper.getInstance().getDeviceId();
            cache.put("getIMEI", imei);
            return imei;
        }
    }

    public int getScreenHeight() {

        if (cache.containsKey("getScreenHeight")) {

            return BooleanParser.parseInt(cache.get("getScreenHeight"));
        } else {
            int screenHeight = CommonUtil.getScreenHeight(UserAppHelper.curApp());
            cache.put("getScreenHeight", screenHeight);

            return screenHeight;
        }
    }

    public String getDeviceImei() {
        if (cache.containsKey("getDeviceImei")) {
            return BooleanParser.parseString(cache.get("getDeviceImei"));
        } else {
            String imei = DeviceUtils.getImei();
            cache.put("getDeviceImei", imei);
            return imei;
        }
    }

    public String getAppPackageName() {
        if (cache.containsKey("getAppPkgName")) {
            return BooleanParser.parseString(cache.get("getAppPkgName"));
        } else {
            String appPkgName = UserAppHelper.getAppPkgName(UserAppHelper.curApp());
            cache.put("getAppPkgName", appPkgName);
            return appPkgName;
        }
    }

    public int getConnectionType() {
        if (cache.containsKey("getConnectionType")) {
            return BooleanParser.parseInt(cache.get("getConnectionType"));
        } else {
            int connectionType = 0;
            Context context = UserAppHelper.curApp();
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = cm.getActiveNetworkInfo();

            // With no active network this returns 0 without caching, so the next call checks
            // again. The first type found is kept for the instance's lifetime.
            if (info == null) {
                return 0;
            } else {
                final int type = info.getType();
                // Wifi gives 2. Mobile gives 7 for NR, 6 for LTE when not roaming, 5 for UMTS,
                // HSDPA or non-roaming EVDO_0, 4 for EDGE, GPRS or non-roaming CDMA, and 3
                // otherwise. Other network types keep 0. For example, LTE while roaming fails the
                // LTE test, matches nothing else and gets 3.
                if (type == ConnectivityManager.TYPE_WIFI) {
                    connectionType = 2;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    final int subType = info.getSubtype();
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (subType == TelephonyManager.NETWORK_TYPE_NR) {
                        connectionType = 7;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_LTE
                            && !tm.isNetworkRoaming()) {
                        connectionType = 6;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                            || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !tm
                            .isNetworkRoaming())) {
                        connectionType = 5;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE
                            || subType == TelephonyManager.NETWORK_TYPE_GPRS
                            || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !tm
                            .isNetworkRoaming())) {
                        connectionType = 4;
                    } else {
                        connectionType = 3;
                    }
                }
            }
            cache.put("getConnectionType", connectionType);

            return connectionType;
        }
    }

    public String getVersionCode() {
        if (cache.containsKey("getVersionCode")) {
            return BooleanParser.parseString(cache.get("getVersionCode"));
        } else {
            // The version code is converted to a string before caching, so cached and fresh calls
            // both return text.
            String versionCode = BooleanParser.parseString(
                    AppVersionHelper.getInstance().getVersionCode(UserAppHelper.curApp()));
            cache.put("getVersionCode", versionCode);
            return versionCode;
        }
    }

    /**
     * The app's version name.
     */
    public String getAppVersion() {
        if (cache.containsKey("getAppVersion")) {
            return BooleanParser.parseString(cache.get("getAppVersion"));
        } else {
            String appVersion = AppVersionHelper.getInstance().getVersionName(UserAppHelper.curApp());
            cache.put("getAppVersion", appVersion);
            return appVersion;
        }
    }

    public String getAppName() {
        if (cache.containsKey("getAppName")) {
            return BooleanParser.parseString(cache.get("getAppName"));
        } else {
            String appName = CommonUtil.getAppName(UserAppHelper.curApp());
            cache.put("getAppName", appName);
            return appName;
        }
    }

    public int getSchemaVersion() {
        return 1;
    }

    public String getOaid() {
        if (cache.containsKey("getOaid")) {
            return BooleanParser.parseString(cache.get("getOaid"));
        } else {
            String oaid = DeviceUtils.getOaid();
            cache.put("getOaid", oaid);
            return oaid;
        }
    }

    public String getAndroidId() {

        if (cache.containsKey("getAndroidId")) {
            return BooleanParser.parseString(cache.get("getAndroidId"));
        } else {
            String androidId = DeviceUtils.getAndroidId();
            cache.put("getAndroidId", androidId);
            return androidId;
        }
    }

    public String getUserAgent() {

        if (cache.containsKey("ua")) {
            return BooleanParser.parseString(cache.get("ua"));
        } else {
            // The real WebView user agent is cached for later calls; a built one is returned now
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String ua = new WebView(UserAppHelper.curApp()).getSettings()
                                .getUserAgentString();
                        cache.put("ua", ua);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            String api = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            String ua = "";
            // Builds a string from the OS release and model; if either is empty, a fixed string is
            // used instead.
            if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(model)) {
                ua = "Mozilla/5.0 (Linux; Android " + api + "; " + model + " Build/) AppleWebKit/"
                        + "537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile "
                        + "Safari/"
                        + "537.36";
            } else {
                ua = "Mozilla/5.0 (Linux; Android 10; MI 8 SE Build/QKQ1.190828.002; wv) "
                        + "AppleWebKit/"
                        + "537.36 (KHTML, like Gecko) Version/4.0 Chrome/88.0.4324.181 Mobile "
                        + "Safari/"
                        + "537.36";
            }
            return ua;
        }
    }

    public String getSimRegion() {
        // Not cached; a null or empty result falls back to "CN", as do the other two region
        // getters.
        String code = DeviceUtils.getSimRegion(UserAppHelper.curApp());
        if (!TextUtils.isEmpty(code)) {
            return code;
        } else {
            return "CN";
        }

    }

    public String getRegionCode() {
        String region = DeviceUtils.getRegionCode(UserAppHelper.curApp());
        if (!TextUtils.isEmpty(region)) {
            return region;
        } else {
            return "CN";
        }
    }

    public String getNetworkRegion() {
        String code = DeviceUtils.getNetworkRegion(UserAppHelper.curApp());
        if (!TextUtils.isEmpty(code)) {
            return code;
        } else {
            return "CN";
        }
    }

    public String getBidS2SRootUrl() {
        // Both root-URL getters read the same "adsbidding" entry and differ only in their log
        // text.
        String bidSVRUrl = UrlConfig.getInstance().getUrl("adsbidding");
        DebugLog.LogDByDebug("getBidS2SRootUrl rootUrl : " + bidSVRUrl);

        return bidSVRUrl;
    }

    public String getBidBksRootUrl() {
        String bidSVRUrl = UrlConfig.getInstance().getUrl("adsbidding");
        DebugLog.LogDByDebug("getBidBKSRootUrl rootUrl : " + bidSVRUrl);

        return bidSVRUrl;
    }

    public String getStaticConfigValue() {

        // The encoded constant is decoded again on every call; it is not cached.
        return Base64Util.getBase64Decode("==QO0EDNCZkRycjRBZ0Q2YjR");
    }
}
