/*
 * Drives each Max controller in the order the bidding uses it: create from the factory, preload
 * with a latch, load, attach to a container, show and release, all inside a Robolectric activity.
 * StandIn.set before each test decides fill and value, and StandIn.reset runs after each test.
 * Every listener callback is appended as a word to one shared list, so the assertions check both
 * which callbacks came and in what order.
 */
package RFD.ads.it.controller;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.RelativeLayout;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;

import com.common.age.option.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MaxControllersTest {
    private Activity activity;
    private RelativeLayout container;
    private AdPlatConfig plat;
    /**
     * This list is shared by every controller a test creates, and the loops clear it before each
     * slot so that one slot's callbacks don't count for the next.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        // With fill on and value 0.0025, the assertions expect a price of 250 and the platform id
        // rewritten to 859 or 145.
        StandIn.set("max", true, 0.0025);
    }

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** As the bidding does: create for the slot, preload (the latch must be released), load, attach. */
    private BidAdController load(int adFormat, int platformId) {
        BidConfig config = new BidConfig();
        config.platformId = platformId;
        config.adIdVals = "unit-" + adFormat + ",unit-other";
        plat = new AdPlatConfig();
        // The id starts at 146 so a test can tell whether the controller overwrote it: a filled
        // load changes it, and a failed one leaves 146.
        plat.platId = 146;
        BidAdController controller = AdControllerFactory.create().createAdapter(adFormat, config, plat, activity);
        controller.setAdListener(new Recorder());
        CountDownLatch latch = new CountDownLatch(1);
        controller.preload2(latch);
        // preload2 must count the latch down before it returns, with or without fill, so a caller
        // waiting on it is never left blocked.
        assertEquals(0, latch.getCount());
        controller.loadAd(null);
        controller.attachToView(container);
        return controller;
    }

    private void assertFullScreen(int adFormat, String... shown) {
        events.clear();
        BidAdController controller = load(adFormat, 859);
        assertEquals(250, controller.getPrice(), 1e-6);
        assertEquals(859, plat.platId);
        controller.show();
        List<String> expected = new ArrayList<>(asList("request", "loaded"));
        expected.addAll(asList(shown));
        assertEquals(expected, events);
    }

    @Test
    public void fullScreenAdsLoadShowAndClose() {
        assertFullScreen(1, "show", "close");
        // The rewarded format adds completed and rewarded between show and close.
        assertFullScreen(4, "show", "completed", "rewarded", "close");
        assertFullScreen(2, "show", "close");
    }

    @Test
    public void appOpenReleaseDropsTheAd() {
        BidAdController controller = load(2, 859);
        // After release, the events expect the next loadAd of the app-open controller to report
        // failed even though fill is still on.
        controller.release();
        controller.loadAd(null);
        assertEquals(asList("request", "loaded", "request", "failed"), events);
    }

    @Test
    public void bannerIsShownClickedAndRemoved() {
        BidAdController controller = load(0, 859);
        assertEquals(250, controller.getPrice(), 1e-6);
        assertEquals(859, plat.platId);
        controller.show();
        // show adds exactly one view to the container, and release later removes it.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isShown());
        container.getChildAt(0).performClick();
        assertEquals(asList("request", "loaded", "show", "click"), events);
        controller.release();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeBannerIsRenderedWithItsCallToAction() {
        // Id 14501 is reported back as platform 145, not as the id that was passed in.
        BidAdController controller = load(0, 14501);
        assertEquals(250, controller.getPrice(), 1e-6);
        assertEquals(145, plat.platId);
        controller.show();
        Button action = container.findViewById(R.id.tpl_action);
        assertEquals("Learn more", action.getText().toString());
        assertTrue(action.isShown());
        action.performClick();
        assertEquals(asList("request", "loaded", "show", "click"), events);
        controller.release();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noFillReleasesTheLatchAndReportsFailure() {
        StandIn.set("max", false, 0.0025);
        // Each pair is a format and then a platform id, covering banner, native banner,
        // interstitial, rewarded and app open.
        int[][] slots = {{0, 859}, {0, 145}, {1, 859}, {4, 859}, {2, 859}};
        for (int[] slot : slots) {
            events.clear();
            BidAdController controller = load(slot[0], slot[1]);
            // Without fill, the price is 0, the platform id stays 146, show adds no event and no
            // view is attached.
            assertEquals(0, controller.getPrice(), 0);
            assertEquals(146, plat.platId);
            controller.show();
            assertEquals(asList("request", "failed"), events);
            assertEquals(0, container.getChildCount());
        }
    }

    /**
     * Also records callbacks that no test expects, such as auction or showFailed, so an unexpected
     * call breaks the list equality.
     */
    private class Recorder implements AdEventListener {
        public void onAdRequest() { events.add("request"); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdLoadFailed() { events.add("failed"); }
        public void onAdBidAuction() { events.add("auction"); }
        public void onAdBidPrice(int price) { events.add("price"); }
        public void onAdShow() { events.add("show"); }
        public void onAdShowFailed(String reason) { events.add("showFailed"); }
        public void onAdCompleted() { events.add("completed"); }
        public void onAdRewarded(String token) { events.add("rewarded"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("close"); }
    }
}
