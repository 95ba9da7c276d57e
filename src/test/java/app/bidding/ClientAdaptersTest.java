/*
 * Creates each client adapter the way a caller does. bid configures the adapter, takes its auction
 * bidder as a NotifiedBidder and runs requestBid on a separate thread through a FutureTask. The
 * priced tests set a StandIn value per key and check the scaled bid price. The other tests pass an
 * ad type the adapter has no controller for and expect an IllegalStateException. tearDown resets
 * StandIn after each test.
 */
package app.bidding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.biddingkit.bidders.NotifiedBidder;
import com.facebook.biddingkit.gen.Bid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.function.Function;

import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import app.inmobi.adapter.InMobiAdapter;
import app.max.MaxBidController;
import bidding.ads.client.adapters.pangle.PangleBidController;
import bidding.core.bidder.BaseBidder;
import standin.StandIn;

/** The MAX, Pangle and InMobi adapters, created and asked for a bid as a caller does. */
@RunWith(RobolectricTestRunner.class)
public class ClientAdaptersTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private Bid bid(Function<Activity, BaseBidder> create, int platformId, int adzType, String adIdVals)
            throws Exception {
        BidConfig config = new BidConfig();
        config.platformId = platformId;
        config.adzType = adzType;
        config.adIdVals = adIdVals;
        config.floorPrice = "0.001";
        // Each call builds its own activity, so no adapter shares views or state with an earlier
        // test.
        BaseBidder adapter = create.apply(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setConfig(new BaseAdzConfig(), config);
        NotifiedBidder bidder = (NotifiedBidder) adapter.createAuctionBidder();
        // FutureTask.get wraps a failure of the task in ExecutionException. The
        // IllegalStateException the unsupported-type tests expect must therefore be thrown on the
        // test thread, before the task starts.
        FutureTask<Bid> task = new FutureTask<>(() -> bidder.requestBid("key"));
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void maxBidsThePreloadedAdsRevenueOffTheMainThread() throws Exception {
        StandIn.set("max", true, 0.002);
        // The value 0.002 comes back as a price of 200, scaled by 100000.
        assertEquals(200, bid(MaxBidController::new, 859, 1, "unit1").getPrice(), 1e-6);
    }

    @Test
    public void pangleBidsThePreloadedAdsPriceOffTheMainThread() throws Exception {
        StandIn.set("pangle", true, 1.5);
        // The value 1.5 comes back as 150, scaled by 100, and InMobi below does the same with 1.2
        // and 120.
        assertEquals(150, bid(PangleBidController::new, 710, 4, "app1,unit1").getPrice(), 1e-6);
    }

    @Test
    public void inMobiBidsThePreloadedAdsPriceOffTheMainThread() throws Exception {
        StandIn.set("inmobi", true, 1.2);
        assertEquals(120, bid(InMobiAdapter::new, 866, 1, "account1,123").getPrice(), 1e-6);
    }

    @Test(expected = IllegalStateException.class)
    public void maxHasNoControllerForAnUnsupportedAdType() throws Exception {
        // Ad type 3 has no controller for MAX or Pangle, and type 2 has none for InMobi.
        bid(MaxBidController::new, 859, 3, "unit1");
    }

    @Test(expected = IllegalStateException.class)
    public void pangleHasNoControllerForAnUnsupportedAdType() throws Exception {
        bid(PangleBidController::new, 710, 3, "app1,unit1");
    }

    @Test(expected = IllegalStateException.class)
    public void inMobiHasNoControllerForAnUnsupportedAdType() throws Exception {
        bid(InMobiAdapter::new, 866, 2, "account1,123");
    }
}
