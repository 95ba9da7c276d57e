// Stand-in for Facebook Audience Network (com.facebook.ads): how its ads load here, and what every
// ad format keeps of its load. No ad service can be reached, so they answer from
// stubs/standin/StandIn.java (network "facebook"), synchronously on the calling thread.
package com.facebook.ads;

import java.util.function.Consumer;

import standin.StandIn;

final class StandInLoad<L extends AdListener> {
    private final Ad ad;
    private final String placementId;
    L listener;
    boolean loaded;

    StandInLoad(Ad ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
    }

    /**
     * Loads when the network fills and the placement id is not empty, and tells the listener:
     * loaded (a native ad's media downloaded first), else the error.
     */
    void load(L listener) {
        this.listener = listener;
        AdError error = placementId == null || placementId.isEmpty() ? new AdError("The placement id is empty.")
                : !StandIn.fills("facebook") ? new AdError("No fill for placement " + placementId + ".") : null;
        loaded = error == null;
        if (listener == null) {
            return;
        }
        if (!loaded) {
            listener.onError(ad, error);
            return;
        }
        if (ad instanceof NativeAdBase) {
            ((NativeAdListener) listener).onMediaDownloaded(ad);
        }
        listener.onAdLoaded(ad);
    }

    /** Plays the loaded ad once, telling the listener what the format reports; false when none is loaded. */
    boolean play(Consumer<L> watched) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        L l = listener;
        if (l != null) {
            watched.accept(l);
        }
        return true;
    }

    void impression() {
        if (loaded && listener != null) {
            listener.onLoggingImpression(ad);
        }
    }

    void click() {
        if (loaded && listener != null) {
            listener.onAdClicked(ad);
        }
    }

    void destroy() {
        loaded = false;
        listener = null;
    }

    /** A load config: the listener it carries. */
    static class Config<L> {
        final L listener;

        Config(L listener) {
            this.listener = listener;
        }
    }

    /** A load config's builder. */
    static class Builder<L, B extends Builder<L, B>> {
        L listener;

        public B withAdListener(L listener) {
            this.listener = listener;
            return withBid(null);
        }

        /** The bid changes nothing: a stand-in's ad is the same for every bid. */
        @SuppressWarnings("unchecked")
        public B withBid(String bidPayload) {
            return (B) this;
        }
    }
}
