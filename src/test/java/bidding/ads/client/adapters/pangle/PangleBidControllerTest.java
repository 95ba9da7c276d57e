package bidding.ads.client.adapters.pangle;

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
public class PangleBidControllerTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private lQlR bid(int adzType) throws Exception {
        BidConfig config = new BidConfig();
        config.platformId = 710;
        config.adzType = adzType;
        config.adIdVals = "app1,unit1";
        config.floorPrice = "0.001";
        PangleBidController adapter = new PangleBidController(Robolectric.buildActivity(Activity.class).setup().get());
        adapter.setConfig(new BaseAdzConfig(), config);
        it bidder = (it) adapter.createAuctionBidder();
        FutureTask<lQlR> task = new FutureTask<>(() -> bidder.uDym("key"));
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void bidsThePreloadedAdsPriceOffTheMainThread() throws Exception {
        StandIn.set("pangle", true, 1.5);
        assertEquals(150, bid(4).getPrice(), 1e-6);
    }

    @Test(expected = IllegalStateException.class)
    public void unsupportedAdTypeHasNoController() throws Exception {
        bid(3);
    }
}
