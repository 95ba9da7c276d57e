/*
 * Checks the three BidderNames lookups, each of which returns a bidder name string, or null for
 * anything it does not map.
 */
package com.facebook.biddingkit.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BidderNamesTest {

    @Test
    public void mapsServerNamesPlatformTagsAndBidderNames() {
        // BKS answers name a bidder by its server name, Facebook's with its rank.
        assertEquals("FACEBOOK_BIDDER", BidderNames.fromServerName("facebook_3"));
        assertEquals("IRONSOURCE_BIDDER", BidderNames.fromServerName("ironsource"));
        // A non-numeric rank after the underscore makes the whole name unrecognised, so the lookup
        // gives null.
        assertNull(BidderNames.fromServerName("facebook_x"));
        assertNull(BidderNames.fromServerName("max"));
        // S2S answers name a bidder by its platform tag.
        assertEquals("SMAATO_BIDDER", BidderNames.fromPlatId(886));
        assertEquals("VUNGLE_BIDDER", BidderNames.fromPlatId(7));
        assertNull(BidderNames.fromPlatId(8));
        // Only bidders the server knows go into a request.
        assertEquals("facebook", BidderNames.toServerName("FACEBOOK_BIDDER"));
        // This is the reverse of fromServerName: FACEBOOK_BIDDER maps to the name without a rank,
        // and a bidder with no server name gives null.
        assertNull(BidderNames.toServerName("MAX_BIDDER"));
    }
}
