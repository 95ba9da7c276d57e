/*
 * Checks ABAuction, which holds bidders grouped into experiment buckets keyed by BidId and runs
 * only the bucket the BidSlot targets when the auction starts. Bids from that bucket, or from a
 * remote bidding server, go into a BidCollection waterfall ordered by price. Each bucket bidder is
 * then told the waterfall result and, later, the display winner. The Bidder class records these
 * calls as strings so tests can compare their order. An auction may be started only once, and a
 * remote auction needs a base URL.
 */
package bidding.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.common.common.utils.CipherUtils;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import ads.bid.smaato.SmaatoBidder;
import ads.bidding.kit.experiment.AuctionParams;
import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.bidding.entries.BidCollection;
import app.bidding.entries.BidCollectionTest;
import app.bidding.entries.BidId;
import app.bidding.entries.BidSlot;
import app.device.info.DeviceInfo;
import bidding.auction.core.bid.BidEntry;

@RunWith(RobolectricTestRunner.class)
public class ABAuctionTest {

    /** Records what the auction asks and tells it. */
    static class Bidder implements com.facebook.biddingkit.bidders.NotifiedBidder {
        final String name;
        final double price;
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        Bidder(String name, double price) {
            this.name = name;
            this.price = price;
        }

        public String getBidderName() { return name; }

        public com.facebook.biddingkit.gen.Bid requestBid(String key) {
            calls.add("bid " + key);
            // A price of zero or less means no bid, which the auction leaves out of the waterfall.
            return price > 0 ? BidCollectionTest.bid(name, price) : null;
        }

        public void notifyDisplayWinner(String experiment, WinnerEntry winner, String key) {
            calls.add("display " + experiment + " " + winner.getEntryName() + " " + key);
        }

        public void notifyBidderWinner(String experiment, Waterfall waterfall, String key) {
            calls.add("waterfall " + experiment + " " + key);
        }
    }

    /**
     * The winner reported in the first two tests; its name matches the PANGLE_BIDDER bidder.
     */
    private static final WinnerEntry WINNER = new WinnerEntry() {
        public String getEntryName() { return "PANGLE_BIDDER"; }
        public double getPrice() { return 300; }
    };

    @Test
    public void runsTheCurrentExperimentsAuctionAndNotifiesItsBidders() {
        BidSlot slot = new BidSlot();
        slot.setTarget(new BidId("A"));
        Bidder a = new Bidder("A_BIDDER", 500);
        Bidder max = new Bidder("MAX_BIDDER", 120);
        Bidder pangle = new Bidder("PANGLE_BIDDER", 300);
        Bidder none = new Bidder("NO_BID", 0);
        // Built while the slot targets A, with one bidder in bucket A and four entries in bucket
        // B, one of them null.
        ABAuction auction = new ABAuction.ABAuctionBuilder(slot)
                .addBid(new BidId("A"), a)
                .addBid(new BidId("B"), max)
                .addBid(new BidId("B"), pangle)
                .addBid(new BidId("B"), none)
                .addBid(new BidId("B"), null)
                .build();
        // The experiment is chosen when the auction runs, and each bucket keeps its own name.
        slot.setTarget(new BidId("B"));

        BidCollection waterfall = new BidCollection();
        // Only bucket B bids. PANGLE_BIDDER at 300 and MAX_BIDDER at 120 enter the waterfall,
        // NO_BID returns null, and the null entry is ignored.
        auction.startABAuction(waterfall, new AuctionParams("k1"));
        auction.notifyDisplayWinner(WINNER);

        List<String> names = new ArrayList<>();
        for (BidEntry entry : waterfall.entries()) {
            names.add(entry.getBidderName());
        }
        // The higher price comes first.
        assertEquals(Arrays.asList("PANGLE_BIDDER", "MAX_BIDDER"), names);
        // Each B bidder sees the bid request, the waterfall result and the display winner, all
        // tagged with experiment B and key k1.
        assertEquals(Arrays.asList("bid k1", "waterfall B k1", "display B PANGLE_BIDDER k1"), pangle.calls);
        assertEquals(pangle.calls, max.calls);
        // NO_BID is still notified, even though it did not bid.
        assertEquals(3, none.calls.size());
        // A's bidder is never asked, because the slot's target changed to B before the start.
        assertEquals(0, a.calls.size());
    }

