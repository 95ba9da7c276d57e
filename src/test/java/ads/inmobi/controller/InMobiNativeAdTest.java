/*
 * Drives a native ad controller from AdControllerFactory through its whole life inside a
 * Robolectric activity, with RecordingAdListener collecting callback names in order. preload2
 * prices the ad and counts down the latch. loadAd and show then put a NativeAdView into the
 * container, and a click and release follow. setUp builds a fresh activity, container and
 * controller for every test, and attaches the listener and container before any ad call. tearDown
 * resets StandIn so one test's configuration does not leak into the next.
 */
package ads.inmobi.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;
import bidding.core.RecordingAdListener;

import com.jh.view.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InMobiNativeAdTest {
    private final RecordingAdListener listener = new RecordingAdListener();
    private final BidConfig config = new BidConfig();
    private FrameLayout container;
    private BidAdController ad;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The second comma-separated value reaches the rendered ad, which is why the first test
        // looks for the text "Placement 9".
        config.adIdVals = "app,9";
        ad = AdControllerFactory.create().createController(1, config, activity);
        ad.setAdListener(listener);
        ad.attachToView(container);
    }

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void nativeIsPricedRenderedShownClickedAndReleased() {
        StandIn.set("inmobi", true, 0.5);
        CountDownLatch latch = new CountDownLatch(1);
        ad.preload2(latch);
        // preload2 finishes within the call: the latch is already zero when it returns, so the
        // test never waits on it.
        assertEquals(0, latch.getCount());
        // StandIn was given 0.5 and the controller reports 50.0, one hundred times that value.
        assertEquals(50.0, ad.getPrice(), 1e-9);
        ad.loadAd(null);
        ad.show();
        // show added the native view as the container's first child, so index 0 is the ad.
        NativeAdView view = (NativeAdView) container.getChildAt(0);
        assertTrue(hasText(view, "Placement 9"));
        assertTrue(hasText(view, "Learn more"));
        view.performClick();
        ad.release();
        // release removes the ad's view from the container.
        assertEquals(0, container.getChildCount());
        // After release the controller has no ad left, so a second loadAd ends in "request" then
        // "failed", as the last two recorded names show.
        ad.loadAd(null);
        assertEquals(Arrays.asList("request", "loaded", "show", "click", "request", "failed"), listener.heard);
    }

    @Test
    public void aFailedLoadPricesZeroAndLoadAdFails() {
        StandIn.set("inmobi", false, 0.5);
        CountDownLatch latch = new CountDownLatch(1);
        ad.preload2(latch);
        assertEquals(0, latch.getCount());
        // A failed load prices the ad at exactly zero, and the later show adds no view.
        assertEquals(0.0, ad.getPrice(), 0);
        ad.loadAd(null);
        ad.show();
        assertEquals(Arrays.asList("request", "failed"), listener.heard);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Walks the view tree depth-first and returns true at the first TextView whose text equals the
     * string exactly; contentEquals compares against the CharSequence without converting it.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
