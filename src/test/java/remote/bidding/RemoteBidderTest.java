/*
 * Tests RemoteBidder against a StandInServer whose URL goes into the app's url_adsbidding
 * meta-data. One request carries a Vungle and a Smaato impression, and the JSON reply becomes
 * RemoteBids. notifyWinner then sends win and loss notices, at most once per key. Each test reads
 * what the server recorded per endpoint (S2S, WIN, LOSS) to check the request JSON and the notice
 * URLs. The default Locale is saved and restored, because one test switches to GERMANY to check
 * how prices are written into the URLs.
 */
package remote.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import ads.bidding.kit.waterfall.WinnerEntry;
import app.device.info.DeviceInfo;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.facebook.biddingkit.gen.VungleAdFormat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteBidderTest {
    private StandInServer server;
    /**
     * Captured when the test object is built, so tearDown can undo the Locale.GERMANY set by the
     * notice test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(2.5);
        // The meta-data is put on the application info before any bidder is built; bidder() takes
        // its base URL from DeviceInfo.
        Bundle metaData = new Bundle();
        metaData.putString("url_adsbidding", server.url());
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    /** As the auction does: the Vungle (floor 0.002) and Smaato (floor 0.003) bidders, one request. */
    private RemoteBidder bidder() {
        // Tag indices 7 and 886 are what the request keys and notice URLs are checked by. The
        // payloads 0.002 and 0.003 come back as Vungle's floor of 200 and as 3.00 in Smaato's loss
        // notice.
        List<Bidder> bidders = Arrays.asList(
                new ads.bid.vungle.VungleBidder.VungleBidRequestBuilder("vungle-app", "vungle-placement",
                        VungleAdFormat.REWARDED_VIDEO).setTagIndex(7).setPayload("0.002")
                        .setToken("vungle-token").setAdzType(2).setZkey("zone-1").build(),
                new ads.bid.smaato.SmaatoBidder.SmaatoBidRequestBuilder("smaato-pub", "smaato-space",
                        SmaatoAdFormat.BANNER).setTagIndex(886).setPayload("0.003").build());
        return (RemoteBidder) new RemoteBidder.Builder()
                .setBaseUrl(DeviceInfo.getInstance().getBidS2SRootUrl())
                .setAppKey("app-key").setBidders(bidders).build();
    }

    /**
     * A minimal WinnerEntry: notifyWinner is given only a name and a price.
     */
    private static WinnerEntry winner(String name, double price) {
        return new WinnerEntry() {
            public String getEntryName() {
                return name;
            }

            public double getPrice() {
                return price;
            }
        };
    }

    @Test
    public void requestCarriesBothImpressionsAndReplyBecomesRemoteBids() throws Exception {
        BidResult result = bidder().requestBids("key-1");

        JSONObject request = new JSONObject(server.recorded(StandInServer.S2S).get(0));
        // Vungle's impression sits under its tag index 7, but Smaato's sits under 31 although its
        // tag index is 886.
        JSONObject vungleImp = request.getJSONObject("impList").getJSONArray("7").getJSONObject(0);
        assertEquals("vungle-placement", vungleImp.getString("tagId"));
        assertEquals("vungle-token", vungleImp.getString("token"));
        assertEquals("smaato-space", request.getJSONObject("impList").getJSONArray("31")
                .getJSONObject(0).getString("tagId"));
        // The app id is keyed by the same 7 as the Vungle impression.
        assertEquals("vungle-app", request.getJSONObject("app").getJSONObject("appId").getString("7"));

        List<RemoteBid> bids = result.getBids();
        assertEquals(2, bids.size());
        // The test does not fix the reply order, so the two bids are told apart by platId 7.
        RemoteBid vungle = bids.get(0).getPlatId() == 7 ? bids.get(0) : bids.get(1);
        RemoteBid smaato = bids.get(0) == vungle ? bids.get(1) : bids.get(0);
        assertEquals("VUNGLE_BIDDER", vungle.getBidderName());
        // Vungle's price of 250 is over its floor of 200, so isHigherFloorPrice is true; Smaato's
        // flag is expected false.
        assertEquals(250, vungle.getPrice(), 1e-9);
        assertEquals(200, vungle.getFloorPrice(), 1e-9);
        assertTrue(vungle.isHigherFloorPrice());
        // Vungle's payload ends with its placement and it has no media bean.
        assertTrue(vungle.getPayload().endsWith(":vungle-placement"));
        assertEquals(null, vungle.getMediaBean());

        assertEquals("SMAATO_BIDDER", smaato.getBidderName());
        assertEquals(886, smaato.getPlatId());
        assertFalse(smaato.isHigherFloorPrice());
        // Smaato carries its ad in the media bean instead: an HTML creative with one impression
        // tracker and one click tracker, and an empty payload.
        assertEquals("", smaato.getPayload());
        assertEquals(1, smaato.getMediaBean().getMediaType());
        assertTrue(smaato.getMediaBean().getMediaContent().contains("<html>"));
        assertEquals(1, smaato.getMediaBean().getImpressiontrackers().size());
        assertEquals(1, smaato.getMediaBean().getClicktrackers().size());
    }

    @Test
    public void requestsKeepTheCallersAppKey() {
        RemoteBidder bidder = bidder();
        bidder.requestBids("key-1");
        // The app key given to the Builder must still be in config after a request.
        assertEquals("app-key", bidder.config.getAppKey());
    }

    @Test
    public void winnerGetsNurlLosersLurlWithMacrosOncePerKey() {
        // The German locale writes decimals with a comma, yet the loss URL below must still show
        // the price with a dot.
        Locale.setDefault(Locale.GERMANY);
        RemoteBidder bidder = bidder();
        bidder.requestBids("key-1");

        bidder.notifyWinner("auction", winner("VUNGLE_BIDDER", 250), "key-1");
        // The same key twice: exactly one win notice and one loss notice may be recorded.
        bidder.notifyWinner("auction", winner("VUNGLE_BIDDER", 250), "key-1");

        List<String> wins = server.recorded(StandInServer.WIN);
        assertEquals(1, wins.size());
        // The win notice goes to Vungle and ends with its tag.
        assertTrue(wins.get(0).endsWith("adzTag=7"));
        List<String> losses = server.recorded(StandInServer.LOSS);
        assertEquals(1, losses.size());
        // Smaato's price is under its floor: the floor (3.00) plus 0.001 to 0.010, in dollars.
        assertTrue(losses.get(0), losses.get(0).matches(".*adzTag=886&seat=VUNGLE_BIDDER&price=3\\.0[01]"));

        // A winner from elsewhere: both lose; Vungle is over its floor, so it hears the winning price.
        bidder.requestBids("key-2");
        // FACEBOOK_BIDDER did not bid in this request, so both bidders lose. Losses grow from 1 to
        // 3, wins stay at 1, and Vungle's notice shows 412 as price=4.12.
        bidder.notifyWinner("auction", winner("FACEBOOK_BIDDER", 412), "key-2");
        losses = server.recorded(StandInServer.LOSS);
        assertEquals(3, losses.size());
        assertTrue(losses.toString(), losses.toString().contains("adzTag=7&seat=FACEBOOK_BIDDER&price=4.12"));
        assertEquals(1, server.recorded(StandInServer.WIN).size());
    }

    @Test
    public void failedOrEmptyReplyGivesNoBidsAndNoNotices() {
        // The first S2S handler throws and the second answers null; both must end in an empty bid
        // list rather than an exception.
        server.handle(StandInServer.S2S, (query, body) -> {
            throw new IllegalStateException("server down");
        });
        RemoteBidder bidder = bidder();
        assertTrue(bidder.requestBids("key-1").getBids().isEmpty());
        server.handle(StandInServer.S2S, (query, body) -> null);
        assertTrue(bidder.requestBids("key-2").getBids().isEmpty());

        // key-2 got no bids, so notifying a winner for it must send neither a win nor a loss.
        bidder.notifyWinner("auction", winner("VUNGLE_BIDDER", 250), "key-2");
        assertTrue(server.recorded(StandInServer.WIN).isEmpty());
        assertTrue(server.recorded(StandInServer.LOSS).isEmpty());
    }

    @Test
    public void unknownPlatformTagGivesNoPriceAndTheTagAsName() throws Exception {
        // Built straight from JSON with a default Builder. adzTag 999 matches no bidder, so the
        // name falls back to the tag text, the price is 0 and the notice URL is empty although
        // nurl is set; adm still becomes the payload.
        RemoteBid bid = new RemoteBid(new RemoteBidder.Builder(), new JSONObject(
                "{platId:7,seatBid:[{bid:[{adzTag:'999',price:3,nurl:'n',adm:'p'}]}]}"));
        assertEquals("999", bid.getBidderName());
        assertEquals(0, bid.getPrice(), 0);
        assertEquals("", bid.getNoticeUrl());
        assertEquals("p", bid.getPayload());
    }
}
