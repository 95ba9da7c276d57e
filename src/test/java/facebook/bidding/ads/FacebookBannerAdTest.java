/*
 * Tests the banner and native banner controllers from FacebookAdControllerFactory, shown in a
 * FrameLayout that is the activity's content view, with listener events recorded as strings. Each
 * test starts with AdManager's fbBannerRota set to true. A load alone is expected to leave the
 * flag true, while a shown banner leaves it false. StandIn settings and the flag are restored
 * after every test, so a no-fill setting or a false flag cannot leak into the next one.
 */
package facebook.bidding.ads;

import static facebook.bidding.ads.FacebookAdControllerFactoryTest.bid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adcore.config.bean.BidConfig;
import adcore.config.manager.AdManager;
import bidding.core.BidAdController;
import bidding.core.RecordingAdListener;

import com.facebook.ads.NativeAdLayout;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIn;

/** The banner and the native banner: both show in the view given and end the banner rotation. */
@RunWith(RobolectricTestRunner.class)
public class FacebookBannerAdTest {
    /**
     * One listener serves every controller a test creates, so a test with two controllers sees
     * both event streams in one list, in call order.
     */
    private final RecordingAdListener listener = new RecordingAdListener();
    private FrameLayout container;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Starts true so the asserts can tell that show, not load, turns it false.
        AdManager.getInstance().fbBannerRota = true;
    }

    @After
    public void tearDown() {
        StandIn.reset();
        // Reset here as well, because AdManager is a singleton and its flag would otherwise
        // outlive the test.
        AdManager.getInstance().fbBannerRota = true;
    }

    private BidAdController create(FacebookAdBidFormat format) {
        // Each controller is attached to container before it loads or shows, so a shown ad becomes
        // the container's first child.
        BidAdController ad = FacebookAdControllerFactory.create().createController(format, new BidConfig(), activity);
        ad.setAdListener(listener);
        ad.attachToView(container);
        return ad;
    }

    @Test
    public void bannerLoadsTheBidShowsIsClickedAndReleased() {
        BidAdController ad = create(FacebookAdBidFormat.BANNER_HEIGHT_50);
        ad.loadAd(bid("pl_1", "payload"));
        // Loading alone must not end the banner rotation; the flag is expected to go false only
        // after show.
        assertTrue(AdManager.getInstance().fbBannerRota);
        ad.show();
        // The banner's view is the container's only child, so this click must reach the listener
        // as click.
        container.getChildAt(0).performClick();
        ad.release();
        assertEquals(Arrays.asList("request", "loaded", "show", "click"), listener.heard);
        assertEquals(0, container.getChildCount());
        assertFalse(AdManager.getInstance().fbBannerRota);
    }

    @Test
    public void nativeBannerRendersTheBidShowsIsClickedAndReleasedTwice() {
        BidAdController ad = create(FacebookAdBidFormat.NATIVE_BANNER);
        ad.loadAd(bid("pl_2", "payload"));
        assertTrue(AdManager.getInstance().fbBannerRota);
        ad.show();
        ViewGroup rendered = (ViewGroup) container.getChildAt(0);
        ((NativeAdLayout) rendered.getChildAt(0)).performClick();
        ad.release();
        // A second release must neither throw nor add events.
        ad.release();
        assertEquals(Arrays.asList("request", "loaded", "show", "click"), listener.heard);
        assertEquals(0, container.getChildCount());
        assertFalse(AdManager.getInstance().fbBannerRota);
    }

    @Test
    public void withoutFillOrPlacementTheLoadFailsAndNothingShows() {
        // The first load is expected to fail under this facebook setting. The second load fails on
        // the empty placement id with fill restored, and show after a failed load adds nothing.
        StandIn.set("facebook", false, 0);
        create(FacebookAdBidFormat.BANNER_HEIGHT_50).loadAd(bid("pl_1", "payload"));
        StandIn.reset();
        BidAdController ad = create(FacebookAdBidFormat.NATIVE_BANNER);
        ad.loadAd(bid("", "payload"));
        ad.show();
        assertEquals(Arrays.asList("request", "failed", "request", "failed"), listener.heard);
        assertEquals(0, container.getChildCount());
    }
}
