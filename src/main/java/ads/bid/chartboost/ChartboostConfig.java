/*
 * Parses a JSON configuration string, looks for a "chartboost" object and reads its "bid_url"
 * string when that key exists. Empty input is logged and skipped. Malformed JSON is logged as an
 * error instead of being thrown to the caller.
 */
package ads.bid.chartboost;

import android.text.TextUtils;

import app.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ChartboostConfig {

    public ChartboostConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            Logger.debug("ChartboostConfig", "Empty configuration");
            return;
        }

        try {
            JSONObject masterJson = new JSONObject(configJson);
            // optJSONObject returns null when the key is missing or is not an object, and the null
            // check below covers both cases.
            JSONObject chartboostJson = masterJson.optJSONObject("chartboost");
            if (chartboostJson != null) {
                if (chartboostJson.has("bid_url")) {
                    chartboostJson.getString("bid_url");
                }
            }
        } catch (JSONException jsonException) {
            Logger.errorWithThrowable("ChartboostConfig", "Failed to parse configuration.",
                    jsonException);
        }
    }
}