    @Test
    public void anUnknownExperimentOnlyLogsAndASecondStartThrows() {
        BidSlot slot = new BidSlot();
        slot.setTarget(new BidId("C"));
        Bidder max = new Bidder("MAX_BIDDER", 120);
        ABAuction auction = new ABAuction.ABAuctionBuilder(slot).addBid(new BidId("A"), max).build();
        BidCollection waterfall = new BidCollection();

        // Target C has no bucket, so the auction only logs: it makes no bids and sends no notices.
        auction.startABAuction(waterfall, new AuctionParams("k1"));
        auction.notifyDisplayWinner(WINNER);
        assertEquals(0, waterfall.count());
        assertEquals(0, max.calls.size());

        try {
            // A second start on the same auction throws, even after a first run that did nothing.
            auction.startABAuction(waterfall, new AuctionParams("k2"));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aRemoteAuctionAddsTheServersBidsAndNoticesTheWinner() throws Exception {
        final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free loopback port, which is read back to build the base
        // URL and the win and loss URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            // adzTag 886 matches the Smaato bidder's tag index, which ties this server bid to that
            // bidder.
            String bid = "{\"adzTag\":\"886\",\"price\":2.5,\"nurl\":\"" + base + "/win\",\"lurl\":\"" + base + "/loss\"}";
            String json = "{\"bidList\":[{\"platId\":31,\"seatBid\":[{\"bid\":[" + bid + "]}]}]}";
            // The reply is encrypted with CipherUtils using the device's static config value,
            // which must match what the auction uses to read it.
            byte[] reply = CipherUtils.encrypt(json, DeviceInfo.getInstance().getStaticConfigValue(), null)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            BidSlot slot = new BidSlot();
            slot.setTarget(new BidId("A"));
            Bidder max = new Bidder("MAX_BIDDER", 120);
            ABAuction auction = new ABAuction.ABAuctionBuilder(slot)
                    .addBid(new BidId("A"), max)
                    .addBid(new BidId("A"), new SmaatoBidder.SmaatoBidRequestBuilder("pub", "space", SmaatoAdFormat.BANNER)
                            .setTagIndex(886).setPayload("0.001").build())
                    .build();
            BidCollection waterfall = new BidCollection();
            // Sends one request to the server and ranks the server's Smaato bid ahead of
            // MAX_BIDDER's local 120.
            auction.runRemoteAuction(base, waterfall, new AuctionParams("k1"), 5000, 5);
            Iterator<BidEntry> entries = waterfall.entries().iterator();
            assertEquals("SMAATO_BIDDER", entries.next().getBidderName());
            assertEquals("MAX_BIDDER", entries.next().getBidderName());

            // Naming SMAATO_BIDDER the winner makes the auction call that bid's nurl, so the
            // server sees /win and never /loss.
            auction.notifyDisplayWinner(new WinnerEntry() {
                public String getEntryName() { return "SMAATO_BIDDER"; }
                public double getPrice() { return 250; }
            });
            assertEquals(Arrays.asList("/BiddingServer/bid/reqBidList", "/win"), hits);
            // MAX_BIDDER still gets the display notice, as its third call after the bid and
            // waterfall calls.
            assertEquals("display A SMAATO_BIDDER k1", max.calls.get(2));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop(0);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRemoteAuctionNeedsABaseUrl() {
        BidSlot slot = new BidSlot();
        slot.setTarget(new BidId("A"));
        // An empty base URL is rejected with IllegalArgumentException.
        new ABAuction.ABAuctionBuilder(slot).addBid(new BidId("A"), new Bidder("MAX_BIDDER", 1)).build()
                .runRemoteAuction("", new BidCollection(), new AuctionParams("k1"), 1000, 1);
    }
}
