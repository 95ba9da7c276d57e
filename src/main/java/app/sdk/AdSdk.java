/*
 * Keeps process-wide SDK state: the application context, an app key, a one-time init flag, and the
 * timeout in milliseconds that bidders use to bound their wait for a bid.
 */
package app.sdk;

import android.content.Context;

import app.device.info.AdvertisingIdUtil;
import app.device.info.TaskExecutor;
import app.util.logging.LogConfig;

public class AdSdk {
    private static volatile String appKey;
    private static volatile Context appContext;
    
    private static int timeoutMillis = 10000;
    
    private static boolean initialized;

    public static synchronized void setTimeout(int timeout) {
        timeoutMillis = timeout;
    }

    public static synchronized void init(Context context) {
        init(context, "");
    }

    public static synchronized void init(Context context, String appKey) {
        // Later calls return here even when they pass a different key, so the first successful
        // init wins.
        if (initialized) {
            return;
        }
        
        if (context == null) {
            throw new IllegalArgumentException("Missing Context");
        }
       
        AdSdk.appContext = context.getApplicationContext();
        initialized = true;
        AdSdk.appKey = appKey;
        
        // The advertising id lookup and the logging setup run on the executor, so init returns
        // without waiting for them. The task uses the context that was passed in, not the stored
        // application context.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                String advertisingId = AdvertisingIdUtil.getAdvertisingId(context);
                LogConfig.init(context, advertisingId, "3.1.1", appKey);
            }
        });
    }

    public static synchronized void setDebugMode(boolean value) {
        LogConfig.setEnabled(value);
    }
    
    public static synchronized int getTimeout() {
        return timeoutMillis;
    }

    public static String getAppKey() {
        return appKey;
    }

}
