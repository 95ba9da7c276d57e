/*
 * Drives BaseAgentAct through its whole lifecycle under Robolectric and checks that the delegates
 * picked by the app package name get its callbacks in order, interleaved with the Activity's own
 * lifecycle events. setUp clears the shared StartAct.events list and registers lifecycle callbacks
 * that append to it, so one ordered list holds both delegate hooks and platform callbacks. Further
 * tests check that the font scale is pinned to one and that a package lacking either delegate
 * makes creation fail.
 */
package com.common.common.act.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.common.age.option.StartAct;
import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseAgentActTest {
    /**
     * The same list object as StartAct.events, so delegate entries and the lifecycle entries added
     * below land in one ordered list.
     */
    private final List<String> events = StartAct.events;

    @Before
    public void setUp() {
        // The list is static and outlives each test; clearing it keeps earlier entries out of the
        // exact order check.
        events.clear();
        // Activity's own callbacks run these, so each entry is one run of an Activity super.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { events.add("created"); }
            @Override public void onActivityStarted(Activity a) { events.add("started"); }
            @Override public void onActivityResumed(Activity a) { events.add("resumed"); }
            @Override public void onActivityPaused(Activity a) { events.add("paused"); }
            @Override public void onActivityStopped(Activity a) { events.add("stopped"); }
            // Save-state calls add nothing, so the expected order holds only the create-to-destroy
            // transitions.
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { events.add("destroyed"); }
        });
    }

    @Test
    public void forwardsEveryCallbackToTheLoadedDelegateAndReachesEachState() {
        // setup() runs create, start, postCreate and resume, so the delegates are loaded and the
        // Activity is resumed before the checks.
        ActivityController<BaseAgentAct> controller = Robolectric.buildActivity(BaseAgentAct.class).setup();
        BaseAgentAct act = controller.get();
        // The dispatcher must hold the loaded StartAct, which points back to this Activity, and
        // UserAppHelper must hold it as the main Activity.
        assertTrue(ActDispatcher.getInstance().getAct() instanceof StartAct);
        assertSame(act, ActDispatcher.getInstance().getAct().getAct());
        assertSame(act, UserAppHelper.getInstance().getMainAct());

        // Back must be reported as handled; the value comes from FinishLockDelegate, passed
        // through by StartAct.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A down event at (1, 1) with zero times and meta state; only its arrival at the delegate
        // is checked.
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // RESULT_OK is -1, which is why the expected entry reads "result 7 -1".
        act.onActivityResult(7, Activity.RESULT_OK, new Intent());
        act.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        // StartAct does not log back presses, so this adds no entry; the check is only that it
        // leads to finishing.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // Driven by hand after the input calls, so paused, stopped and destroyed come last in the
        // list.
        controller.pause().stop().destroy();

        // afterLoad must precede beforeCreate, both must precede the Activity's created callback,
        // afterCreate must follow it, and all input entries sit between resumed and paused.
        assertEquals(Arrays.asList("afterLoad", "beforeCreate", "created", "afterCreate", "started",
                "resumed", "key", "touch", "result 7 -1", "permission 5", "paused", "stopped", "destroyed"), events);
    }

    @Test
    public void pinsTheFontScaleToOne() {
        // A scale of 2 makes a pinned scale of 1 distinguishable from the default.
        RuntimeEnvironment.setFontScale(2f);
        Resources res = Robolectric.buildActivity(BaseAgentAct.class).create().get().getResources();
        // With fontScale pinned at 1, scaledDensity equals density, so sp and dp come out the same
        // size.
        assertEquals(1f, res.getConfiguration().fontScale, 0f);
        assertEquals(res.getDisplayMetrics().density, res.getDisplayMetrics().scaledDensity, 0f);
    }

    @Test
    public void aMissingStartActOrGameActFailsWithThePlatformMessage() {
        // The application's LoadedApk holds the package name the delegates are looked up under; it
        // is changed in place and must be restored afterwards.
        Object apk = ReflectionHelpers.getField(RuntimeEnvironment.getApplication().getBaseContext(), "mPackageInfo");
        String pkg = ReflectionHelpers.getField(apk, "mPackageName");
        // "none" holds neither delegate, "solo" only a StartAct.
        for (String appPkg : new String[]{pkg + ".none", pkg + ".solo"}) {
            // Built before the rename, so only create() runs under the altered package.
            ActivityController<BaseAgentAct> controller = Robolectric.buildActivity(BaseAgentAct.class);
            ReflectionHelpers.setField(apk, "mPackageName", appPkg);
            try {
                // Reaching fail means create() found delegates where none, or no GameAct, exist.
                controller.create();
                fail(appPkg);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Walks to the innermost cause, because the message is checked on the root
                // exception rather than on any wrapper.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                // Both packages must give the same message, so a missing GameAct alone is enough
                // to stop creation.
                assertEquals("Act 页面模板加载异常，请联系平台开发", cause.getMessage());
            } finally {
                // Restored in finally so the next package in the loop, and later tests, start from
                // the real name.
                ReflectionHelpers.setField(apk, "mPackageName", pkg);
            }
        }
    }
}
