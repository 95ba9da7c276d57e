package com.common.common.act.v2.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActDispatcher;
import com.common.common.act.v2.api.Callback;
import com.common.common.act.v2.api.LifecycleMarker;
import com.common.common.permission.PermissionHelper;
import com.common.game.actresult.ActResultManager;

/**
 * Each setter stores the caller's callback and then dispatches at once, so the callback always
 * runs inside the same call.
 */
public abstract class ActivityDelegate {
    /**
     * Becomes true on the first resume and is never reset here, so later resumes skip
     * markInitialized.
     */
    protected boolean initialized = false;
    private Callback<Object> restartCallback;
    private Callback<Object> destroyCallback;
    private Callback<Object> startCallback;
    private Callback<Object> createCallback;
    private Callback<Object> permissionResultCallback;
    private Callback<Object> pauseCallback;
    private Callback<Object> stopCallback;
    private Callback<Boolean> keyDownCallback;
    private Callback<Boolean> keyUpCallback;
    private Callback<Object> configChangedCallback;
    private Callback<Object> resumeCallback;
    private Callback<Object> finishCallback;
    private Callback<Boolean> touchCallback;
    private Callback<Object> activityResultCallback;
    private Callback<Boolean> genericMotionCallback;
    private Callback<Object> saveStateCallback;
    private Callback<Object> permissionCallback;
    private Callback<Object> restoreCallback;
    private Callback<Boolean> trackballCallback;
    private Callback<Object> userLeaveHintCallback;
    private Callback<Object> newIntentCallback;
    protected BaseActivityHelper activityHelper = null;

    /**
     * Despite its name, this runs the post-create dispatch with the given state.
     */
    public void setSaveStateCallback(Bundle savedInstanceState, Callback<Object> saveStateCallback) {
        this.saveStateCallback = saveStateCallback;
        dispatchPostCreate(savedInstanceState);
    }

    /**
     * Needs setPermissionCallback to have stored permissionCallback first; requestCode is not
     * read.
     */
    public void dispatchPermissionRequest(int requestCode) {
        permissionCallback.get();
    }

    public void setConfigChangedCallback(@NonNull Configuration newConfig, Callback<Object> configChangedCallback) {
        this.configChangedCallback = configChangedCallback;
        dispatchConfigChanged(newConfig);
    }

    public void setPauseCallback(Callback<Object> pauseCallback) {
        this.pauseCallback = pauseCallback;
        dispatchPause();
    }

    public void setStartCallback(Callback<Object> startCallback) {
        this.startCallback = startCallback;
        dispatchStart();
    }

    public void setStopCallback(Callback<Object> stopCallback) {
        this.stopCallback = stopCallback;
        dispatchStop();
    }

    /**
     * The Boolean from the callback becomes the handled result unchanged.
     */
    public boolean dispatchKeyUp(int keyCode, KeyEvent event, Callback<Boolean> keyUpCallback) {
        this.keyUpCallback = keyUpCallback;
        return handleKeyUp(keyCode, event);
    }

    public void onPreInitialize() {  }

    public void finishAct() {
        finishActivity();
    }

