/*
 * Parses a JSON string for a "vungle" object and reads its "bid_url" and "notify_url" strings when
 * those keys exist. Empty input returns at once without logging. A JSONException from malformed
 * input is caught and logged, so it does not reach the caller.
 */
package ads.bid.vungle;

import android.text.TextUtils;

import app.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config to control if and how the Vungle bidder should behave.
 */
public class VungleConfig {

    public VungleConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        try {
            JSONObject masterJson = new JSONObject(configJson);
            // optJSONObject yields null for a missing or non-object "vungle" entry, so such
            // configurations are passed over with nothing logged.
            JSONObject vungleJson = masterJson.optJSONObject("vungle");
            if (vungleJson != null) {
                if (vungleJson.has("bid_url")) {
                    vungleJson.getString("bid_url");
                }

                if (vungleJson.has("notify_url")) {
                    vungleJson.getString("notify_url");
                }
            }
        } catch (JSONException jsonException) {
            Logger.errorWithThrowable("VungleConfig", "Failed to parse configuration.",
                    jsonException);
        }
    }
}
