/*
 * Runs SmaatoBidAdapter against a StandInServer started with price 1.5. adapter builds and
 * configures one adapter and points its controller at the shared recorder. win holds a
 * RemoteBidder auction over that adapter's auction bidder at the server's URL and takes the bid.
 * The controller is then given the won bid to load and show. events is the recorder's own list, so
 * every adapter in a test appends to it. The server keeps each request by kind (S2S, IMPRESSION,
 * CLICK). Impressions and clicks reach it on another thread, so await polls for them.
 */
package ads.smaato.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import bidding.core.BidAdController;
import bidding.core.RecordingAdListener;
import remote.bidding.RemoteBid;
import remote.bidding.RemoteBidder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmaatoBidAdapterTest {
    private StandInServer server;
    private Activity activity;
    private RelativeLayout container;
    private final RecordingAdListener recorder = new RecordingAdListener();
    private final List<String> events = recorder.heard;

    /** Lets the test reach the controller the adapter set up, as the auction's owner does. */
    static class Adapter extends SmaatoBidAdapter {
        Adapter(Context ctx) {
            super(ctx);
        }

        BidAdController controller() {
            return mCurrentAdController;
        }

        boolean ready() {
            return isCheck;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server answers with the price 1.5, which comes back as 150 in the won bid.
        server = StandInServer.start(1.5);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setConfig must run before controller() is called, since the listener is set on the
     * controller that setConfig prepared.
     */
    private Adapter adapter(int adzType, String adIdVals) {
        BidConfig config = new BidConfig();
        config.platformId = 886;
        config.adzType = adzType;
        config.adIdVals = adIdVals;
        // The floor is low enough that the 150 bid clears it, as the isHigherFloorPrice check
        // confirms.
        config.floorPrice = "0.001";
        BaseAdzConfig zone = new BaseAdzConfig();
        zone.adzCode = "zone-1";
        Adapter adapter = new Adapter(activity);
        adapter.setConfig(zone, config);
        adapter.controller().setAdListener(recorder);
        return adapter;
    }

    private RemoteBid win(Adapter adapter) {
        RemoteBidder bidder = (RemoteBidder) new RemoteBidder.Builder().setBaseUrl(server.url())
                .setBidders(Collections.singletonList(adapter.createAuctionBidder())).build();
        // Only this adapter's bidder takes part, so the first bid in the result is its own.
        return bidder.requestBids("key-1").getBids().get(0);
    }

    /**
     * Polls up to 150 times with 20 ms sleeps, about three seconds. It then asserts once more, so
     * a condition still false at the end fails the test instead of passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void bannerBidsAndItsControllerShowsTheWonRichMedia() throws Exception {
        Adapter adapter = adapter(0, "pub-1,space-1");
        // Both ids are present here, so the adapter is ready; "pub-only" leaves it not ready.
        assertTrue(adapter.ready());
        boolean[] prepared = {false};
        adapter.prepareAuction(() -> prepared[0] = true);
        // prepareAuction calls its callback before returning, so the flag can be checked right
        // away.
        assertTrue(prepared[0]);
        assertEquals("SMAATO_BIDDER", adapter.createAuctionBidder().getBidderName());

        RemoteBid bid = win(adapter);
        assertEquals("SMAATO_BIDDER", bid.getBidderName());
        assertEquals(150, bid.getPrice(), 1e-9);
        assertTrue(bid.isHigherFloorPrice());
        // The second id, "space-1", is sent as the tagId in the server-to-server request body.
        assertTrue(server.recorded(StandInServer.S2S).get(0).contains("\"tagId\":\"space-1\""));

        BidAdController controller = adapter.controller();
        controller.loadAd(bid);
        controller.attachToView(container);
        adapter.showAd();
        // Show work is posted to the main looper; idling runs it before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = (WebView) container.getChildAt(0);
        // Rich media is loaded into the WebView as HTML data with a base URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<html>"));
        assertEquals(asList("request", "loaded", "show"), events);
        // The impression is reported asynchronously, so the test waits until the server has
        // recorded exactly one.
        await(() -> server.recorded(StandInServer.IMPRESSION).size() == 1);
    }

    @Test
    public void fullScreenImageReportsClickAndCloseAndRewardsOnlyRewarded() throws Exception {
        // With image answers the server's bid carries media type 2, which the controller shows
        // full screen in a dialog.
        server.answerImages(true);
        // Types 1 and 2 are both full-screen. Only type 2 also reports "completed" and "rewarded",
        // and it does so before "closed".
        for (int adzType : new int[] {1, 2}) {
            events.clear();
            Adapter adapter = adapter(adzType, "pub-1,space-1");
            RemoteBid bid = win(adapter);
            assertEquals(2, bid.getMediaBean().getMediaType());
            adapter.controller().loadAd(bid);
            adapter.showAd();
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
            // The image sits inside a FrameLayout that is the first child of the dialog's content
            // view.
            ImageView image = (ImageView) ((FrameLayout) root.getChildAt(0)).getChildAt(0);
            image.performClick();
            // Clicking the image starts an ACTION_VIEW activity for the bid's call-to-action URL.
            Intent landing = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, landing.getAction());
            assertEquals(bid.getMediaBean().getCtaUrl(), landing.getDataString());
            // Dismissing the dialog produces "closed"; the looper idle delivers that callback
            // before the events are compared.
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();

            List<String> expected = new ArrayList<>(asList("request", "loaded", "show", "click"));
            if (adzType == 2) {
                expected.addAll(asList("completed", "rewarded"));
            }
            expected.add("closed");
            assertEquals(expected, events);
            // The server is not restarted between passes, so its click records add up: one after
            // type 1, two after type 2. The copy also gives the lambda an effectively final value.
            int shown = adzType;
            await(() -> server.recorded(StandInServer.CLICK).size() == shown);
        }
    }

    @Test
    public void incompleteIdsAreNotReadyAndABidWithoutMediaFailsToLoad() {
        assertFalse(adapter(0, "pub-only").ready());
        Adapter adapter = adapter(0, "pub-1,space-1");
        adapter.controller().loadAd(null);
        adapter.controller().attachToView(container);
        adapter.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The "pub-only" adapter shares the recorder, so only the last two events belong to the
        // adapter that loaded with no bid.
        assertEquals(asList("request", "failed"), events.subList(events.size() - 2, events.size()));
        assertEquals(0, container.getChildCount());
    }
}
