/*
 * Checks every client bidder builder against a minimal Adapter whose price the test sets and whose
 * receiveBidResult records "isWin price" strings. Every builder gets FLOOR as its placement id,
 * price text or floor, and platform id 7, so one set of assertions covers all seven bidders. The
 * first test checks how a price is compared with the floor. The second checks how auction and
 * display outcomes are passed back to the adapter.
 */
package app.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.biddingkit.bidders.NotifiedBidder;
import com.facebook.biddingkit.gen.Bid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ads.bid.chartboost.ChartboostBidder;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.bidding.amazon.AmazonBidder;
import app.bidding.max.MaxBidder;
import app.bidding.mintegral.MintegralBidder;
import app.bidding.pangle.PangleBidder;
import bidding.auction.core.bidders.inmobi.InmobiBidderBuilder;
import bidding.core.bidder.BaseBidder;
import bidding.hybid.HybidBidder;

/** The client bidders over any adapter: its price against the floor "0.001" (x100000 = 100). */
@RunWith(RobolectricTestRunner.class)
public class ClientBiddersTest {
    private static final String FLOOR = "0.001";

    /**
     * The bidders under test are built directly from the builders, so this adapter never needs to
     * create an auction bidder of its own.
     */
    static class Adapter extends BaseBidder {
        double price;
        final List<String> results = new ArrayList<>();

        @Override
        public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
            return null;
        }

        @Override
        public double getBidPrice() {
            return price;
        }

        @Override
        public void receiveBidResult(boolean isWin, double price, int out, Map<String, Object> extras) {
            results.add(isWin + " " + price);
        }
    }

    private final List<Function<BaseBidder, Object>> builders = Arrays.asList(
            a -> new MintegralBidder.MintegralConfig(null, "", 0, a).setPlacementId(FLOOR).setPlatId(7).build(),
            a -> new PangleBidder.Builder(null, "", 0, a).setPlacementId(FLOOR).setPlatId(7).build(),
            a -> new AmazonBidder.AmazonConfig(null, "", 0, a).setPlacementId(FLOOR).setPlatId(7).build(),
            a -> new HybidBidder.HybidBidderBuilder(null, "", 0, a).setPlacementId(FLOOR).setPlatId(7).build(),
            a -> new ChartboostBidder.ChartboostBidRequestBuilder(null, null, null, null, null, null, null, null, a)
                    .setPriceText(FLOOR).setPlatId(7).build(),
            a -> new MaxBidder.Builder(null, "", 0, a).setPlacementId(FLOOR).setPlatId(7).build(),
            a -> new InmobiBidderBuilder(null, "", 0, a).setFloorPrice(FLOOR).setPlatformId(7).build());

    @Test
    public void eachBidderBidsTheAdaptersPriceAgainstTheScaledFloor() {
        for (Function<BaseBidder, Object> builder : builders) {
            Adapter adapter = new Adapter();
            NotifiedBidder bidder = (NotifiedBidder) builder.apply(adapter);
            // The adapter's price is still zero here, and a bidder with nothing to offer returns
            // no bid at all.
            assertNull(bidder.requestBid("k"));
            // 100 is exactly the floor 0.001 scaled by 100000, and a price equal to the floor
            // still counts as above it; 99 does not.
            adapter.price = 100;
            Bid bid = bidder.requestBid("k");
            String name = bidder.getBidderName();
            // The bidder's name is the assertion message, so a failure shows which of the seven
            // builders broke.
            assertEquals(name, "100.0 7 true", bid.getPrice() + " " + bid.getPlatId() + " " + bid.isHigherFloorPrice());
            adapter.price = 99;
            assertEquals(name, false, bidder.requestBid("k").isHigherFloorPrice());
        }
    }

    /** A bid of 50 is below the floor: a loss at the floor, then the display winners (Pangle: price / 100). */
    @Test
    public void notifiedWinnersReachTheAdapterAsWinOrLoss() {
        assertEquals("[false 100.0, true 50.0, false 300.0]", notices(0, "MINTEGRAL_BIDDER"));
        assertEquals("[false 1.0, true 0.0, false 3.0]", notices(1, "PANGLE_BIDDER"));
    }

    /**
     * At price 50 the bid is below the floor of 100. The auction result arrives as a loss at the
     * floor, "false 100.0". A display win under the bidder's own name arrives as a win, and
     * another winner at 300 arrives as a loss at 300. For Pangle the expected values are 1.0 and
     * 3.0 for those losses and 0.0 for its win.
     */
    private String notices(int builder, String self) {
        Adapter adapter = new Adapter();
        adapter.price = 50;
        NotifiedBidder bidder = (NotifiedBidder) builders.get(builder).apply(adapter);
        bidder.requestBid("k");
        bidder.notifyBidderWinner("p", b -> { }, "k");
        bidder.notifyDisplayWinner("p", winner(self, 50), "k");
        bidder.notifyDisplayWinner("p", winner("MAX_BIDDER", 300), "k");
        return adapter.results.toString();
    }

    /**
     * Builds a WinnerEntry carrying only the name and price that notifyDisplayWinner compares.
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
}
