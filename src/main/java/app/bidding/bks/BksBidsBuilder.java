/*
 * Turns the bid server's HTTP response into a BksBidResponse. buildResponse measures the elapsed
 * time and checks for a missing response or an empty body. It then decrypts the body with the
 * device's static config value, parses it as JSON and lets parseBids build one BksBid per element
 * of its "bids" array. Every failure path ends with the bids gathered so far, possibly none, so
 * callers always get a response object with a list.
 */
package app.bidding.bks;

import app.device.info.DeviceInfo;
import app.util.logging.Logger;

import com.common.common.utils.CipherUtils;
import com.facebook.biddingkit.http.util.HttpStatusCode;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BksBidsBuilder {

    /**
     * A JSONException, such as a missing "bids" array or a non-object element, stops the loop but
     * keeps the bids already added. Errors inside a single bid are caught by BksBid itself.
     */
    protected static List<BksBid> parseBids(BksBidder.Builder builder,JSONObject rawBidPayload) {
        List<BksBid> bids = new LinkedList<>();
        try {
            JSONArray bidsArray = rawBidPayload.getJSONArray("bids");
            for (int i = 0; i < bidsArray.length(); ++i) {
                JSONObject rawBidderPayload = bidsArray.getJSONObject(i);
                BksBid bid = new BksBid(builder,rawBidderPayload);
                bids.add(bid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bids;
    }



    private static String statusMessage(final int status) {
        final HttpStatusCode statusCode = HttpStatusCode.getValue(status);
        return statusCode.getErrorMessage();
    }


    protected static BksBidResponse buildResponse(BksBidder.Builder builder, final com.facebook.biddingkit.http.client.HttpResponse response,
                                                  final long startTime) {
        // Time is taken before decrypting and parsing, so it covers building and sending the
        // request only: a start of 1000 and a now of 1250 gives 250 ms.
        final long timeTaken = System.currentTimeMillis() - startTime;

        List<BksBid> bids = new LinkedList<>();

        if (response == null) {
            Logger.debug("BKSBidsBuilder", "Got empty http response from Server ()");
        } else {

            Logger.debug("BKSBidsBuilder", formatTiming(response.getStatus(), timeTaken));

            final String body = response.getBody();
            if (body != null && !body.isEmpty()) {
                Logger.debug("BKSBidsBuilder", "Bid response from Server (" + response.getUrl() + "): " + body);

                try {
                    String json = CipherUtils.decrypt(body, DeviceInfo.getInstance().getStaticConfigValue(),null);
                    Logger.debug("BKSBidsBuilder", " 数据返回 decode： "+json);
                    JSONObject rootResponse = new JSONObject(json);
                    bids = parseBids(builder,rootResponse);
                } catch (JSONException e) {
                    Logger.errorWithThrowable("BKSBidsBuilder", "Failed to parse response json.", e);
                }
            } else {
                // A response with no body only logs the message for its HTTP status, and bids
                // stays empty.
                Logger.error("BKSBidsBuilder", statusMessage(response.getStatus()));
            }
        }

        return new BksBidResponse(/**mPlacementId*/"",bids, timeTaken);
    }

    private static String formatTiming(final int status, final long timeTaken) {
        return "Bid request for remote finished. HTTP status: " + status + ". Time taken: " + timeTaken
                +"ms";
    }
}
