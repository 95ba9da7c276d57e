/*
 * Checks that BidCollection keeps bids highest price first, and shows each entry's bidder name,
 * price and ad id. bid builds a fixed Bid whose placement id is the bidder name plus "-unit".
 * names prints that value as the ad id, so the expected strings show the ad id is taken from the
 * placement id. copy must keep the order and must not change when the other collection does.
 */
package app.bidding.entries;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import bidding.auction.core.bid.BidEntry;
import bidding.auction.core.bid.BidList;

public class BidCollectionTest {

    /**
     * Public and static so other tests can build a bid without a bidding SDK. Every such bid
     * reports that it is above its floor.
     */
    public static com.facebook.biddingkit.gen.Bid bid(final String bidder, final double price) {
        return new com.facebook.biddingkit.gen.Bid() {
            public String getBidderName() { return bidder; }
            public String getPayload() { return ""; }
            public String getPlacementId() { return bidder + "-unit"; }
            public int getPlatId() { return 0; }
            public double getPrice() { return price; }
            public boolean isHigherFloorPrice() { return true; }
        };
    }

    /**
     * Formats each entry as name@price/adId in the collection's own iteration order.
     */
    private static List<String> names(BidList list) {
        List<String> names = new ArrayList<>();
        for (BidEntry entry : list.entries()) {
            names.add(entry.getBidderName() + "@" + entry.getPrice() + "/" + entry.getAdId());
        }
        return names;
    }

    @Test
    public void keepsBidsHighestPriceFirstWithTheirBidderNames() {
        BidCollection bids = new BidCollection();
        bids.addBid(bid("MAX_BIDDER", 120));
        bids.addBid(bid("PANGLE_BIDDER", 300));
        bids.addBid(bid("MINTEGRAL_BIDDER", 120));

        // Equal prices are both kept.
        assertEquals(3, bids.count());
        List<String> names = names(bids);
        assertEquals("PANGLE_BIDDER@300.0/PANGLE_BIDDER-unit", names.get(0));
        // The two 120 bids may come in either order, so they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("MAX_BIDDER@120.0/MAX_BIDDER-unit",
                "MINTEGRAL_BIDDER@120.0/MINTEGRAL_BIDDER-unit")), new HashSet<>(names.subList(1, 3)));
    }

    @Test
    public void copyKeepsTheOrderAndIsIndependent() {
        BidCollection bids = new BidCollection();
        bids.addBid(bid("A", 1));
        bids.addBid(bid("B", 2));

        BidList copy = bids.copy();
        copy.addBid(bid("C", 3));

        assertEquals(2, bids.count());
        assertEquals(3, copy.count());
        // The 3 bid added to the copy sorts to its front, and the original two follow in their old
        // order while the source still holds only two.
        assertEquals("C", copy.entries().iterator().next().getBidderName());
        assertEquals(names(bids), names(copy).subList(1, 3));
    }
}
