/*
 * Finds the Application by reflection each time it is needed. The first successful lookup also
 * registers lifecycle callbacks that count started Activities, and each step between zero and one
 * started Activity tells StatisticHelper and OnlineTimeAgent about foreground or background. The
 * instance keeps the last resumed Activity weakly and saves or restores the package name and
 * version in shared preferences. Counting begins only when the callbacks are registered.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.statistic.StatisticHelper;

import com.common.common.act.v2.ActDispatcher;

import java.lang.ref.WeakReference;

/**
 * The process's Application and its state: foreground or background (handed on to the statistics
 * and the online time), the log switch, the main Activity, and the app info kept across a restart.
 */
public class UserAppHelper {
    private static final String SP_APP_INFO = "user_app_info";

    private static UserAppHelper instance;
    private static Application trackedApp;
    /**
     * Started minus stopped Activities since the callbacks were registered; it is reset to 0
     * whenever a different Application starts being tracked.
     */
    private static int startedActivities;

    /**
     * Weak, so a finished Activity is not kept alive; get() may then return null.
     */
    private WeakReference<Activity> resumedAct = new WeakReference<>(null);
    private String appPkgName;
    private String appVersion;

    public static synchronized UserAppHelper getInstance() {
        if (instance == null) {
            instance = new UserAppHelper();
        }
        return instance;
    }

    /**
     * Nothing hands the Application in, so it is taken from the process's ActivityThread.
     */
    public static Application curApp() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure gives null, and no tracking is set up.
            return null;
        }
        trackActivities(app);
        return app;
    }

    public static String getAppPkgName(Context ctx) {
        return ctx == null ? "" : ctx.getPackageName();
    }

    /** True while none of the app's Activities is started. */
    public static boolean isBackground() {
        // Called for its side effect: it registers the callbacks before the count is read, though
        // a count that starts only now reads 0, which means background.
        curApp();
        return startedActivities <= 0;
    }

    /** Logs are shown for debuggable builds. */
    public static boolean isShowLog() {
        Application app = curApp();
        // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, as debug builds
        // normally do.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void onResume(Activity act) {
        resumedAct = new WeakReference<>(act);
    }

    /** The Activity that ActDispatcher holds, else the one last resumed. */
    public Activity getMainAct() {
        Activity act = ActDispatcher.getInstance().getActivity();
        // The result can be null, when ActDispatcher holds no Activity and the last resumed one
        // was never set or has been collected.
        return act != null ? act : resumedAct.get();
    }

    public void saveAppInfo() {
        Application app = curApp();
        if (app == null) {
            return;
        }
        String version = "";
        try {
            // A failed lookup leaves the version as an empty string, which is still saved.
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no version known
        }
        app.getSharedPreferences(SP_APP_INFO, Context.MODE_PRIVATE).edit()
                .putString("pkg", app.getPackageName()).putString("version", version).apply();
    }

    public void restoreAppInfo() {
        Application app = curApp();
        if (app == null) {
            return;
        }
        SharedPreferences sp = app.getSharedPreferences(SP_APP_INFO, Context.MODE_PRIVATE);
        // With nothing saved yet, the defaults are the current package name and an empty version.
        appPkgName = sp.getString("pkg", app.getPackageName());
        appVersion = sp.getString("version", "");
    }

    private static synchronized void trackActivities(Application app) {
        // A repeat call for the same Application returns here, so curApp can be called freely
        // without registering the callbacks twice.
        if (app == null || app == trackedApp) {
            return;
        }
        trackedApp = app;
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: foreground is reported only on the step from 0 to 1, for example
                // when the first of two Activities starts.
                if (startedActivities++ == 0) {
                    StatisticHelper.onAppForeground(app);
                    OnlineTimeAgent.instance().inReFront();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: background is reported only when the last started Activity stops.
                // Switching between Activities keeps the count at 1 or more, because the new one
                // starts before the old one stops.
                if (--startedActivities == 0) {
                    StatisticHelper.onAppBackground(app);
                    OnlineTimeAgent.instance().inBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
