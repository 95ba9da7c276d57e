// Stand-in for Facebook Audience Network (com.facebook.ads): the bidder token a bid request
// carries. It names this install's ad user (an id made once per process) and the app.
package com.facebook.ads;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BidderTokenProvider {
    private static final String USER_ID = UUID.randomUUID().toString();

    private BidderTokenProvider() {
    }

    /**
     * Real tokens are opaque SDK data; this one is only base64 of the id and package name.
     */
    public static String getBidderToken(Context context) {
        String token = USER_ID + ":" + context.getPackageName();
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
