/*
 * Checks that VungleBidder, once configured and prepared, bids through a RemoteBidder server with
 * a Vungle bid token and plays the winning payload on its configured placement. prepareAuction
 * runs its callback only when an ad is ready, which StandIn controls. Vungle.PLAYED is a static
 * record of played placements and payloads, cleared before and after each test.
 */
package bidding.platform.adapter.networks.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import bidding.core.RecordingAdListener;
import remote.bidding.RemoteBid;
import remote.bidding.RemoteBidder;

import com.vungle.warren.Vungle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VungleBidderTest {
    private StandInServer server;
    private Activity activity;

    /** Lets the test reach the controller the adapter set up, as the auction's owner does. */
    static class Adapter extends VungleBidder {
        Adapter(Context ctx) {
            super(ctx);
        }

        bidding.core.BidAdController controller() {
            return mCurrentAdController;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(2.5);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Vungle.PLAYED.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        StandIn.reset();
        Vungle.PLAYED.clear();
    }

    private Adapter adapter(String placement) {
        BidConfig config = new BidConfig();
        config.platformId = 7;
        config.adzType = 1;
        // The app id comes first and the placement second; the placement is both the source of the
        // token and where the ad plays.
        config.adIdVals = "vungle-app," + placement;
        config.floorPrice = "0.002";
        BaseAdzConfig zone = new BaseAdzConfig();
        zone.adzCode = "zone-7";
        Adapter adapter = new Adapter(activity);
        adapter.setConfig(zone, config);
        return adapter;
    }

    @Test
    public void preparedAdapterBidsWithItsTokenAndShowsTheWonPayload() throws Exception {
        Adapter adapter = adapter("placement-1");
        boolean[] prepared = {false};
        // When an ad is ready, the callback runs before prepareAuction returns.
        adapter.prepareAuction(() -> prepared[0] = true);
        assertTrue(prepared[0]);

        RemoteBidder bidder = (RemoteBidder) new RemoteBidder.Builder().setBaseUrl(server.url())
                .setBidders(Collections.singletonList(adapter.createAuctionBidder())).build();
        RemoteBid bid = bidder.requestBids("key-1").getBids().get(0);

        // The recorded S2S request carries the zone code as zkey, the ad type, and an impression
        // list keyed by platform id 7.
        JSONObject request = new JSONObject(server.recorded(StandInServer.S2S).get(0));
        assertEquals("zone-7", request.getString("zkey"));
        assertEquals(1, request.getInt("adzType"));
        // The token sent must equal what Vungle itself returns for the same placement.
        assertEquals(Vungle.getAvailableBidTokens(activity, "placement-1", 0),
                request.getJSONObject("impList").getJSONArray("7").getJSONObject(0).getString("token"));
        assertEquals("VUNGLE_BIDDER", bid.getBidderName());
        // The server's 2.5 comes back as a price of 250.
        assertEquals(250, bid.getPrice(), 1e-9);
        assertTrue(bid.isHigherFloorPrice());

        RecordingAdListener listener = new RecordingAdListener();
        adapter.controller().setAdListener(listener);
        // The won bid is loaded into the controller that setConfig set up, then shown through the
        // adapter.
        adapter.controller().loadAd(bid);
        adapter.showAd();
        // The main looper is idled so any posted playback work has run before PLAYED is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("placement-1", Vungle.PLAYED.get(0).getKey());
        // The bid's payload is what gets played, paired with the placement.
        assertEquals(bid.getPayload(), Vungle.PLAYED.get(0).getValue());
        assertTrue(listener.heard.contains("show"));
    }

    @Test
    public void withoutACachedAdThePrepareWaits() {
        // With no ad ready, the callback is held back and does not run within the test.
        StandIn.set("vungle", false, 0);
        boolean[] prepared = {false};
        adapter("placement-2").prepareAuction(() -> prepared[0] = true);
        assertFalse(prepared[0]);
    }
}