    /**
     * Needs setPermissionResultCallback to have stored the callback first.
     */
    public void dispatchRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionResultCallback.get();
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults);
    }

    public boolean dispatchTrackballEvent(MotionEvent ev, Callback<Boolean> trackballCallback) {
        this.trackballCallback = trackballCallback;
        return handleTrackball(ev);
    }

    public void setCreateCallback(Bundle savedInstanceState, Callback<Object> createCallback) {
        this.createCallback = createCallback;
        dispatchCreate(savedInstanceState);
    }

    public void setResumeCallback(Callback<Object> resumeCallback) {
        this.resumeCallback = resumeCallback;
        dispatchResume();
    }

    public void setFinishCallback(Callback<Object> finishCallback) {
        this.finishCallback = finishCallback;
        dispatchFinish();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Callback<Boolean> keyDownCallback) {
        this.keyDownCallback = keyDownCallback;
        return handleKeyDown(keyCode, event);
    }

    public boolean dispatchGenericMotion(MotionEvent ev, Callback<Boolean> genericMotionCallback) {
        this.genericMotionCallback = genericMotionCallback;
        return handleGenericMotion(ev);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, Callback<Boolean> touchCallback) {
        this.touchCallback = touchCallback;
        return handleTouch(ev);
    }

    /**
     * The hook runs before the helper exists, so activityHelper is still null inside
     * onPreInitialize on the first call.
     */
    protected void onInitialize() {
        onPreInitialize();
        initActivityHelper();
    }

    public void setActivityResultCallback(int requestCode, int resultCode, Intent data, Callback<Object> activityResultCallback) {
        this.activityResultCallback = activityResultCallback;
        dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs setUserLeaveHintCallback to have stored the callback first.
     */
    public void dispatchUserLeaveHint() {
        userLeaveHintCallback.get();
    }

    protected void dispatchStop() {
        stopCallback.get();
    }

    public void setDestroyCallback(Callback<Object> destroyCallback) {
        this.destroyCallback = destroyCallback;
        dispatchDestroy();
    }

    public void setPermissionResultCallback(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Callback<Object> permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
        dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * App info is saved before the destroy callback runs, while the activity is still intact.
     */
    protected void dispatchDestroy() {
        UserAppHelper.getInstance().saveAppInfo();
        destroyCallback.get();
    }

    protected void dispatchNewIntent(Intent intent) {
        newIntentCallback.get();
    }

    public void setRestartCallback(Callback<Object> restartCallback) {
        this.restartCallback = restartCallback;
        dispatchRestart();
    }

    public void setRestoreCallback(Bundle savedInstanceState, Callback<Object> restoreCallback) {
        this.restoreCallback = restoreCallback;
        dispatchRestore(savedInstanceState);
    }

    protected void dispatchStart() {
        startCallback.get();
    }

    public boolean handleGenericMotion(MotionEvent ev) {
        return genericMotionCallback.get();
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return keyUpCallback.get();
    }

    public void dispatchFinish() {
        finishCallback.get();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return keyDownCallback.get();
    }

    public void dispatchConfigChanged(@NonNull Configuration newConfig) {
        configChangedCallback.get();
    }

    /**
     * Uses whatever activity ActDispatcher currently reports, not one held by this delegate.
     */
    public void finishActivity() {
        getAct().finish();
    }

    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCallback.get();
        ActResultManager.dispatchResult(requestCode, resultCode, data);
    }

    public boolean handleTouch(MotionEvent ev) {
        return touchCallback.get();
    }

    public void markInitialized() {
        initialized = true;
    }

    /**
     * Each call builds a new helper and replaces the previous one.
     */
    public void initActivityHelper() {
        activityHelper = new BaseActivityHelper();
        activityHelper.init(getAct());
    }

    /**
     * Restore runs the callback first and only then restores app info.
     */
    protected void dispatchRestore(Bundle savedInstanceState) {
        restoreCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void setUserLeaveHintCallback(Callback<Object> userLeaveHintCallback) {
        this.userLeaveHintCallback = userLeaveHintCallback;
        dispatchUserLeaveHint();
    }

    /**
     * The callback parameter is stored in permissionCallback, not permissionResultCallback.
     */
    public void setPermissionCallback(int requestCode, Callback<Object> permissionResultCallback) {
        this.permissionCallback = permissionResultCallback;
        dispatchPermissionRequest(requestCode);
    }

    public void setNewIntentCallback(Intent intent, Callback<Object> newIntentCallback) {
        this.newIntentCallback = newIntentCallback;
        dispatchNewIntent(intent);
    }

    /**
     * Order is callback, then the app and helper resume hooks, then first-time initialization.
     */
    protected void dispatchResume() {
        resumeCallback.get();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());
        if (!initialized) {
            markInitialized();
        }
    }

    /**
     * Looked up on every call, so every dispatch sees ActDispatcher's current activity.
     */
    public Activity getAct() {
        return ActDispatcher.getInstance().getActivity();
    }

    public boolean handleTrackball(MotionEvent ev) {
        return trackballCallback.get();
    }

    protected void dispatchCreate(Bundle savedInstanceState) {
        createCallback.get();
    }

    /**
     * The helper is told about the pause only after the callback has run.
     */
    protected void dispatchPause() {
        pauseCallback.get();
        BaseActivityHelper.onPause(getAct());
    }

    /**
     * App info is restored only when saved state exists. On a first launch the bundle is null and
     * nothing is restored.
     */
    public void dispatchPostCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }

        // Initialization comes after the callback, so the helper is built once the post-create
        // step has run.
        saveStateCallback.get();
        onInitialize();
    }

    public void dispatchRestart() {
        restartCallback.get();
    }

    public void setMarker(LifecycleMarker marker) {
    }
}
