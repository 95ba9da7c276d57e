/*
 * Tests the interstitial and rewarded video controllers. Each test gets a controller with a fresh
 * activity, loads the fixed bid from FacebookAdControllerFactoryTest and compares the exact event
 * list. A load is good for one show: a second show adds nothing, and release adds no event of its
 * own. StandIn is reset after every test.
 */
package facebook.bidding.ads;

import static facebook.bidding.ads.FacebookAdControllerFactoryTest.bid;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;
import bidding.core.RecordingAdListener;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIn;

/** The interstitial and the rewarded video: full screen, each load good for one show. */
@RunWith(RobolectricTestRunner.class)
public class FacebookInterstitialAdTest {
    /**
     * Shared across the controllers of a test, so the loop in the no-fill test collects both
     * formats' events in one list.
     */
    private final RecordingAdListener listener = new RecordingAdListener();

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private BidAdController create(FacebookAdBidFormat format) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidAdController ad = FacebookAdControllerFactory.create().createController(format, new BidConfig(), activity);
        ad.setAdListener(listener);
        return ad;
    }

    @Test
    public void interstitialLoadsTheBidShowsAndClosesOnce() {
        BidAdController ad = create(FacebookAdBidFormat.INTERSTITIAL);
        ad.loadAd(bid("pl_3", "payload"));
        ad.show();
        // This second show adds nothing, because the first one used up the loaded ad.
        ad.show();
        ad.release();
        // closed already comes from the first show; release does not report it again.
        assertEquals(Arrays.asList("request", "loaded", "show", "closed"), listener.heard);
    }

    @Test
    public void rewardedVideoIsCompletedAndRewardedBeforeItClosesOnce() {
        BidAdController ad = create(FacebookAdBidFormat.REWARDED_VIDEO);
        ad.loadAd(bid("pl_4", "payload"));
        ad.show();
        ad.show();
        ad.release();
        // A rewarded video reports completed, then rewarded, between show and closed.
        assertEquals(Arrays.asList("request", "loaded", "show", "completed", "rewarded", "closed"), listener.heard);
    }

    @Test
    public void releaseDestroysARewardedVideoNeverShown() {
        BidAdController ad = create(FacebookAdBidFormat.REWARDED_VIDEO);
        ad.loadAd(bid("pl_4", "payload"));
        // Release drops the loaded ad, so the later show reports nothing, not even closed.
        ad.release();
        ad.show();
        assertEquals(Arrays.asList("request", "loaded"), listener.heard);
    }

    @Test
    public void withoutFillTheLoadFailsAndShowDoesNothing() {
        // Under this facebook setting both formats' loads are expected to fail, and show after a
        // failed load adds nothing.
        StandIn.set("facebook", false, 0);
        for (FacebookAdBidFormat format : new FacebookAdBidFormat[]{FacebookAdBidFormat.INTERSTITIAL, FacebookAdBidFormat.REWARDED_VIDEO}) {
            BidAdController ad = create(format);
            ad.loadAd(bid("pl_5", "payload"));
            ad.show();
        }
        assertEquals(Arrays.asList("request", "failed", "request", "failed"), listener.heard);
    }
}
