/*
 * Routes each Activity callback to a delegate that is loaded by reflection from the running app's
 * package. init builds a fresh dispatcher for an Activity, holding that Activity weakly, and
 * loadActs instantiates the StartAct and GameAct classes, makes the StartAct instance the target
 * of forwarding, and lets the GameAct instance finish loading. Every forwarding method hands its
 * delegate the event data plus a Callback that runs the Activity's own implementation, so the
 * delegate decides when, or whether, that default runs. The static instance is shared process-wide
 * and replaced on each init call.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.act.v2.api.ActivityController;
import com.common.common.act.v2.api.ActivityProvider;
import com.common.common.act.v2.api.Callback;
import com.common.common.act.v2.api.LifecycleMarker;
import com.common.common.act.v2.delegate.ActivityDelegate;
import com.common.common.act.v2.delegate.FinishLockDelegate;
import com.common.common.act.v2.delegate.LifecycleAdapter;

import java.lang.ref.WeakReference;

public class ActDispatcher {
    /**
     * Replaced by each init call; getInstance creates an empty one only when none exists, and such
     * an instance has no delegates until loadActs runs.
     */
    private static ActDispatcher instance;
    /**
     * Held strongly, unlike the Activity and provider references.
     */
    private ActivityController host;
    /**
     * The delegate every forwarding method calls; loadActs sets it to the same object as startAct.
     */
    private ActivityDelegate act;
    private FinishLockDelegate startAct;
    /**
     * Receives only the create hooks and afterLoad, never the forwarded events.
     */
    private LifecycleAdapter gameAct;
    /**
     * The Activity last given to init, held weakly so a destroyed Activity is not kept alive.
     */
    private WeakReference<Activity> activity;
    /**
     * Held weakly, so once the provider is collected getActivityFromRef returns null.
     */
    private WeakReference<ActivityProvider> activityRef;

    private ActDispatcher() {
    }

    /**
     * Discards any previous dispatcher together with its delegates, host and provider, so nothing
     * stored on the old instance carries over to the new Activity.
     */
    static void init(Activity activity) {
        instance = new ActDispatcher();
        instance.activity = new WeakReference<>(activity);
        instance.loadActs();
    }

    /**
     * Returns the current dispatcher without loading anything; act stays null on an instance built
     * here, so forwarding methods rely on init having run first.
     */
    public static ActDispatcher getInstance() {
        if (instance == null) {
            instance = new ActDispatcher();
        }
        return instance;
    }

    public void onTrimMemory(int level, Callback<Object> callback) {
        getAct().setTrimMemoryCallback(level, callback);
    }

    /**
     * Key, touch and motion methods return the delegate's answer, which the Activity passes on as
     * the event's consumed flag.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event, Callback<Boolean> callback) {
        return getAct().dispatchKeyUp(keyCode, event, callback);
    }

    public void onStart(Callback<Object> callback) {
        getAct().setStartCallback(callback);
    }

    public void onRequestPermissionsResult(
        int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
        Callback<Object> callback
    ) {
        getAct().setPermissionResultCallback(requestCode, permissions, grantResults, callback);
    }

    public void onLowMemory(Callback<Object> callback) {
        getAct().setLowMemoryCallback(callback);
    }

    public ActivityProvider getActivityFromRef() {
        return activityRef == null ? null : activityRef.get();
    }

    public void onSaveInstanceState(Bundle outState, Callback<Object> callback) {
        getAct().setSaveStateCallback(outState, callback);
    }

    /**
     * gameAct's hooks bracket the delegate's handling. beforeCreate runs before the callback that
     * leads to super.onCreate, and afterCreate runs after it. Both are skipped unless the current
     * delegate is startAct.
     */
    public void onCreate(Bundle savedInstanceState, Callback<Object> callback) {
        if (gameAct != null) {
            if (getAct() == startAct) {
                gameAct.beforeCreate(savedInstanceState);
            }
        }
        getAct().setCreateCallback(savedInstanceState, callback);
        if (gameAct != null) {
            if (getAct() == startAct) {
                gameAct.afterCreate(savedInstanceState);
            }
        }
    }

    /**
     * Instantiates the class through its public no-argument constructor. A missing class, an
     * inaccessible or abstract class, or a class that is not an ActivityDelegate prints the stack
     * trace and yields null, so callers must check the result.
     */
    ActivityDelegate loadAct(String className) {
        try {
            return (ActivityDelegate) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, Callback<Boolean> callback) {
        return getAct().dispatchKeyDown(keyCode, event, callback);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, Callback<Object> callback) {
        getAct().setRestoreCallback(savedInstanceState, callback);
    }

    public void onDestroy(Callback<Object> callback) {
        getAct().setDestroyCallback(callback);
    }

    /**
     * Stored strongly; a later init does not keep it, because init builds a new instance whose
     * host starts as null.
     */
    public void setHost(ActivityController host) {
        if (host instanceof Context) {
        }
        this.host = host;
    }

    /**
     * Wrapped weakly and, like host, lost when init replaces the instance.
     */
    public void setActivityRef(ActivityProvider provider) {
        if (provider instanceof Context) {
        }
        activityRef = new WeakReference<>(provider);
    }

    public ActivityController getHost() {
        return host;
    }

    public boolean onGenericMotionEvent(MotionEvent event, Callback<Boolean> callback) {
        return getAct().dispatchGenericMotion(event, callback);
    }

    /**
     * Null before init or once the Activity has been collected.
     */
    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig, Callback<Object> callback) {
        getAct().setConfigChangedCallback(newConfig, callback);
    }

    public void onActivityResult(
        int requestCode, int resultCode, Intent data,
        Callback<Object> callback
    ) {
        getAct().setActivityResultCallback(requestCode, resultCode, data, callback);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, Callback<Boolean> callback) {
        return getAct().dispatchTouchEvent(ev, callback);
    }

    public ActivityDelegate getAct() {
        return act;
    }

    public boolean onTouchEvent(MotionEvent event, Callback<Boolean> callback) {
        return getAct().dispatchTouch(event, callback);
    }

    public void onPause(Callback<Object> callback) {
        getAct().setPauseCallback(callback);
    }

    public void onBackPressed(Callback<Object> callback) {
        getAct().setBackPressedCallback(callback);
    }

    /**
     * Class names are the app's package name plus a fixed suffix, so a package p yields p.StartAct
     * and p.GameAct. Both must load, or a RuntimeException stops startup.
     */
    public void loadActs() {
        String pkg = UserAppHelper.curApp().getPackageName();
        ActivityDelegate startTmp = loadAct(pkg + ".StartAct");
        ActivityDelegate gameTmp = loadAct(pkg + ".GameAct");
        // startTmp and startAct refer to the same object, which is what lets the getAct() ==
        // startAct test in onCreate pass.
        startAct = (FinishLockDelegate) startTmp;
        gameAct = (LifecycleAdapter) gameTmp;
        if (startAct == null || gameAct == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        // Each delegate gets its own marker instance; the markers add no members here.
        startAct.setMarker(new LifecycleMarker() {

        });
        gameAct.setMarker(new LifecycleMarker() {

        });
        // Only the start delegate receives forwarded callbacks. gameAct is reached solely through
        // the onCreate hooks and the afterLoad call below.
        act = startTmp;
        // Runs after act is assigned, so getAct already returns the start delegate during this
        // call.
        gameAct.afterLoad();
    }

    public void onStop(Callback<Object> callback) {
        getAct().setStopCallback(callback);
    }

    public void onRestart(Callback<Object> callback) {
        getAct().setRestartCallback(callback);
    }

    public void onNewIntent(Intent intent, Callback<Object> callback) {
        getAct().setNewIntentCallback(intent, callback);
    }

    public void onResume(Callback<Object> callback) {
        getAct().setResumeCallback(callback);
    }
}
