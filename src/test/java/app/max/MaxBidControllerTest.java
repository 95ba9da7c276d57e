package app.max;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.biddingkit.bidders.it;
import com.facebook.biddingkit.gen.lQlR;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;

import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MaxBidControllerTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private MaxBidController adapter(int adzType) {
        BidConfig config = new BidConfig();
        config.platformId = 859;
        config.adzType = adzType;
        config.adIdVals = "unit1";
        config.floorPrice = "0.001";
        MaxBidController adapter = new MaxBidController(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setConfig(new BaseAdzConfig(), config);
        return adapter;
    }

    @Test
    public void bidsThePreloadedAdsRevenueOffTheMainThread() throws Exception {
        StandIn.set("max", true, 0.002);
        it bidder = (it) adapter(1).createAuctionBidder();
        FutureTask<lQlR> task = new FutureTask<>(() -> bidder.uDym("key"));
        new Thread(task).start();
        assertEquals(200, task.get().getPrice(), 1e-6);
    }

    @Test(expected = IllegalStateException.class)
    public void unsupportedAdTypeHasNoController() {
        adapter(3);
    }
}
