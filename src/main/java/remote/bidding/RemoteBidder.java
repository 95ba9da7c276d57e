/*
 * Runs one remote auction per cache key. requestBids builds the encoded payload, posts it to the
 * base URL's bid path, parses the reply into a BidResult, and stores a WinNotifier for that key.
 * notifyWinner later takes that notifier out of the map and lets it send the win and loss URLs. So
 * requestBids must come first for a key, and each stored notifier fires at most once. Builder
 * holds the base URL, app key, bidders and floor extras shared by payload building and bid
 * parsing.
 */
package remote.bidding;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import ads.bidding.kit.waterfall.WinnerEntry;
import app.util.logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RemoteBidder implements com.facebook.biddingkit.bidders.Bidder {
    /**
     * Keyed by cache key. The synchronized wrapper makes each put and remove atomic on its own. A
     * repeated requestBids for the same key replaces the earlier notifier.
     */
    private final Map<String, WinNotifier> notifiers;
    /**
     * 自定义竞价回调事件
     * @param experimentName
     * @param winnerInfo
     * @param key
     */
    public void notifyWinner(final String experimentName, final @Nullable WinnerEntry winnerInfo, final String key) {
        if (winnerInfo == null) {
            Logger.error("RemoteBidder", "Received null winner entry to notify in display winner");
            return;
        }
        // Uses remove rather than get, so a second notifyWinner for the same key finds nothing and
        // logs an error instead of resending the URLs.
        WinNotifier notifier = notifiers.remove(key);
        if (notifier == null) {
            Logger.errorWithThrowable("RemoteBidder", "Remote Bidder did not get to initialize notifier", new Throwable());
        } else {
            notifier.notifyWinner(experimentName, winnerInfo);
        }
    }

    /**
     * Mutable settings object, passed by reference to every payload and parse call. setBidders
     * keeps the caller's own list, and getExtras hands out the live map.
     */
    public static class Builder
    {
        private String baseUrl = "";
        private String appKey = "";
        private List<com.facebook.biddingkit.bidders.Bidder> bidders = new LinkedList<>();
        private HashMap<String, String> extras =new  HashMap<String, String>();

        public Builder setBaseUrl(String url) {
            baseUrl = url;
            return this;
        }

        public HashMap<String, String> getExtras() {
            return extras;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setBidders(List<com.facebook.biddingkit.bidders.Bidder> bidders) {
            this.bidders = bidders;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getAppKey() {
            return appKey;
        }

        public List<com.facebook.biddingkit.bidders.Bidder> getBidders() {
            return bidders;
        }

        public com.facebook.biddingkit.bidders.Bidder build() {
            return new RemoteBidder(this);
        }

    }

    protected final Builder config;

    private RemoteBidder(Builder config) {
        this.config = config;
        this.notifiers = Collections.synchronizedMap(new HashMap<>());
    }

    @VisibleForTesting
    String buildPayload(String cacheKey)
    {
        // The cache key goes to the bidders with this request only, so the shared Builder keeps
        // the caller's app key.
        return RemoteBidPayloadBuilder.buildPayload(config, cacheKey);
    }

    @Override
    public String getBidderName()
    {
        return "REMOTE_BIDDER";
    }

    public BidResult requestBids(final String cacheKey) {

        // Taken before the payload is built. Since buildResult reads the clock first,
        // elapsedMillis covers payload building and the post but not parsing.
        long startMillis = System.currentTimeMillis();
        Logger.error("RemoteBidder","url "+ config.getBaseUrl() + "/BiddingServer/bid/reqBidList");
        // The post gets 1000 as its timeout argument. A null response is handled by buildResult,
        // which then returns an empty result.
        com.facebook.biddingkit.http.client.HttpResponse response = com.facebook.biddingkit.http.util.HttpUtil.post(
                config.getBaseUrl() + "/BiddingServer/bid/reqBidList", 1000, buildPayload(cacheKey),
                "application/x-www-form-urlencoded;charset=UTF-8",true);
        final BidResult result = RemoteBidsBuilder.buildResult(config, response, startMillis);

        // Registered even when no bids came back, so a later notifyWinner for this key still finds
        // a notifier.
        WinNotifier notifier = new WinNotifier(config.getBaseUrl(),cacheKey, result.getBids());
        notifiers.put(cacheKey, notifier);

        return result;
    }

}
