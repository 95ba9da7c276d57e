/*
 * Sends one combined request through BksBidder to a StandInServer started with price 2.5. The
 * server's URL is put in the application's metadata under "url_adsbidding", and bidder takes its
 * host from DeviceInfo's BKS root URL. The first test reads the recorded JSON request for each
 * entry and checks that the reply becomes one BksBid per bidder. The later tests cover a failing
 * or empty reply, and reply entries that the builder cannot match or that lack rendering data.
 */
package app.bidding.bks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.device.info.DeviceInfo;
import bidding.ironsource.IronSourceBidder;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.gen.IronSourceAdFormat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BksBidderTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(2.5);
        Bundle metaData = new Bundle();
        metaData.putString("url_adsbidding", server.url());
        // The metadata is set before any bidder is built, because bidder reads the host when it is
        // called.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the auction does: Facebook (rank 737, floor 0.002) and IronSource (tag 41, floor 0.003). */
    private BksBidder bidder() {
        // The Facebook entry carries its floor as the ad tag and IronSource carries its floor as
        // the payload. The rank and the tag later name the entries in the request and the reply.
        List<Bidder> bidders = Arrays.asList(
                new app.ads.bidding.facebook.FacebookBidder.Builder("111", "111_222",
                        FacebookAdBidFormat.INTERSTITIAL, "fb-token").setRank(737).setAdTag("0.002").build(),
                new IronSourceBidder.IronSourceBidderBuilder("is-key", "12", IronSourceAdFormat.REWARDED_VIDEO,
                        "is-token").setAdzTag(41).setPayload("0.003").build());
        return (BksBidder) new BksBidder.Builder().setHost(DeviceInfo.getInstance().getBidBksRootUrl())
                .setBidders(bidders).build();
    }

    @Test
    public void requestCarriesBothEntriesAndReplyBecomesBksBids() throws Exception {
        List<BksBid> bids = bidder().requestBids("request-1").getBids();

        // bidder_data is keyed by entry name: the Facebook entry includes its rank as
        // "facebook_737", while the IronSource one is just "ironsource".
        JSONObject data = new JSONObject(server.recorded(StandInServer.BKS).get(0)).getJSONObject("bidder_data");
        JSONObject facebook = data.getJSONObject("facebook_737");
        assertEquals("request-1", facebook.getString("id"));
        assertEquals("fb-token", facebook.getJSONObject("user").getString("buyeruid"));
        assertEquals("111_222", facebook.getJSONArray("imp").getJSONObject(0).getString("tagid"));
        JSONObject ironSource = data.getJSONObject("ironsource");
        assertEquals("41", ironSource.getString("adzTag"));
        assertEquals("is-token", ironSource.getJSONObject("app").getJSONObject("ext").getString("token"));

        assertEquals(2, bids.size());
        // The order of the returned bids is not fixed, so the Facebook bid is picked out by its
        // platform id 737.
        BksBid fb = bids.get(0).getPlatId() == 737 ? bids.get(0) : bids.get(1);
        BksBid is = bids.get(0) == fb ? bids.get(1) : bids.get(0);
        assertEquals("FACEBOOK_BIDDER", fb.getBidderName());
        // The server's 2.5 becomes 250, one hundred times over, and clears the Facebook floor
        // 0.002.
        assertEquals(250, fb.getPrice(), 1e-9);
        assertEquals("111_222", fb.getPlacementId());
        // The payload ends with the entry name so the bid can be matched back to its request
        // entry.
        assertTrue(fb.getPayload().endsWith(":facebook_737"));
        assertTrue(fb.isHigherFloorPrice());
        assertEquals("IRONSOURCE_BIDDER", is.getBidderName());
        assertEquals(41, is.getPlatId());
        assertEquals("12", is.getPlacementId());
        assertFalse(is.isHigherFloorPrice());
    }

    @Test
    public void failedOrEmptyReplyGivesNoBids() {
        // A handler that throws makes the request fail, yet requestBids still returns a result
        // with no bids and the exception does not reach the caller.
        server.handle(StandInServer.BKS, (query, body) -> {
            throw new IllegalStateException("server down");
        });
        assertTrue(bidder().requestBids("request-1").getBids().isEmpty());
        // A null reply is treated like a failure and also yields no bids.
        server.handle(StandInServer.BKS, (query, body) -> null);
        assertTrue(bidder().requestBids("request-2").getBids().isEmpty());
    }

    @Test
    public void unknownNameOrMissingRenderingDataIsNoUsableBid() throws Exception {
        BksBidder.Builder builder = new BksBidder.Builder();
        // Floors are looked up by the entry's adzTag, so "737" here is the key each reply entry
        // below is checked against.
        builder.getFloorPrices().put("737", "0.001");
        BksBid unknown = new BksBid(builder, new JSONObject(
                "{name:'admob_3',adzTag:'737',price:2,sdk_rendering_data:{bid_payload:'p'}}"));
        // An entry whose name the builder does not recognise yields an empty name, a price of zero
        // and an empty payload, even though it has rendering data.
        assertEquals("", unknown.getBidderName());
        assertEquals(0, unknown.getPrice(), 0);
        assertEquals("", unknown.getPayload());

        // Without sdk_rendering_data the name and price are still read (2 becomes 200), but the
        // bid is not marked above the floor.
        BksBid noRendering = new BksBid(builder, new JSONObject("{name:'facebook_737',adzTag:'737',price:2}"));
        assertEquals("FACEBOOK_BIDDER", noRendering.getBidderName());
        assertEquals(200, noRendering.getPrice(), 1e-9);
        assertFalse(noRendering.isHigherFloorPrice());
    }
}
