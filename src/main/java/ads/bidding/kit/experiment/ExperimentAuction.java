/*
 * Runs one experiment's auction. runAuction wraps each bidder's request in a Callable, and
 * optionally adds one for a bidding server. It runs them all on a pool sized to the request count,
 * adds every returned bid to the waterfall, and then tells the NotifiedBidders the waterfall. The
 * last run's key is kept in a volatile field, so notifyDisplayWinner later addresses the same
 * auction. The remote bidder of the last remote run is told as well. Instances come only from
 * ExperimentBucket.
 */
package ads.bidding.kit.experiment;

import androidx.annotation.Nullable;

import ads.bidding.kit.waterfall.Waterfall;
import ads.bidding.kit.waterfall.WinnerEntry;
import app.bidding.bks.BksBidder;
import app.util.logging.Logger;
import remote.bidding.RemoteBidder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The auction of one experiment. It asks all its bidders for their bids at once under the key of
 * the auction params, puts the bids in the waterfall, then tells the bidders the waterfall; the
 * display winner is later told under the same key.
 */
public class ExperimentAuction {
    private final String experimentName;
    private final List<com.facebook.biddingkit.bidders.Bidder> bidders;
    /** Key of the last auction started. */
    @Nullable
    private volatile String key;
    /** The S2S bidder of the last remote auction. */
    @Nullable
    private volatile RemoteBidder remoteBidder;

    /**
     * The bucket passes a copy of its list, so an addBidder call after build does not change an
     * auction that is already built.
     */
    private ExperimentAuction(String experimentName, List<com.facebook.biddingkit.bidders.Bidder> bidders) {
        this.experimentName = experimentName;
        this.bidders = bidders;
    }

    /**
     * Runs the auction over the bidders. Blocks until every bidder has answered.
     */
    public void startAuction(Waterfall waterfall, AuctionParams params) {
        // With no remote request and a timeout of 0, invokeAll has no limit and waits for the
        // slowest bidder.
        runAuction(waterfall, params, null, 0);
    }

    /**
     * Runs the auction over the bidders and adds the bids of the bidding server at baseUrl, which
     * the S2S bidders among them fill the request for.
     *
     * @param timeOutMs how long to wait for all bids; 0 waits until every bidder has answered
     * @param maxBids the most bids taken from the server; 0 takes them all
     */
    public void startRemoteAuction(String baseUrl, Waterfall waterfall, AuctionParams params, long timeOutMs, int maxBids) {
        // It is built over the same bidders, so it can fill the server request for the S2S bidders
        // among them.
        final RemoteBidder remote = (RemoteBidder) new RemoteBidder.Builder()
                .setBaseUrl(baseUrl)
                .setBidders(bidders)
                .build();
        // Kept so notifyDisplayWinner can tell it the winner. A later startAuction does not clear
        // it, so it stays the bidder of the last remote run.
        remoteBidder = remote;
        final String auctionKey = params.getKey();
        runAuction(waterfall, params, new Callable<List<? extends com.facebook.biddingkit.gen.Bid>>() {
            @Override
            public List<? extends com.facebook.biddingkit.gen.Bid> call() {
                List<? extends com.facebook.biddingkit.gen.Bid> bids = remote.requestBids(auctionKey).getBids();
                // For example, with 5 server bids and maxBids 3, the first 3 are kept. With
                // maxBids 0, or with 5 bids and maxBids 8, all are kept. subList returns a view of
                // the server's list.
                return maxBids > 0 && bids.size() > maxBids ? bids.subList(0, maxBids) : bids;
            }
        }, timeOutMs);
    }

    /**
     * Tells the bidders of the last auction which entry was displayed.
     */
    public void notifyDisplayWinner(@Nullable WinnerEntry winner) {
        // The key is read once, so every bidder is told the same key even if another auction
        // starts during the loop.
        String auctionKey = key;
        // Each bidder kind has its own notify method. A bidder of none of these kinds is not told.
        for (com.facebook.biddingkit.bidders.Bidder bidder : bidders) {
            if (bidder instanceof com.facebook.biddingkit.bidders.NotifiedBidder) {
                ((com.facebook.biddingkit.bidders.NotifiedBidder) bidder).notifyDisplayWinner(experimentName, winner, auctionKey);
            } else if (bidder instanceof RemoteBidder) {
                ((RemoteBidder) bidder).notifyWinner(experimentName, winner, auctionKey);
            } else if (bidder instanceof BksBidder) {
                ((BksBidder) bidder).displayWinner(experimentName, winner, auctionKey);
            }
        }
        RemoteBidder remote = remoteBidder;
        if (remote != null) {
            remote.notifyWinner(experimentName, winner, auctionKey);
        }
    }

