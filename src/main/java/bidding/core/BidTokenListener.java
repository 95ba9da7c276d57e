/*
 * Receives the two bidder tokens once a token task finishes.
 */
package bidding.core;

public interface BidTokenListener {
    void onTokenReady(String appLovinToken, String fbBidderToken);
}
