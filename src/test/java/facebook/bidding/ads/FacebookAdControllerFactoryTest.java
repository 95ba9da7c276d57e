/*
 * Checks that FacebookAdControllerFactory maps each FacebookAdBidFormat to its controller class.
 * It also offers a fixed Bid that the other Facebook controller tests reuse through a static
 * import.
 */
package facebook.bidding.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import adcore.config.bean.BidConfig;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.gen.Bid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdControllerFactoryTest {

    /** A won Facebook bid as the bidding kit hands it to a controller. */
    static Bid bid(final String placementId, final String payload) {
        // Only the placement id and payload vary per call; the bidder name, platId 0, price 100
        // and the higher-floor flag are fixed. Tests therefore steer a load only through these two
        // values, as the empty placement id in FacebookBannerAdTest does.
        return new Bid() {
            @Override public String getBidderName() { return "FACEBOOK_BIDDER"; }
            @Override public String getPayload() { return payload; }
            @Override public String getPlacementId() { return placementId; }
            @Override public int getPlatId() { return 0; }
            @Override public double getPrice() { return 100; }
            @Override public boolean isHigherFloorPrice() { return true; }
        };
    }

    @Test
    public void eachFormatHasItsController() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookAdControllerFactory factory = FacebookAdControllerFactory.create();
        // expected and formats are parallel arrays: index i pairs a format with the class its
        // controller must have, so both must be reordered together.
        Class<?>[] expected = {FacebookBannerAd.class, FacebookNativeBannerAd.class,
                FacebookInterstitialAd.class, FacebookRewardedVideoAd.class};
        FacebookAdBidFormat[] formats = {FacebookAdBidFormat.BANNER_HEIGHT_50, FacebookAdBidFormat.NATIVE_BANNER,
                FacebookAdBidFormat.INTERSTITIAL, FacebookAdBidFormat.REWARDED_VIDEO};
        for (int i = 0; i < formats.length; i++) {
            // Each format gets a fresh BidConfig and the same set-up activity; getClass is
            // compared exactly, so a subclass of the expected controller would not pass.
            assertEquals(expected[i], factory.createController(formats[i], new BidConfig(), activity).getClass());
        }
    }
}
