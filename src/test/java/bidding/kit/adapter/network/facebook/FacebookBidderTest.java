/*
 * Checks two things about FacebookBidder. First, setConfig picks a controller by ad type and
 * fetches a Facebook bidder token. Second, the auction bidder it creates sends that token to a BKS
 * bid server and gets back a bid. The Adapter subclass exposes the protected controller and
 * readiness flag, and the adapter helper waits for the token before the bidder is used.
 * StandInServer answers bids at a price of 2.5 and keeps each request body, and AdManager's shared
 * fbBannerRota flag controls whether a banner bidder is offered at all.
 */
package bidding.kit.adapter.network.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import adcore.config.manager.AdManager;
import app.bidding.bks.BksBid;
import app.bidding.bks.BksBidder;
import bidding.core.BidAdController;
import facebook.bidding.ads.FacebookInterstitialAd;
import facebook.bidding.ads.FacebookNativeBannerAd;

import com.facebook.ads.BidderTokenProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookBidderTest {
    private StandInServer server;
    private Activity activity;

    /** Lets the test see the adapter's state, as the auction's owner does. */
    static class Adapter extends FacebookBidder {
        Adapter(Context ctx) {
            super(ctx);
        }

        BidAdController controller() {
            return mCurrentAdController;
        }

        boolean ready() {
            return isCheck;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(2.5);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // fbBannerRota lives on the shared AdManager instance, so the test that clears it is
        // undone here.
        AdManager.getInstance().fbBannerRota = true;
    }

    private Adapter adapter(int adzType, int platformId) throws InterruptedException {
        BidConfig config = new BidConfig();
        config.platformId = platformId;
        config.adzType = adzType;
        // The first value is the placement id; its part before the underscore, 111, is sent as the
        // publisher id.
        config.adIdVals = "111_222,unused";
        // The server's 2.5 bid is expected to clear this floor.
        config.floorPrice = "0.002";
        BaseAdzConfig zone = new BaseAdzConfig();
        zone.adzCode = "zone-fb";
        Adapter adapter = new Adapter(activity);
        adapter.setConfig(zone, config);
        // The bidder token comes from a background task that hands it over on the main thread.
        for (int i = 0; i < 150 && !adapter.ready(); i++) {
            // Each pass sleeps 20 ms, for up to 150 passes (about three seconds), then idles the
            // main looper so the posted token handoff can run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }

    @Test
    public void setConfigFetchesTokenAndControllerAndTheBidderBidsThroughBks() throws Exception {
        Adapter adapter = adapter(1, 737);
        assertTrue(adapter.ready());
        assertTrue(adapter.controller() instanceof FacebookInterstitialAd);

        BksBidder bks = (BksBidder) new BksBidder.Builder().setHost(server.url())
                .setBidders(Collections.singletonList(adapter.createAuctionBidder())).build();
        // requestBids sends one request to the server, and the single bid comes back first in the
        // list.
        BksBid bid = bks.requestBids("request-1").getBids().get(0);

        // The request groups bidder data under facebook_ plus the platform id, here facebook_737.
        JSONObject entry = new JSONObject(server.recorded(StandInServer.BKS).get(0))
                .getJSONObject("bidder_data").getJSONObject("facebook_737");
        assertEquals(BidderTokenProvider.getBidderToken(activity), entry.getJSONObject("user").getString("buyeruid"));
        assertEquals("111", entry.getJSONObject("app").getJSONObject("publisher").getString("id"));
        assertEquals("FACEBOOK_BIDDER", bid.getBidderName());
        assertEquals("111_222", bid.getPlacementId());
        assertTrue(bid.isHigherFloorPrice());
    }

    @Test
    public void noBannerBidderOnceBannerRotaIsOff() throws Exception {
        // Ad type 0 yields the native banner controller.
        Adapter banner = adapter(0, 85401);
        assertTrue(banner.controller() instanceof FacebookNativeBannerAd);
        assertNotNull(banner.createAuctionBidder());
        AdManager.getInstance().fbBannerRota = false;
        // With banner rotation off, the banner adapter offers no auction bidder, while an
        // interstitial adapter still does.
        assertNull(banner.createAuctionBidder());
        assertNotNull(adapter(1, 737).createAuctionBidder());
    }
}
