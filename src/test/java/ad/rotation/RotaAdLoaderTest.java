/*
 * Runs the rotation loader's waterfall and bidding rounds against a loader subclass whose adapters
 * answer from per-platform scripts. Each test builds a zone and its platforms and starts a round.
 * It then polls with await, or advances the main looper with idleFor, until the recorded requests,
 * shows and failures settle. Config times are in seconds: a skip time of 0.1 takes 100 ms of
 * looper time.
 */
package ad.rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BannerAdzConfig;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RotaAdLoaderTest {

    /** The caller's loader; answers per platId: '1' fills, '0' fails, '-' never answers, last one repeats. */
    static class Loader extends RotaAdLoader {
        final Map<Integer, String> answers = new HashMap<Integer, String>();
        /**
         * Adapter callbacks write these lists while the polling test thread reads them, so they
         * are copy-on-write.
         */
        final List<Integer> requested = new CopyOnWriteArrayList<Integer>();
        final List<Integer> shown = new CopyOnWriteArrayList<Integer>();
        final List<String> failures = new CopyOnWriteArrayList<String>();
        /**
         * Holds the adapters in creation order, so made.get(0) is the first one the loader built.
         */
        final List<Adapter> made = new CopyOnWriteArrayList<Adapter>();
        Map<String, String> shownWinMap;

        Loader(BaseAdzConfig zone, AdPlatConfig... plats) {
            // The zone, its platforms, the adapter classes and the answers are all set before init
            // runs, and every platform fills by default.
            config = zone;
            for (AdPlatConfig p : plats) {
                zone.adPlatDistribConfigs.add(p);
                adapters.put(p.platId, Adapter.class);
                answers.put(p.platId, "1");
            }
            init(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void notifyReceiveAdFailed(String msg) {
            failures.add(msg);
        }

        @Override
        protected DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig adPlatConfig) {
            // Whatever class is passed in, an Adapter tied to this loader is built and kept.
            adapters.put(adPlatConfig.platId, adapterClass);
            made.add(new Adapter(ctx, adPlatConfig, this));
            return made.get(made.size() - 1);
        }
    }

    static class Adapter extends DAUBannerAdapter {
        final Loader loader;

        Adapter(Context context, AdPlatConfig config, Loader loader) {
            super(context, config);
            this.loader = loader;
        }

        @Override
        protected boolean startRequestAd(int reqCount) {
            // Counts this platform's earlier requests to pick the answer character. With "10", the
            // first request fills and every later one fails, because the index stops at the last
            // character.
            int n = 0;
            for (int id : loader.requested) {
                n += id == getAdPlatId() ? 1 : 0;
            }
            loader.requested.add(getAdPlatId());
            String a = loader.answers.get(getAdPlatId());
            char c = a.charAt(Math.min(n, a.length() - 1));
            if (c == '1') {
                notifyRequestAdSuccess();
            } else if (c == '0') {
                notifyRequestAdFail("no fill");
            }
            // For '-', neither notify method is called, so the request stays open until the loader
            // times it out.
            return true;
        }

        @Override
        public void startShowAd() {
            loader.shownWinMap = winMap;
            loader.shown.add(getAdPlatId());
        }
    }

    private Loader loader;

    @After
    public void stop() {
        // Also called mid-test before a second loader is built, so the first loader's timers stop.
        if (loader != null && loader.scheduler != null) {
            loader.scheduler.shutdownNow();
        }
    }

    static AdPlatConfig plat(int platId, int priority, double percent) {
        AdPlatConfig p = new AdPlatConfig();
        p.platId = platId;
        p.priority = priority;
        p.percent = percent;
        return p;
    }

    static BaseAdzConfig zone(int adzType, double reqOutTime, double skipOutTime) {
        // Only type 0 yields a BannerAdzConfig, which the banner test casts.
        BaseAdzConfig z = adzType == 0 ? new BannerAdzConfig() : new BaseAdzConfig();
        z.adzType = adzType;
        z.adzId = "z" + adzType;
        z.reqOutTime = reqOutTime;
        z.skipOutTime = skipOutTime;
        return z;
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Waits at most 3 seconds of real time, running the due main-looper tasks and sleeping 5
        // ms between checks.
        long end = System.currentTimeMillis() + 3000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static void idleFor(long ms) throws Exception {
        // The real 50 ms lets other threads post to the main looper before its clock moves ahead
        // by ms, running whatever falls due.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startRequestAdTriesPlatformsInOrderUntilOneFillsElseReportsFailure() throws Exception {
        loader = new Loader(zone(2, 10, 3), plat(1, 1, 1), plat(2, 2, 1), plat(3, 3, 1));
        loader.answers.put(1, "0");
        loader.startRequestAd(0);
        await(() -> !loader.shown.isEmpty());
        // Platform 1 fails and platform 2 fills and is shown, so platform 3 is never requested.
        assertEquals(Arrays.asList(1, 2), loader.requested);
        assertEquals(Arrays.asList(2), loader.shown);
        assertEquals(BaseRotaLoader.STATE_WATERFALL_WIN, loader.AdState);
        assertTrue(loader.failures.isEmpty());
        stop();

        loader = new Loader(zone(2, 10, 3), plat(1, 1, 1), plat(2, 2, 1));
        loader.answers.put(1, "0");
        loader.answers.put(2, "0");
        loader.startRequestAd(0);
        await(() -> !loader.failures.isEmpty());
        Thread.sleep(50);
        assertEquals(Arrays.asList(1, 2), loader.requested);
        // Both platforms failed, so the round reports once, with this exact message.
        assertEquals(Arrays.asList("No Ad Loaded 请求超时"), loader.failures);
    }

    @Test
    public void lateFailureFromThePreviousRoundDoesNotRunTheNewRound() throws Exception {
        loader = new Loader(zone(2, 10, 3), plat(71, 1, 1), plat(72, 2, 1));
        loader.answers.put(71, "-");
        loader.startRequestAd(0);
        await(() -> loader.requested.size() == 1);
        loader.startRequestAd(0);
        await(() -> loader.requested.size() == 2);
        // This failure from the first round's adapter arrives after the second round began, and it
        // must not move that round on to 72 or report a failure.
        loader.made.get(0).notifyRequestAdFail("late");
        Thread.sleep(100);
        assertEquals(Arrays.asList(71, 71), loader.requested);
        assertTrue(loader.failures.isEmpty());
    }

    @Test
    public void lowestPriorityFirstThenPercentWeight() throws Exception {
        loader = new Loader(zone(2, 10, 3), plat(11, 2, 1), plat(12, 1, 0), plat(13, 1, 1));
        loader.answers.put(11, "0");
        loader.answers.put(12, "0");
        loader.answers.put(13, "0");
        loader.startRequestAd(0);
        await(() -> !loader.failures.isEmpty());
        // The lower priority number goes first, and within priority 1, percent 1 comes before
        // percent 0.
        assertEquals(Arrays.asList(13, 12, 11), loader.requested);
    }

    @Test
    public void requestIntervalAndTimesLimitSkipPlatformInNextRound() throws Exception {
        AdPlatConfig interval = plat(21, 1, 1);
        interval.reqInter = 100;
        AdPlatConfig limited = plat(22, 2, 1);
        limited.timesLimit = "1,0,0,0";
        loader = new Loader(zone(2, 10, 3), interval, limited, plat(23, 3, 1));
        loader.answers.put(21, "0");
        loader.answers.put(22, "0");
        loader.answers.put(23, "0");
        loader.startRequestAd(0);
        await(() -> loader.failures.size() == 1);
        loader.startRequestAd(0);
        await(() -> loader.failures.size() == 2);
        // Round two requests only 23, because 21's request interval has not passed and 22 has used
        // up its times limit.
        assertEquals(Arrays.asList(21, 22, 23, 23), loader.requested);
    }

    @Test
    public void silentAdapterTimesOutAfterItsOwnOrTheSkipTime() throws Exception {
        AdPlatConfig slow = plat(32, 2, 1);
        slow.rotaTimeout = 0.3;
        loader = new Loader(zone(2, 10, 0.1), plat(31, 1, 1), slow, plat(33, 3, 1));
        loader.answers.put(31, "-");
        loader.answers.put(32, "-");
        loader.startRequestAd(0);
        await(() -> loader.requested.size() == 1);
        // 100 ms, which is the zone's 0.1 s skip time, passes silent 31 over for 32.
        idleFor(100);
        await(() -> loader.requested.size() == 2);
        idleFor(200);
        // 32 uses its own 0.3 s timeout, so after 200 ms it is still waiting; 100 ms more reaches
        // 300 ms, and then 33 fills.
        assertEquals(2, loader.requested.size());
        idleFor(100);
        await(() -> !loader.shown.isEmpty());
        assertEquals(Arrays.asList(33), loader.shown);
    }

    @Test
    public void roundTimeoutEndsRoundWithFailure() throws Exception {
        loader = new Loader(zone(2, 0.2, 0.1), plat(41, 1, 1), plat(42, 2, 1));
        loader.answers.put(41, "-");
        loader.startRequestAd(0);
        await(() -> loader.requested.size() == 1);
        // The real 250 ms outlasts the 0.2 s round limit, so the round ends in failure before 42
        // is ever requested.
        Thread.sleep(250);
        idleFor(100);
        await(() -> !loader.failures.isEmpty());
        assertEquals(Arrays.asList(41), loader.requested);
    }

    @Test
    public void bannerRefreshesAfterShowTimeAndRetriesAfterFailure() throws Exception {
        BannerAdzConfig banner = (BannerAdzConfig) zone(0, 10, 3);
        banner.banRefreshTime = 0.05;
        AdPlatConfig p = plat(51, 1, 1);
        p.banShowTime = 0.05;
        loader = new Loader(banner, p);
        // The first request fills and later ones fail, so reaching three requests needs a refresh
        // after the 0.05 s show time and a retry after a failure.
        loader.answers.put(51, "10");
        loader.startRequestAd(0);
        await(() -> loader.requested.size() >= 3);
        assertTrue(loader.failures.size() >= 1);
    }

    private Loader bidAgainst(String floor) throws Exception {
        BaseAdzConfig z = zone(2, 10, 3);
        BidConfig bid = new BidConfig();
        bid.platformId = 60;
        bid.floorPrice = floor;
        z.bidPlatVirIds.add(bid);
        AdPlatConfig p = plat(61, 1, 1);
        p.price = 3;
        loader = new Loader(z, p);
        // Bid platform 60 is not among the waterfall platforms, so its adapter class and answer
        // are registered here.
        loader.adapters.put(60, Adapter.class);
        loader.answers.put(60, "1");
        loader.startRequestBid();
        loader.startRequestAd(0);
        await(() -> !loader.shown.isEmpty());
        return loader;
    }

    @Test
    public void bidWinsOnlyAboveWaterfallPrice() throws Exception {
        Loader won = bidAgainst("5");
        // Floor 5 beats price 3, so only the bid is requested and shown.
        assertEquals(Arrays.asList(60), won.requested);
        assertEquals(Arrays.asList(60), won.shown);
        assertTrue(won.isBidShow());
        stop();
        Loader lost = bidAgainst("2");
        // Floor 2 loses to 3, so 61 is then requested and shown, and its winMap holds 3.0 as the
        // win price and 2.0 as the loss price.
        assertEquals(Arrays.asList(60, 61), lost.requested);
        assertEquals(Arrays.asList(61), lost.shown);
        assertEquals("3.0", lost.shownWinMap.get(BaseRotaLoader.KEY_WIN_PRICE));
        assertEquals("2.0", lost.shownWinMap.get(BaseRotaLoader.KEY_LOSS_PRICE));
    }
}
