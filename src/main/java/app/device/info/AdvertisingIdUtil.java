/*
 * Reads the device's advertising id through Google Play services, logging any failure and
 * returning an empty string in its place.
 */
package app.device.info;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.util.logging.Logger;

public class AdvertisingIdUtil {

    /**
     * Get advertising id
     *
     * @param context Context
     * @return the advertising id, or an empty string if it is unavailable
     */
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info idInfo = fetchAdvertisingIdInfo(context);
        if (null != idInfo) {
            return idInfo.getId();
        } else {
            return "";
        }
    }

    @Nullable
    private static AdvertisingIdClient.Info fetchAdvertisingIdInfo(Context context) {
        AdvertisingIdClient.Info idInfo = null;
        // getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread; the
        // general catch below turns that into a null result, so the caller gets "".
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.errorWithThrowable("Utils", "Failed to get AdvertisingIdClient: ", e);
        } catch (GooglePlayServicesRepairableException e) {
            Logger.errorWithThrowable("Utils", "Failed to get AdvertisingIdClient: ", e);
        } catch (Exception e) {
            // Catches everything the two specific catches miss and logs it the same way, so no
            // exception leaves this method.
            Logger.errorWithThrowable("Utils", "Failed to get AdvertisingIdClient: ", e);
        }
        return idInfo;
    }
}
