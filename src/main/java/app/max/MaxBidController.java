/*
 * Joins MAX to the bidding flow as a BaseBidder. setConfig stores the configs, takes the app id
 * from adIdVals, starts SDK initialisation and asks AdControllerFactory for the format-specific
 * controller for adzType. checkReady sets isCheck, and it runs after the app id is parsed and
 * again when initialisation succeeds. So any adzType other than 2 becomes ready only after the SDK
 * reports success. createAuctionBidder builds the MaxBidder used in the auction.
 */
package app.max;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.bidding.max.MaxBidder;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.biddingkit.bidders.Bidder;
import com.jh.adapters.MaxInitManager;
import com.jh.adapters.InitManager;
import com.jh.utils.DebugLog;

import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import bidding.core.bidder.BaseBidder;
import RFD.ads.it.controller.AdControllerFactory;

public class MaxBidController extends BaseBidder {

    private int adzType;


    public MaxBidController(Context context) {
        super();
        super.bidType = 0;
        this.ctx = context;
    }




    private void parseAppId() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] result = bidConfig.adIdVals.split(",");
        // split returns an empty array only when adIdVals holds nothing but commas, such as ",,".
        // Then mAppId is left unset and checkReady is skipped.
        if (result.length < 1) {
            return;
        }
        mAppId = result[0];


        checkReady();
    }

    private void initSdk() {
        AppLovinSdk.getInstance(ctx).setMediationProvider("max");

        MaxInitManager.getInstance().initSDK(ctx, "", new InitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                log(" onInitSucceed ");
                // Any non-empty token satisfies checkReady, so this value only records that
                // initialisation finished.
                mBidToken = "success";
                checkReady();
            }

            @Override
            public void onInitFail(Object s) {
            }
        });
    }


    private void initPlatformId() {

        adPlatConfig.platId = bidConfig.platformId;
    }


    @Nullable
    @Override
    public Bidder createAuctionBidder() {

        // Copies platformId into adPlatConfig before the bidder is built.
        initPlatformId();
        MaxBidder.Builder builder = new MaxBidder.Builder(ctx, mAppId, adzType, this);
        builder.setPlacementId(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }


    private void log(String content) {
        // Logging is skipped until setConfig has supplied both configs.
        if (bidConfig == null || adzConfig == null) {
            return;
        }
        String tag = bidConfig.platformId + "------" + "Max " + adzConfig.adzCode + " controller";
        DebugLog.LogDByDebug(tag + "-" + content);
    }

    private void checkReady() {
        // For example, mAppId "x" with adzType 2 is ready at once, while with adzType 1 it waits
        // until mBidToken is set.
        if (!TextUtils.isEmpty(mAppId) && (!TextUtils.isEmpty(mBidToken) || bidConfig.adzType==2)) {

            isCheck = true;
        }
    }

    @Override
    public void setConfig(BaseAdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);

        this.bidConfig = bidConfig;
        // The order matters: parseAppId reads the bidConfig just stored, and the controller is
        // created last using the adzType just read.
        parseAppId();
        initSdk();
        adzType = this.bidConfig.adzType;
        mCurrentAdController = AdControllerFactory.create().createAdapter(adzType, this.bidConfig, adPlatConfig, ctx);
    }


}
