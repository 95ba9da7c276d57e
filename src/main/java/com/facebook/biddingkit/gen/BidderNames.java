/*
 * Translates between platform tags, bidder names and server names using three static maps filled
 * once in the class initializer. server() fills SERVER_NAMES and BIDDER_NAMES together, which
 * keeps the two maps inverse to each other. Lookups return null for anything unknown, and nothing
 * changes the maps after loading.
 */
package com.facebook.biddingkit.gen;

import java.util.HashMap;
import java.util.Map;

/**
 * Name maps between the ids and names the bidding server uses and the bidder names of this kit.
 */
public class BidderNames {
    /** adzTag (platform tag) of an S2S bid -> bidder name. */
    private static final Map<Integer, String> PLAT_BIDDERS = new HashMap<>();
    /** bidder name -> name the bidding server knows the bidder by. */
    private static final Map<String, String> SERVER_NAMES = new HashMap<>();
    /** server name -> bidder name. */
    private static final Map<String, String> BIDDER_NAMES = new HashMap<>();

    static {
        // Two tags map to the same bidder, so fromPlatId has no inverse.
        PLAT_BIDDERS.put(886, "SMAATO_BIDDER");
        PLAT_BIDDERS.put(31, "SMAATO_BIDDER");
        PLAT_BIDDERS.put(7, "VUNGLE_BIDDER");

        server("FACEBOOK_BIDDER", "facebook");
        server("IRONSOURCE_BIDDER", "ironsource");
        server("VUNGLE_BIDDER", "vungle");
        server("SMAATO_BIDDER", "smaato");
    }

    private static void server(String bidderName, String serverName) {
        SERVER_NAMES.put(bidderName, serverName);
        BIDDER_NAMES.put(serverName, bidderName);
    }

    /**
     * Bidder name of a platform tag, or null when the tag is unknown.
     */
    public static String fromPlatId(int platId) {
        return PLAT_BIDDERS.get(platId);
    }

    /**
     * Server name of a bidder, or null when the server does not know the bidder.
     */
    public static String toServerName(String bidderName) {
        return bidderName == null ? null : SERVER_NAMES.get(bidderName);
    }

    /**
     * Bidder name of a name the server answers with, e.g. "facebook_3" (server name and rank) or
     * "ironsource". Null when unknown.
     */
    public static String fromServerName(String serverName) {
        if (serverName == null) {
            return null;
        }
        String name = BIDDER_NAMES.get(serverName);
        int rank = serverName.lastIndexOf('_');
        // An exact match is tried first, and only then is a trailing "_<digits>" stripped. For
        // "facebook_3" there is no exact entry, rank is 8 and "3" is digits, so "facebook" gives
        // FACEBOOK_BIDDER. "facebook_x" stays null. rank > 0 stops a leading underscore from
        // producing an empty name.
        if (name == null && rank > 0 && serverName.substring(rank + 1).matches("\\d+")) {
            name = BIDDER_NAMES.get(serverName.substring(0, rank));
        }
        return name;
    }
}
