/*
 * Drives a ViewExposureTracker on a 100 by 100 view inside a Robolectric activity and records each
 * boolean its threshold listener reports. The expected list pins the order in which layout
 * changes, window focus changes and release turn into exposure reports.
 */
package com.pubmatic.sdk.webrendering.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewExposureTrackerTest {

    @Test
    public void reportsExposureAgainstThresholdWithFocusUntilReleased() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        View view = new View(activity);
        List<Boolean> heard = new ArrayList<>();
        ViewExposureTracker tracker = new ViewExposureTracker(view);
        tracker.setExposureThreshold(50f);
        tracker.setObserveOnAttach(true);
        tracker.setOnExposureChangeWithThresholdListener(heard::add);
        FrameLayout root = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        root.addView(view, params);
        activity.setContentView(root);
        controller.windowFocusChanged(true);

        // A margin of -60 leaves 40 of the 100 px visible, under the 50 threshold, so this change
        // is expected to report false.
        params.leftMargin = -60; // 40% left on screen
        view.requestLayout();
        // Idling the main looper runs the pending layout pass, so the tracker sees this margin
        // before the next one replaces it.
        shadowOf(Looper.getMainLooper()).idle();
        // At -40, 60 px stay visible, which is over 50, so exposure is expected to flip back to
        // true.
        params.leftMargin = -40;
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        // Release comes before the last focus loss, so that loss must add nothing to heard.
        tracker.release();
        controller.windowFocusChanged(false);
        // Trace: true when focus first arrives with the view fully visible, false at 40%, true at
        // 60%, then false and true for the focus loss and regain; nothing is added after release.
        assertEquals(Arrays.asList(true, false, true, false, true), heard);
    }
}
