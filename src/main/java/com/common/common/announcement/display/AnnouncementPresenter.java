/*
 * Keeps a weak reference to the Activity that should host the announcement dialog, and shows the
 * dialog there. The reference is set by showOver when a request starts. Lifecycle callbacks,
 * registered once in the constructor, replace it on every resume and clear it when that Activity
 * is destroyed. show reads the reference only at call time, so the dialog lands on whichever
 * Activity was set last. Only a dialog that was actually shown is saved to the announcement cache.
 */
package com.common.common.announcement.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.common.UserAppHelper;
import com.common.common.announcement.cache.AnnouncementCache;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Shows the announcement (its title and text) in a dialog over the game's Activity and records the
 * showing. The Activity is the one that asked for the announcement, or the one resumed since.
 */
public class AnnouncementPresenter {
    /**
     * Double-checked lazy singleton; volatile so another thread never sees a half-built instance.
     */
    private static volatile AnnouncementPresenter instance;
    /**
     * Weak so holding the host never keeps a finished Activity alive; volatile because callbacks
     * and showOver replace the whole reference rather than change it.
     */
    private volatile WeakReference<Activity> host = new WeakReference<>(null);

    public static AnnouncementPresenter getInstance() {
        if (instance == null) {
            synchronized (AnnouncementPresenter.class) {
                if (instance == null) {
                    instance = new AnnouncementPresenter();
                }
            }
        }
        return instance;
    }

    private AnnouncementPresenter() {
        Application app = UserAppHelper.curApp();
        // Without an Application the callbacks are never registered, and the host then changes
        // only through showOver.
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Last resumed wins: if the player moved on after the request, the dialog goes
                    // to the newer Activity.
                    host = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears only when the destroyed Activity is the current host, so destroying
                    // an older Activity after a newer one resumed leaves the newer host in place.
                    if (host.get() == activity) {
                        host = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    /** Takes the context as the Activity to show over, when it is one. */
    public void showOver(Context context) {
        // Other contexts, such as the Application, leave the current host unchanged.
        if (context instanceof Activity) {
            host = new WeakReference<>((Activity) context);
        }
    }

    /** Call on the main thread. Without a live Activity nothing is shown or recorded. */
    public void show(AnnouncementGetInfoResponse response) {
        Activity activity = host.get();
        // A finishing Activity cannot host a dialog, so it counts as no host.
        if (activity == null || activity.isFinishing()) {
            LogUtil.log("COM-AnnouncementManager", "没有可显示公告的Activity");
            return;
        }
        AnnouncementGetInfoResponse.AnnouncementInfoDTO info = response.getData().getAnnouncementInfoDTO();
        new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setMessage(info.getContent())
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Recorded only after the dialog is built and shown, so a call that found no host records
        // nothing.
        AnnouncementCache.getInstance().saveAnnouncementInfo(response);
    }
}
