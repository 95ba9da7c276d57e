/*
 * Turns the HTTP reply of a bid request into a BidResult. A null response or an empty body gives
 * an empty bid list. Otherwise the body is decrypted with DeviceInfo's static config value and
 * parsed as JSON, and each bidList entry becomes a RemoteBid. The elapsed time is measured on
 * entry, before any decoding.
 */
package remote.bidding;

import app.device.info.DeviceInfo;
import app.util.logging.Logger;

import com.common.common.utils.CipherUtils;
import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.jh.utils.DebugLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBidsBuilder {
    /**
     * Returns the first entry's first seatBid's first bid as a JSON string, or an empty string if
     * any step of that path is missing.
     */
    protected static String extractFirstBid(JSONObject response) {
        String bid = "";
        try {
            bid = response.getJSONArray("bidList").getJSONObject(0)
                    .getJSONArray("seatBid").getJSONObject(0)
                    .getJSONArray("bid").getJSONObject(0)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bid;
    }

    private static void logDebug(String log) {
        DebugLog.LogDByDebug("RemoteBidsBuilder-" + log);
    }

    /**
     * A JSONException stops the loop but keeps the bids added so far, and a missing bidList gives
     * an empty list. Entries whose own parsing fails are still added, because the RemoteBid
     * constructor swallows its errors.
     */
    protected static List<RemoteBid> parseBids(RemoteBidder.Builder config, JSONObject response) {
        List<RemoteBid> bids = new LinkedList<>();
        try {
            JSONArray jsonArray = response.getJSONArray("bidList");
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                bids.add(new RemoteBid(config, jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bids;
    }

    private static String buildStatusMessage(int status, long elapsedMillis) {
        return "Bid request for remote finished. " +
                "HTTP status: " + status +
                ". Time taken: " + elapsedMillis + "ms";
    }

    private static String httpErrorMessage(int status) {
        HttpStatusCode value = HttpStatusCode.getValue(status);
        return value.getErrorMessage();
    }

    protected static BidResult buildResult(RemoteBidder.Builder config,
            com.facebook.biddingkit.http.client.HttpResponse response, long startMillis) {
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        String firstBid = "";
        List<RemoteBid> bids = new LinkedList<>();

        if (response == null) {
            Logger.debug("RemoteBidsBuilder", "Got empty http response from Server ()");
            return new BidResult(firstBid, bids, elapsedMillis);
        }
        Logger.debug("RemoteBidsBuilder", buildStatusMessage(response.getStatus(), elapsedMillis));

        String body = response.getBody();
        // A non-empty body is parsed whatever the HTTP status. The status only selects the error
        // message when the body is empty.
        if (body != null && !body.isEmpty()) {
            Logger.debug("RemoteBidsBuilder",
                    "Bid response from Server (" + response.getUrl() + "): " + body);
            try {

                body = CipherUtils.decrypt(body, DeviceInfo.getInstance().getStaticConfigValue(), null);
                Logger.debug("RemoteBidsBuilder", " 数据返回 decode： " +body);

                JSONObject jsonObject = new JSONObject(body);
                // bids is replaced only after parseBids returns, so if the body fails to parse as
                // JSON the list stays empty.
                bids = RemoteBidsBuilder.parseBids(config, jsonObject);

                firstBid = RemoteBidsBuilder.extractFirstBid(jsonObject);

            } catch (JSONException e) {
                RemoteBidsBuilder.logDebug("Failed to parse response json." + e);
            }
        } else {
            String errorMsg = httpErrorMessage(response.getStatus());
            logDebug(errorMsg);
        }
        return new BidResult(firstBid, bids, elapsedMillis);
    }

}
