/*
 * Checks the InMobi interstitial (format 2) and rewarded (format 3) controllers: the price after
 * preload, then the callback order of load and show, both with and without fill. One recording
 * listener is shared by every controller a test creates.
 */
package ads.inmobi.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;
import bidding.core.RecordingAdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InMobiInterstitialAdapterTest {
    private final RecordingAdListener listener = new RecordingAdListener();

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * Each call builds a new activity and controller from the same "app,55" ids and hooks up the
     * shared listener.
     */
    private BidAdController create(int format) {
        BidConfig config = new BidConfig();
        config.adIdVals = "app,55";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BidAdController ad = AdControllerFactory.create().createController(format, config, activity);
        ad.setAdListener(listener);
        return ad;
    }

    @Test
    public void interstitialIsPricedLoadedShownAndClosed() {
        StandIn.set("inmobi", true, 1.2);
        BidAdController ad = create(2);
        CountDownLatch latch = new CountDownLatch(1);
        ad.preload2(latch);
        // The latch is already at zero when preload2 returns, so nothing needs to wait.
        assertEquals(0, latch.getCount());
        // 1.2 comes back as 120.0, the same times-100 scaling as 0.8 to 80.0 below.
        assertEquals(120.0, ad.getPrice(), 1e-9);
        ad.loadAd(null);
        ad.show();
        assertEquals(Arrays.asList("request", "loaded", "show", "closed"), listener.heard);
    }

    @Test
    public void rewardedIsCompletedAndRewardedBeforeItCloses() {
        StandIn.set("inmobi", true, 0.8);
        BidAdController ad = create(3);
        CountDownLatch latch = new CountDownLatch(1);
        ad.preload2(latch);
        assertEquals(80.0, ad.getPrice(), 1e-9);
        ad.loadAd(null);
        ad.show();
        // Rewarded reports completed and then rewarded between show and closed.
        assertEquals(Arrays.asList("request", "loaded", "show", "completed", "rewarded", "closed"), listener.heard);
    }

    @Test
    public void withoutFillBothPriceZeroReleaseTheLatchAndFailTheLoadAndShowNothing() {
        StandIn.set("inmobi", false, 1);
        for (int format : new int[]{2, 3}) {
            // The listener is shared, so its record is cleared before each format.
            listener.heard.clear();
            BidAdController ad = create(format);
            CountDownLatch latch = new CountDownLatch(1);
            ad.preload2(latch);
            assertEquals(0, latch.getCount());
            assertEquals(0.0, ad.getPrice(), 0);
            ad.loadAd(null);
            ad.show();
            // Without fill, show adds no event after failed.
            assertEquals(Arrays.asList("request", "failed"), listener.heard);
        }
    }
}
