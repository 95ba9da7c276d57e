/*
 * Routes activity lifecycle and input events to caller-supplied callbacks and to a few app-wide
 * helpers. Most events enter through a method that takes a Callback, stores it in a field and
 * immediately calls the matching dispatch or handle method. That method runs the callback's get()
 * and, for some events, also calls UserAppHelper, BaseActivityHelper, PermissionHelper or
 * ActResultManager before or after it. Key, touch and generic-motion handling return the
 * callback's Boolean. getAct looks the activity up from the ActDispatcher singleton on every call,
 * create builds the activity helper through onInitialize, and the first resume sets initialized.
 */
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

public abstract class ActivityDelegate {
    /**
     * Starts false and becomes true on the first dispatchResume; within this class only
     * dispatchResume reads it.
     */
    protected boolean initialized = false;
    /**
     * Each callback field starts null and holds the callback last passed to its setter. A dispatch
     * or handle method that reads a field without assigning it needs that setter to have run
     * first.
     */
    private Callback<Object> lowMemoryCallback;
    private Callback<Object> stopCallback;
    private Callback<Object> startCallback;
    private Callback<Object> saveStateCallback;
    private Callback<Object> permissionResultCallback;
    private Callback<Object> pauseCallback;
    private Callback<Object> restartCallback;
    private Callback<Boolean> keyDownCallback;
    private Callback<Boolean> keyUpCallback;
    private Callback<Object> configChangedCallback;
    private Callback<Object> resumeCallback;
    private Callback<Object> destroyCallback;
    private Callback<Boolean> touchCallback;
    private Callback<Object> activityResultCallback;
    private Callback<Boolean> genericMotionCallback;
    private Callback<Object> createCallback;
    private Callback<Object> trimMemoryCallback;
    private Callback<Object> restoreCallback;
    private Callback<Boolean> dispatchTouchCallback;
    private Callback<Object> backPressedCallback;
    private Callback<Object> newIntentCallback;
    /**
     * Stays null until initActivityHelper runs, which happens during dispatchCreate through
     * onInitialize.
     */
    protected BaseActivityHelper activityHelper = null;

    /**
     * Runs the create dispatch with the given state.
     */
    public void setCreateCallback(Bundle savedInstanceState, Callback<Object> createCallback) {
        // The field must be assigned before dispatchCreate, because dispatchCreate calls
        // createCallback.get().
        this.createCallback = createCallback;
        dispatchCreate(savedInstanceState);
    }

    /**
     * Needs setTrimMemoryCallback to have stored trimMemoryCallback first; level is not
     * read.
     */
    public void dispatchTrimMemory(int level) {
        trimMemoryCallback.get();
    }

    /**
     * The configuration is handed on, but the base dispatchConfigChanged only runs the callback
     * and does not read it.
     */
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

    public void setRestartCallback(Callback<Object> restartCallback) {
        this.restartCallback = restartCallback;
        dispatchRestart();
    }

    /**
     * Returns whatever keyUpCallback.get() yields, and the base handleKeyUp ignores keyCode and
     * event. Key down, touch, dispatch touch and generic motion follow the same store-then-return
     * pattern.
     */
    public boolean dispatchKeyUp(int keyCode, KeyEvent event, Callback<Boolean> keyUpCallback) {
        this.keyUpCallback = keyUpCallback;
        return handleKeyUp(keyCode, event);
    }

    /**
     * Empty hook that onInitialize runs before the activity helper is built.
     */
    public void onPreInitialize() {  }

    /**
     * Goes through finishActivity so that an override, such as FinishLockDelegate's guard, also
     * applies here.
     */
    public void finishAct() {
        finishActivity();
    }

