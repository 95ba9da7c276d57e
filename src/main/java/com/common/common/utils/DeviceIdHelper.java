package com.common.common.utils;

import com.common.common.UserAppHelper;

import app.device.info.AdvertisingIdUtil;

/**
 * The device id the SDK reports: the advertising id. The lookup blocks, so call it off the main
 * thread.
 */
public class DeviceIdHelper {
    private static DeviceIdHelper instance;

    public static synchronized DeviceIdHelper getInstance() {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }
        return instance;
    }

    /** "" when the advertising id is unavailable. */
    public String getDeviceId() {
        return AdvertisingIdUtil.getAdvertisingId(UserAppHelper.curApp());
    }
}