    private void runAuction(Waterfall waterfall, AuctionParams params,
            @Nullable Callable<List<? extends com.facebook.biddingkit.gen.Bid>> remoteRequest, long timeOutMs) {
        final String auctionKey = params.getKey();
        // Set before any request runs, so a notifyDisplayWinner call made during the auction
        // already uses the new key.
        key = auctionKey;
        List<Callable<List<? extends com.facebook.biddingkit.gen.Bid>>> requests = new ArrayList<>();
        for (final com.facebook.biddingkit.bidders.Bidder bidder : bidders) {
            requests.add(new Callable<List<? extends com.facebook.biddingkit.gen.Bid>>() {
                @Override
                public List<? extends com.facebook.biddingkit.gen.Bid> call() {
                    return requestBids(bidder, auctionKey);
                }
            });
        }
        if (remoteRequest != null) {
            requests.add(remoteRequest);
        }
        // Results arrive in request order: the bidders first, then the server. A request that
        // failed or timed out adds nothing.
        for (List<? extends com.facebook.biddingkit.gen.Bid> bids : collect(requests, timeOutMs)) {
            for (com.facebook.biddingkit.gen.Bid bid : bids) {
                waterfall.addBid(bid);
            }
        }
        // Every NotifiedBidder is told the waterfall, even one whose own request gave no bid.
        for (com.facebook.biddingkit.bidders.Bidder bidder : bidders) {
            if (bidder instanceof com.facebook.biddingkit.bidders.NotifiedBidder) {
                ((com.facebook.biddingkit.bidders.NotifiedBidder) bidder).notifyBidderWinner(experimentName, waterfall, auctionKey);
            }
        }
    }

    private static List<? extends com.facebook.biddingkit.gen.Bid> requestBids(
            com.facebook.biddingkit.bidders.Bidder bidder, String auctionKey) {
        if (bidder instanceof com.facebook.biddingkit.bidders.NotifiedBidder) {
            com.facebook.biddingkit.gen.Bid bid = ((com.facebook.biddingkit.bidders.NotifiedBidder) bidder).requestBid(auctionKey);
            // A null bid becomes an empty list, so the waterfall is never handed null from a
            // NotifiedBidder.
            return bid == null ? Collections.<com.facebook.biddingkit.gen.Bid>emptyList() : Collections.singletonList(bid);
        } else if (bidder instanceof RemoteBidder) {
            return ((RemoteBidder) bidder).requestBids(auctionKey).getBids();
        } else if (bidder instanceof BksBidder) {
            return ((BksBidder) bidder).requestBids(auctionKey).getBids();
        }
        // A bidder of an unknown kind gives no bids.
        return Collections.emptyList();
    }

    /**
     * Runs the requests at once and returns their bids in request order; a request that failed or
     * did not answer in time gives none.
     */
    private List<List<? extends com.facebook.biddingkit.gen.Bid>> collect(
            List<Callable<List<? extends com.facebook.biddingkit.gen.Bid>>> requests, long timeOutMs) {
        List<List<? extends com.facebook.biddingkit.gen.Bid>> results = new ArrayList<>();
        if (requests.isEmpty()) {
            return results;
        }
        // One thread per request, so all requests start together. A new pool is made for each
        // auction.
        ExecutorService executor = Executors.newFixedThreadPool(requests.size());
        try {
            // With a timeout, invokeAll cancels the tasks still running when it ends. Their get
            // then throws CancellationException, and those tasks give no bids.
            List<Future<List<? extends com.facebook.biddingkit.gen.Bid>>> futures = timeOutMs > 0
                    ? executor.invokeAll(requests, timeOutMs, TimeUnit.MILLISECONDS)
                    : executor.invokeAll(requests);
            for (Future<List<? extends com.facebook.biddingkit.gen.Bid>> future : futures) {
                try {
                    results.add(future.get());
                } catch (CancellationException | ExecutionException e) {
                    Logger.errorWithThrowable("ExperimentAuction", "No bids from a bidder of " + experimentName, e);
                }
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller. invokeAll threw before any future was
            // read, so no bids are returned.
            Thread.currentThread().interrupt();
        } finally {
            // shutdownNow interrupts any task still running and releases the pool's threads on
            // every path.
            executor.shutdownNow();
        }
        return results;
    }

    /**
     * Gathers the bidders of one experiment.
     */
    public static class ExperimentBucket {
        private final List<com.facebook.biddingkit.bidders.Bidder> bidders = new ArrayList<>();
        /**
         * The experiment name stays empty when setExperimentName is never called.
         */
        private String experimentName = "";

        /**
         * Adds a bidder; null (an adapter that made no bidder) is skipped.
         */
        public ExperimentBucket addBidder(@Nullable com.facebook.biddingkit.bidders.Bidder bidder) {
            if (bidder != null) {
                bidders.add(bidder);
            }
            return this;
        }

        public ExperimentBucket setExperimentName(String experimentName) {
            this.experimentName = experimentName;
            return this;
        }

        public ExperimentAuction build() {
            return new ExperimentAuction(experimentName, new ArrayList<>(bidders));
        }
    }
}
