package com.facebook.biddingkit.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ItTest {

    @Test
    public void mapsServerNamesPlatformTagsAndBidderNames() {
        // BKS answers name a bidder by its server name, Facebook's with its rank.
        assertEquals("FACEBOOK_BIDDER", it.it("facebook_3"));
        assertEquals("IRONSOURCE_BIDDER", it.it("ironsource"));
        assertNull(it.it("facebook_x"));
        assertNull(it.it("max"));
        // S2S answers name a bidder by its platform tag.
        assertEquals("SMAATO_BIDDER", it.lQlR(886));
        assertEquals("VUNGLE_BIDDER", it.lQlR(7));
        assertNull(it.lQlR(8));
        // Only bidders the server knows go into a request.
        assertEquals("facebook", it.mATcP("FACEBOOK_BIDDER"));
        assertNull(it.mATcP("MAX_BIDDER"));
    }
}
