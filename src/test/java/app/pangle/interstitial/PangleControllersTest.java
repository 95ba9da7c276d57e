/*
 * Checks that ControllerFactory maps ad types to the Pangle banner, interstitial, splash and
 * reward controllers, and drives each controller through preload, load, show and bid notice. Every
 * test builds its controllers through create. create listens with a dynamic proxy that appends the
 * name of each AdEventListener method called to the shared events list, so event order can be
 * compared as strings. StandIn.set in setUp decides whether loads fill. Notices the controllers
 * send land in the static PAGBaseAd.BID_NOTICES list, which tearDown empties so one test's notices
 * never reach the next.
 */
package app.pangle.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PangleControllersTest {
    private Activity activity;
    /**
     * Filled by the proxy listener from create; tests that loop over ad types clear it at the
     * start of each pass.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With fill on and 0.5 set, every filled controller in these tests reports a price of
        // 50.0.
        StandIn.set("pangle", true, 0.5);
    }

    @After
    public void tearDown() {
        // Both the StandIn settings and the bid-notice list are static, so each is reset here to
        // keep the tests independent of each other.
        StandIn.reset();
        PAGBaseAd.BID_NOTICES.clear();
    }

    private BidAdController create(int adzType) {
        BidConfig config = new BidConfig();
        config.platformId = 737;
        config.adIdVals = "app1,unit1";
        BidAdController controller = ControllerFactory.getInstance().createController(adzType, config, activity);
        // The handler ignores the call's arguments, so every callback, onAdRewarded included, is
        // logged by method name only.
        controller.setAdListener((AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdEventListener.class}, (proxy, method, args) -> events.add(method.getName())));
        return controller;
    }

    /** Runs preload2 and loadAd as the auction does and checks the latch was released. */
    private BidAdController preloadAndLoad(int adzType) {
        BidAdController controller = create(adzType);
        CountDownLatch latch = new CountDownLatch(1);
        controller.preload2(latch);
        // A count of zero at this point shows the latch was already released by the time preload2
        // returned.
        assertEquals(0, latch.getCount());
        // loadAd is passed null, and the outcome still follows the StandIn fill setting.
        controller.loadAd(null);
        return controller;
    }

    @Test
    public void factoryPicksControllerByAdzType() {
        assertSame(PangleBannerController.class, create(0).getClass());
        assertSame(PangleInterstitialController.class, create(1).getClass());
        assertSame(PangleSplashController.class, create(2).getClass());
        assertSame(PangleRewardController.class, create(4).getClass());
        // Type 3 has no Pangle controller. The AssertionError is not the caught type, so it fails
        // the test if create ever returns.
        try {
            create(3);
            throw new AssertionError("type 3 must throw");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void bannerBidsShowsReportsAndIsRemoved() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BidAdController banner = preloadAndLoad(0);
        assertEquals(50.0, banner.getPrice(), 1e-9);
        banner.attachToView(container);
        // show adds exactly one child view to the container, and clicking that child is what
        // produces onAdClick.
        banner.show();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);

        // A loss at 30 is recorded as one notice with win false and auctionPrice 30.
        banner.sendBidResult(false, 30, 1, null);
        PAGBaseAd.BidNotice notice = PAGBaseAd.BID_NOTICES.get(0);
        assertTrue(!notice.win && notice.auctionPrice == 30);

        // release detaches the banner view, leaving the container empty.
        banner.release();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fullScreenAdsBidShowAndClose() {
        for (int type : new int[]{1, 2, 4}) {
            events.clear();
            BidAdController controller = preloadAndLoad(type);
            assertEquals(50.0, controller.getPrice(), 1e-9);
            // show runs the whole full-screen lifecycle at once, so the close event is already
            // recorded when it returns.
            controller.show();
            List<String> expected = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow"));
            // Only the reward type (4) reports completion and the reward, and both come before the
            // close.
            if (type == 4) {
                expected.addAll(Arrays.asList("onAdCompleted", "onAdRewarded"));
            }
            expected.add("onAdClosed");
            assertEquals("type " + type, expected, events);
        }
    }

    @Test
    public void winIsSentToTheLoadedAd() {
        BidAdController inter = preloadAndLoad(1);
        // Exactly one win notice shows that the result reaches the ad loaded by preloadAndLoad.
        inter.sendBidResult(true, 80, 0, null);
        assertEquals(1, PAGBaseAd.BID_NOTICES.size());
        assertTrue(PAGBaseAd.BID_NOTICES.get(0).win);
    }

    @Test
    public void noFillGivesNoPriceFailedLoadAndNoNotice() {
        // With fill off, every type fails its load and reports a price of 0.
        StandIn.set("pangle", false, 0.5);
        for (int type : new int[]{0, 1, 2, 4}) {
            events.clear();
            BidAdController controller = preloadAndLoad(type);
            assertEquals(0.0, controller.getPrice(), 0);
            assertEquals("type " + type, Arrays.asList("onAdRequest", "onAdLoadFailed"), events);
            // Sending a result after a failed load must add no notice; this is checked once, after
            // the loop.
            controller.sendBidResult(false, 10, 1, null);
        }
        assertTrue(PAGBaseAd.BID_NOTICES.isEmpty());
    }
}
