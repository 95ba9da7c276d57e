// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the client-bidding notices an ad
// takes once the auction it bid in is decided.
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double auctionPrice);

    void loss(Double auctionPrice, String lossReason, String winBidder);
}
