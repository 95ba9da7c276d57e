/*
 * Drives a game's use of the SDK from start to end on a Robolectric Activity. It starts the SDK,
 * parses a two-zone ad config, gets a client bid for the interstitial zone from the MAX adapter,
 * then loads and shows one interstitial through the controller the factory picks. Last, it opens
 * the age dialog and clicks its "above" option. Every step prints its result through print. The
 * order matters: the Activity made first is passed to every later step, and the zone and bid entry
 * used below both come from the parsed config.
 */
package com.common.age.option;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.common.common.managers.ShowAgeCallBack;
import com.facebook.biddingkit.bidders.NotifiedBidder;
import com.facebook.biddingkit.gen.Bid;
import com.jh.configmanager.AdConfigParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import RFD.ads.it.controller.AdControllerFactory;
import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import app.max.MaxBidController;
import app.sdk.AdSdk;
import app.torvevel.AgeProviderImpl;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: a game app calling the SDK, run under Robolectric (mvn -q -Pexample test). The ad
 * network is the AppLovin MAX stand-in, set to fill at a revenue of 0.0042.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /** A sample ad config, as the SDK's AdConfigParser reads it. */
    static final String AD_CONFIG = ("{appId:'example-app',cfgVer:'1',adzTag:[{rotaId:1}],adzs:["
            + "{zoneType:1,zkey:'INTERSTITAL1',adzId:'inter-1',"
            + " idsInfo:[{platformId:859,idVals:'inter-unit',priority:1,percent:1}],"
            + " bidIdsInfos:[{platformId:859,idVals:'inter-unit',floorPrice:'0.001'}]},"
            + "{zoneType:0,zkey:'BANNER1',adzId:'banner-1',"
            + " idsInfo:[{platformId:859,idVals:'banner-unit',priority:1,percent:1}]}]}").replace('\'', '"');

    /**
     * Every line gets the "[example]" prefix so it stands out in the test output. GameAct uses
     * this method too.
     */
    static void print(String step, Object result) {
        System.out.println("[example] " + step + " -> " + result);
    }

    @After
    public void tearDown() {
        // Resets StandIn so the settings made in run do not carry over into another test.
        StandIn.reset();
    }

    @Test
    public void run() throws Exception {
        // Set before the Activity is built, so every later step runs with these settings.
        StandIn.set("max", true, 0.0042);

        // setup() takes the Activity through create, start and resume, so the SDK's Activity hooks
        // have run before the SDK is started below.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        print("GameActivity on BaseAgentAct", "running: " + !activity.isFinishing());

        AdSdk.init(activity, "example-app-key");
        print("AdSdk.init", "app key " + AdSdk.getAppKey() + ", bid timeout " + AdSdk.getTimeout() + " ms");

        // AD_CONFIG swaps its single quotes for double quotes first, so the JSON can sit in a Java
        // string without escapes. The zone is then fetched with the same string as its zkey.
        Map<String, BaseAdzConfig> zones = AdConfigParser.getInstance().jsonBeanToConfig(AD_CONFIG);
        print("AdConfigParser.jsonBeanToConfig", "zones " + zones.keySet());
        BaseAdzConfig zone = zones.get("INTERSTITAL1");
        // This is the interstitial zone's only bidIdsInfos entry; the banner zone has none.
        BidConfig bidConfig = zone.bidPlatVirIds.get(0);

        // A client bid: the MAX adapter preloads an ad and bids its revenue, off the main thread.
        MaxBidController adapter = new MaxBidController(activity);
        adapter.setConfig(zone, bidConfig);
        // The cast is needed because requestBid(key) is called on the bidder directly.
        NotifiedBidder bidder = (NotifiedBidder) adapter.createAuctionBidder();
        // bid.get() blocks the test thread until requestBid returns on the new thread. An
        // exception thrown there comes back wrapped in an ExecutionException.
        FutureTask<Bid> bid = new FutureTask<>(() -> bidder.requestBid("example-auction"));
        new Thread(bid).start();
        Bid won = bid.get();
        print("MaxBidController bid", won.getBidderName() + " price " + won.getPrice()
                + ", above floor " + won.isHigherFloorPrice());

        // One interstitial through the controller the SDK picks for the zone.
        AdPlatConfig platConfig = zone.adPlatDistribConfigs.get(0);
        // The zone type, the bid entry and the first waterfall platform all come from the same
        // zone.
        BidAdController interstitial = AdControllerFactory.create()
                .createAdapter(zone.adzType, bidConfig, platConfig, activity);
        interstitial.setAdListener(new Printer());
        // preload2 gets the latch. await has no timeout, so the test waits for as long as the
        // count stays at 1, and getPrice is read only after the count drops.
        CountDownLatch latch = new CountDownLatch(1);
        interstitial.preload2(latch);
        latch.await();
        print("interstitial preload2", "price " + interstitial.getPrice());
        interstitial.loadAd(null);
        interstitial.attachToView(new RelativeLayout(activity));
        interstitial.show();

        // The age gate: the app's online config asks for it under the key "age13".
        Bundle settings = new Bundle();
        // This replaces the application's metaData with a Bundle holding only age_control, and it
        // does so before showAge runs.
        settings.putString("age_control", "age13");
        activity.getApplicationInfo().metaData = settings;
        new AgeProviderImpl().showAge(activity, "age13", new ShowAgeCallBack() {
            @Override
            public void ageFinish(boolean above, boolean shown) {
                print("age dialog answered", "above 13: " + above + ", dialog shown: " + shown);
            }
        });
        // idle runs the tasks already queued on the paused main looper, so a dialog posted by
        // showAge exists before getLatestDialog looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("age dialog", dialog != null && dialog.isShowing() ? "showing both options" : "not shown");
        if (dialog != null) {
            // After the click, idleFor moves the main looper's clock 500 ms ahead and runs the
            // tasks due by then, which lets ageFinish print.
            dialog.findViewById(R.id.age_ll_above).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    /** Prints what the interstitial tells the game. */
    static class Printer implements AdEventListener {
        /**
         * Each callback only prints, so the order of the lines shows the order in which the
         * controller calls them.
         */
        @Override public void onAdRequest() { print("interstitial", "requested"); }
        @Override public void onAdLoaded() { print("interstitial", "loaded"); }
        @Override public void onAdLoadFailed() { print("interstitial", "load failed"); }
        @Override public void onAdBidAuction() { print("interstitial", "bid auction"); }
        @Override public void onAdBidPrice(int price) { print("interstitial", "bid price " + price); }
        @Override public void onAdShow() { print("interstitial", "shown"); }
        @Override public void onAdShowFailed(String reason) { print("interstitial", "show failed: " + reason); }
        @Override public void onAdCompleted() { print("interstitial", "completed"); }
        @Override public void onAdRewarded(String token) { print("interstitial", "rewarded"); }
        @Override public void onAdClick() { print("interstitial", "clicked"); }
        @Override public void onAdClosed() { print("interstitial", "closed"); }
    }
}