    /**
     * The callback runs before PermissionHelper receives the results. permissionResultCallback
     * must already have been stored, which setPermissionResultCallback does before calling this.
     */
    public void dispatchRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionResultCallback.get();
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, Callback<Boolean> dispatchTouchCallback) {
        this.dispatchTouchCallback = dispatchTouchCallback;
        return handleDispatchTouch(ev);
    }

    public void setSaveStateCallback(Bundle outState, Callback<Object> saveStateCallback) {
        this.saveStateCallback = saveStateCallback;
        dispatchSaveState(outState);
    }

    public void setResumeCallback(Callback<Object> resumeCallback) {
        this.resumeCallback = resumeCallback;
        dispatchResume();
    }

    public void setDestroyCallback(Callback<Object> destroyCallback) {
        this.destroyCallback = destroyCallback;
        dispatchDestroy();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Callback<Boolean> keyDownCallback) {
        this.keyDownCallback = keyDownCallback;
        return handleKeyDown(keyCode, event);
    }

    public boolean dispatchGenericMotion(MotionEvent ev, Callback<Boolean> genericMotionCallback) {
        this.genericMotionCallback = genericMotionCallback;
        return handleGenericMotion(ev);
    }

    public boolean dispatchTouch(MotionEvent ev, Callback<Boolean> touchCallback) {
        this.touchCallback = touchCallback;
        return handleTouch(ev);
    }

    /**
     * The pre-initialize hook runs first, so on the first create it sees activityHelper still
     * null.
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
     * Needs setBackPressedCallback to have stored the callback first.
     */
    public void dispatchBackPressed() {
        backPressedCallback.get();
    }

    protected void dispatchRestart() {
        restartCallback.get();
    }

    public void setStopCallback(Callback<Object> stopCallback) {
        this.stopCallback = stopCallback;
        dispatchStop();
    }

    public void setPermissionResultCallback(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Callback<Object> permissionResultCallback) {
        this.permissionResultCallback = permissionResultCallback;
        dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * App info is saved before the stop callback runs, while the activity is still intact.
     */
    protected void dispatchStop() {
        UserAppHelper.getInstance().saveAppInfo();
        stopCallback.get();
    }

    /**
     * The intent is not read, and newIntentCallback must have been stored by setNewIntentCallback
     * first.
     */
    protected void dispatchNewIntent(Intent intent) {
        newIntentCallback.get();
    }

    public void setLowMemoryCallback(Callback<Object> lowMemoryCallback) {
        this.lowMemoryCallback = lowMemoryCallback;
        dispatchLowMemory();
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

    public void dispatchDestroy() {
        destroyCallback.get();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return keyDownCallback.get();
    }

    public void dispatchConfigChanged(@NonNull Configuration newConfig) {
        configChangedCallback.get();
    }

    /**
     * Finishes the activity that ActDispatcher currently reports through getAct.
     */
    public void finishActivity() {
        getAct().finish();
    }

    /**
     * The callback runs first, then ActResultManager receives the same request code, result code
     * and data.
     */
    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCallback.get();
        ActResultManager.dispatchResult(requestCode, resultCode, data);
    }

    public boolean handleTouch(MotionEvent ev) {
        return touchCallback.get();
    }

    /**
     * Setting it again is harmless, and dispatchResume only calls this while the flag is still
     * false.
     */
    public void markInitialized() {
        initialized = true;
    }

    /**
     * Each call replaces any earlier helper with a fresh one, initialized against the activity
     * getAct returns at that moment.
     */
    public void initActivityHelper() {
        activityHelper = new BaseActivityHelper();
        activityHelper.init(getAct());
    }

    /**
     * dispatchCreate restores app info before its callback, but this method restores it only after
     * the callback has run.
     */
    protected void dispatchRestore(Bundle savedInstanceState) {
        restoreCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void setBackPressedCallback(Callback<Object> backPressedCallback) {
        this.backPressedCallback = backPressedCallback;
        dispatchBackPressed();
    }

    /**
     * The trim level is handed on to dispatchTrimMemory, which does not read it.
     */
    public void setTrimMemoryCallback(int level, Callback<Object> trimMemoryCallback) {
        this.trimMemoryCallback = trimMemoryCallback;
        dispatchTrimMemory(level);
    }

    public void setNewIntentCallback(Intent intent, Callback<Object> newIntentCallback) {
        this.newIntentCallback = newIntentCallback;
        dispatchNewIntent(intent);
    }

    /**
     * Runs the resume callback, then resumes UserAppHelper and BaseActivityHelper with the current
     * activity, then sets the one-time initialized flag.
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
     * Nothing is cached here; each call asks ActDispatcher again.
     */
    public Activity getAct() {
        return ActDispatcher.getInstance().getActivity();
    }

    public boolean handleDispatchTouch(MotionEvent ev) {
        return dispatchTouchCallback.get();
    }

    protected void dispatchSaveState(Bundle outState) {
        saveStateCallback.get();
    }

    /**
     * The pause callback runs before BaseActivityHelper is told about the pause.
     */
    protected void dispatchPause() {
        pauseCallback.get();
        BaseActivityHelper.onPause(getAct());
    }

    /**
     * App info is restored only for a recreated activity with saved state; a fresh launch passes
     * null and skips it. The create callback then runs before onInitialize builds the helper.
     */
    public void dispatchCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }

        createCallback.get();
        onInitialize();
    }

    public void dispatchLowMemory() {
        lowMemoryCallback.get();
    }

    /**
     * The marker is accepted and ignored.
     */
    public void setMarker(LifecycleMarker marker) {
    }
}
