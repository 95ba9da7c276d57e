/*
 * Parses the app key as JSON and logs its "facebook" object, which is null when that key is
 * absent. Nothing is stored or returned, so building one only writes a log line.
 */
package app.ads.bidding.facebook;

import android.text.TextUtils;

import app.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Facebook bidder's part ("facebook") of the SDK's app key config, as VungleConfig does
 * for Vungle. Nothing in it changes the bidder yet.
 */
public class FacebookBidderInitializer {

    /**
     * A null or empty key returns at once; malformed JSON is logged, not thrown.
     */
    public FacebookBidderInitializer(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        try {
            // optJSONObject gives null instead of throwing when "facebook" is missing or is not an
            // object.
            JSONObject facebookJson = new JSONObject(appKey).optJSONObject("facebook");
            Logger.debug("FacebookBidderInitializer", "facebook config: " + facebookJson);
        } catch (JSONException jsonException) {
            Logger.errorWithThrowable("FacebookBidderInitializer", "Failed to parse configuration.",
                    jsonException);
        }
    }
}
