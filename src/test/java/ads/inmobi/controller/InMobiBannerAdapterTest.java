/*
 * Runs the InMobi banner controller through preload, load, show, click and release, with StandIn
 * setting fill and value for each test and a recording listener collecting callback names. The
 * controller is attached to its container before any preload, and each preload waits on a latch.
 */
package ads.inmobi.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;
import bidding.core.RecordingAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InMobiBannerAdapterTest {
    private final RecordingAdListener listener = new RecordingAdListener();
    private final BidConfig config = new BidConfig();
    private Activity activity;
    private FrameLayout container;
    private BidAdController banner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The app comes first and the placement second; the last test shows that only the second
        // field is parsed.
        config.adIdVals = "app,1234";
        banner = AdControllerFactory.create().createController(0, config, activity);
        banner.setAdListener(listener);
        banner.attachToView(container);
    }

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private void preload() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        banner.preload2(latch);
        // Fails instead of hanging if preload2 never counts the latch down within 5 seconds.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void bannerIsPricedLoadedShownClickedAndReleased() throws Exception {
        StandIn.set("inmobi", true, 0.35);
        preload();
        // A value of 0.35 comes back as a price of 35.0.
        assertEquals(35.0, banner.getPrice(), 1e-9);
        banner.loadAd(null);
        banner.show();
        // show places one slot view in the container, and the slot's first child is the clickable
        // ad.
        ViewGroup slot = (ViewGroup) container.getChildAt(0);
        slot.getChildAt(0).performClick();
        banner.release();
        assertEquals(Arrays.asList("request", "loaded", "show", "click"), listener.heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFailedFetchPricesZeroAndTheLoadFails() throws Exception {
        StandIn.set("inmobi", true, 0.5);
        preload();
        StandIn.set("inmobi", false, 0.5);
        // The second, unfilled fetch overwrites the first price with 0, and the next load fails.
        preload();
        assertEquals(0.0, banner.getPrice(), 0);
        banner.loadAd(null);
        assertEquals(Arrays.asList("request", "failed"), listener.heard);
    }

    @Test
    public void thePlacementIsTheSecondFieldAsANumber() throws Exception {
        StandIn.set("inmobi", true, 0.2);
        // The config is changed after the controller was built, so preload reads adIdVals each
        // time: placement 77 with value 0.2 gives 20.0, and placement 0 gives 0.
        config.adIdVals = "0,77";
        preload();
        assertEquals(20.0, banner.getPrice(), 1e-9);
        config.adIdVals = "77,0";
        preload();
        assertEquals(0.0, banner.getPrice(), 0);
        config.adIdVals = "77,abc";
        try {
            // A placement that is not a number throws NumberFormatException out of preload2
            // itself.
            banner.preload2(new CountDownLatch(1));
            throw new AssertionError("parsed a placement that is not a number");
        } catch (NumberFormatException expected) {
        }
    }
}
