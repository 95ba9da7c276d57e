// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): what its banner, interstitial,
// rewarded and app-open ads share. No ad service can be reached here, so an ad answers from
// stubs/standin/StandIn.java (network "pangle"): it loads, synchronously on the calling thread,
// when the network fills and the unit id is not empty, carries the price set there as its media
// extra "price", and records every win and loss notice it gets in BID_NOTICES.
package com.bytedance.sdk.openadsdk.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import standin.StandIn;

public abstract class PAGBaseAd implements PAGClientBidding {
    private static final String NETWORK = "pangle";
    private static final int ERROR_NO_FILL = 20001;
    private static final int ERROR_INVALID_UNIT = 40006;

    /** Every win or loss notice any stand-in ad got, oldest first. Tests read (and clear) it. */
    public static final List<BidNotice> BID_NOTICES = new CopyOnWriteArrayList<>();

    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    protected PAGAdInteractionListener interactionListener;
    private boolean played;

    protected PAGBaseAd() {
        mediaExtraInfo.put("price", StandIn.price(NETWORK));
    }

    /**
     * Tells the listener, before returning, of a new ad when the network fills and the unit id is
     * not empty, else of the error.
     */
    protected static <T extends PAGBaseAd> void load(String unitId, PAGLoadListener<T> listener, Supplier<T> newAd) {
        if (listener == null) {
            return;
        }
        if (unitId == null || unitId.isEmpty()) {
            listener.onError(ERROR_INVALID_UNIT, "The ad unit id is empty.");
        } else if (!StandIn.fills(NETWORK)) {
            listener.onError(ERROR_NO_FILL, "No ad to fill the request for unit " + unitId + ".");
        } else {
            listener.onAdLoaded(newAd.get());
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    @Override
    public void win(Double auctionPrice) {
        BID_NOTICES.add(new BidNotice(true, auctionPrice));
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        BID_NOTICES.add(new BidNotice(false, auctionPrice));
    }

    /**
     * Plays a full-screen ad once, as if watched to the end and closed: showed, then what the
     * format reports on completion, then dismissed. A played ad does not play again.
     */
    protected void playFullScreen() {
        if (played) {
            return;
        }
        played = true;
        PAGAdInteractionListener listener = interactionListener;
        if (listener == null) {
            return;
        }
        listener.onAdShowed();
        onWatched(listener);
        listener.onAdDismissed();
    }

    /** What the format reports when its ad was watched to the end; nothing unless overridden. */
    protected void onWatched(PAGAdInteractionListener listener) {
    }

    /** One win or loss notice, with the auction price the ad got in it. */
    public static final class BidNotice {
        public final boolean win;
        public final Double auctionPrice;

        BidNotice(boolean win, Double auctionPrice) {
            this.win = win;
            this.auctionPrice = auctionPrice;
        }
    }
}
