package app.inmobi.adapter;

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
public class InMobiAdapterTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private lQlR bid(int adzType) throws Exception {
        BidConfig config = new BidConfig();
        config.platformId = 866;
        config.adzType = adzType;
        config.adIdVals = "account1,123";
        config.floorPrice = "0.001";
        InMobiAdapter adapter = new InMobiAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setConfig(new BaseAdzConfig(), config);
        it bidder = (it) adapter.createAuctionBidder();
        FutureTask<lQlR> task = new FutureTask<>(() -> bidder.uDym("key"));
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void bidsThePreloadedAdsPriceOffTheMainThread() throws Exception {
        StandIn.set("inmobi", true, 1.2);
        assertEquals(120, bid(1).getPrice(), 1e-6);
    }

    @Test(expected = IllegalStateException.class)
    public void unsupportedAdTypeHasNoController() throws Exception {
        bid(2);
    }
}
