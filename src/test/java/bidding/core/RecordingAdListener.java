/*
 * Records each AdEventListener callback as a short word in call order, so tests can compare the
 * list directly.
 */
package bidding.core;

import java.util.ArrayList;
import java.util.List;

/** Records the events an ad controller reports, by short name, in order. */
public class RecordingAdListener implements AdEventListener {
    public final List<String> heard = new ArrayList<>();

    @Override public void onAdRequest() { heard.add("request"); }
    @Override public void onAdLoaded() { heard.add("loaded"); }
    @Override public void onAdLoadFailed() { heard.add("failed"); }
    @Override public void onAdBidAuction() { heard.add("auction"); }
    /**
     * The price is appended, so a price of 250 is recorded as "price 250".
     */
    @Override public void onAdBidPrice(int price) { heard.add("price " + price); }
    @Override public void onAdShow() { heard.add("show"); }
    /**
     * The reason is dropped; only the failure itself is recorded.
     */
    @Override public void onAdShowFailed(String reason) { heard.add("showFailed"); }
    @Override public void onAdCompleted() { heard.add("completed"); }
    /**
     * The token follows with no space, so token x is recorded as rewardedx.
     */
    @Override public void onAdRewarded(String token) { heard.add("rewarded" + token); }
    @Override public void onAdClick() { heard.add("click"); }
    @Override public void onAdClosed() { heard.add("closed"); }
}
