/*
 * Tests the Vungle controllers made by AdControllerFactory. Each gets a BidConfig with platform 7
 * and the ad ids "app1,placement1", plus a java.lang.reflect.Proxy listener that records the name
 * of every AdEventListener method called. Bids are RemoteBids built from JSON whose adm is the
 * markup. Vungle.PLAYED records each (placement, markup) pair played, and it is cleared after
 * every test along with StandIn.
 */
package vungle.bidding.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.biddingkit.gen.VungleAdFormat;
import com.facebook.biddingkit.gen.Bid;
import com.vungle.warren.Vungle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import remote.bidding.RemoteBid;
import remote.bidding.RemoteBidder;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VungleControllersTest {
    private Activity activity;
    /**
     * Method names in call order, for example onAdRequest then onAdLoaded for a plain load.
     */
    private final List<String> events = new ArrayList<>();
    private RemoteBid bid;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rebuilt before each test, so a test that changes StandIn settings still starts from a
        // fresh markup-1 bid.
        bid = bid("markup-1");
    }

    private static RemoteBid bid(String markup) throws Exception {
        return new RemoteBid(new RemoteBidder.Builder(), new JSONObject(
                "{\"platId\":7,\"seatBid\":[{\"bid\":[{\"adzTag\":\"7\",\"price\":1.5,\"adm\":\"" + markup + "\"}]}]}")) {
        };
    }

    @After
    public void tearDown() {
        StandIn.reset();
        Vungle.PLAYED.clear();
    }

    private BidAdController create(VungleAdFormat format) {
        BidConfig config = new BidConfig();
        config.platformId = 7;
        // Expected to split into an app id and a placement id; placement1 is the key Vungle.PLAYED
        // later shows.
        config.adIdVals = "app1,placement1";
        BidAdController controller = AdControllerFactory.create().createController(format, config, activity);
        // Every listener call is recorded by method name, whatever the method, so the lists below
        // pin both which events fire and their order.
        controller.setAdListener((AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdEventListener.class}, (proxy, method, args) -> events.add(method.getName())));
        return controller;
    }

    @Test
    public void factoryPicksControllerByFormat() {
        assertSame(BannerController.class, create(VungleAdFormat.BANNER).getClass());
        assertSame(InterstitialController.class, create(VungleAdFormat.INTERSTITIAL).getClass());
        assertSame(RewardedVideoController.class, create(VungleAdFormat.REWARDED_VIDEO).getClass());
        assertSame(SplashController.class, create(VungleAdFormat.SPLASH).getClass());
    }

    @Test
    public void bannerLoadsShowsReportsAndIsRemoved() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BidAdController banner = create(VungleAdFormat.BANNER);
        banner.loadAd(bid);
        // Here the banner is loaded before it is attached, the reverse of the Facebook banner
        // tests. show must then add exactly one child to container.
        banner.attachToView(container);
        banner.show();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);
        // Played with placement1 from adIdVals and the bid's adm as markup.
        assertEquals(new AbstractMap.SimpleImmutableEntry<>("placement1", "markup-1"), Vungle.PLAYED.get(0));

        banner.release();
        // release must take the banner view out of container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fullScreenAdsPlayTheBidAndReportToTheListener() {
        for (VungleAdFormat format : new VungleAdFormat[]{VungleAdFormat.INTERSTITIAL, VungleAdFormat.REWARDED_VIDEO, VungleAdFormat.SPLASH}) {
            // events and PLAYED are shared across iterations, so both are cleared per format. The
            // whole sequence, up to onAdClosed, happens within show.
            events.clear();
            Vungle.PLAYED.clear();
            BidAdController controller = create(format);
            controller.loadAd(bid);
            controller.show();
            List<String> expected = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow"));
            if (format == VungleAdFormat.REWARDED_VIDEO) {
                // Only the rewarded video adds completed and rewarded, and both come before
                // closed.
                expected.addAll(Arrays.asList("onAdCompleted", "onAdRewarded"));
            }
            expected.add("onAdClosed");
            assertEquals(format.name(), expected, events);
            assertEquals(new AbstractMap.SimpleImmutableEntry<>("placement1", "markup-1"), Vungle.PLAYED.get(0));
        }
    }

    @Test
    public void loadFetchesTheAdOfABidNotYetLoaded() throws Exception {
        for (VungleAdFormat format : VungleAdFormat.values()) {
            events.clear();
            // Every format, BANNER included, loads a bid with new markup with just onAdRequest
            // then onAdLoaded.
            create(format).loadAd(bid("fresh-" + format));
            assertEquals(format.name(), Arrays.asList("onAdRequest", "onAdLoaded"), events);
        }
    }

    @Test
    public void payloadIsTakenOnlyFromARemoteBid() {
        BidAdController controller = create(VungleAdFormat.INTERSTITIAL);
        controller.loadAd(bid);
        // A Bid that is not a RemoteBid, whose proxy answers every call with "other-markup".
        // PLAYED then shows placement1 with a null markup: neither this markup nor markup-1 from
        // the first load is kept.
        controller.loadAd((Bid) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Bid.class}, (proxy, method, args) -> "other-markup"));
        controller.show();
        assertEquals("placement1", Vungle.PLAYED.get(0).getKey());
        assertNull(Vungle.PLAYED.get(0).getValue());
    }

    @Test
    public void noFillFailsTheLoadAndALostAdFailsTheShow() {
        for (VungleAdFormat format : new VungleAdFormat[]{VungleAdFormat.SPLASH, VungleAdFormat.INTERSTITIAL, VungleAdFormat.REWARDED_VIDEO}) {
            events.clear();
            StandIn.reset();
            BidAdController ad = create(format);
            ad.loadAd(bid);
            // The load succeeded under reset settings; the vungle setting changes only before
            // show, so show must report onAdShowFailed.
            StandIn.set("vungle", false, 0);
            ad.show();
            assertEquals(format.name(), Arrays.asList("onAdRequest", "onAdLoaded", "onAdShowFailed"), events);
        }

        // StandIn still holds the vungle setting from the last iteration above, so every load here
        // is expected to fail.
        for (VungleAdFormat format : VungleAdFormat.values()) {
            events.clear();
            create(format).loadAd(bid);
            assertEquals(format.name(), Arrays.asList("onAdRequest", "onAdLoadFailed"), events);
        }
    }
}
