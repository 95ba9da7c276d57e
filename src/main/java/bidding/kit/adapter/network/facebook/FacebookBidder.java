/*
 * Takes part in Facebook bidding for one ad slot. The constructor starts a bid-token task and the
 * Facebook SDK init. setConfig then parses the placement and app ids, picks an ad format from
 * adzType and platformId, and creates the ad controller on its first call. isCheck becomes true
 * once app id, placement id and bid token are all non-empty. The token listener, the id parsing
 * and init success each re-run that check, so the three may finish in any order.
 * createAuctionBidder turns the stored values into the auction bidder.
 */
package bidding.kit.adapter.network.facebook;

import bidding.core.bidder.BaseBidder;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import adcore.config.manager.AdManager;
import bidding.core.BidTokenListener;
import bidding.core.BidTokenTask;
import facebook.bidding.ads.FacebookAdControllerFactory;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.jh.adapters.FacebookInitManager;
import com.jh.adapters.InitManager;
import com.jh.utils.DebugLog;

public class FacebookBidder extends BaseBidder {

    private FacebookAdBidFormat adFormat;

    /**
     * Keeps only the second token, the Facebook one, as mBidToken, then re-checks readiness.
     */
    BidTokenListener tokenListener = new BidTokenListener() {
        @Override
        public void onTokenReady(String appLovinToken, String fbBidderToken) {
            mBidToken = fbBidderToken;
            updateReadyState();
        }
    };

    public FacebookBidder(Context context) {
        super();
        bidType = 2;
        ctx = context;
        // ctx must already be set, because initSdk hands ctx to the token task; only the SDK init
        // gets the application context.
        initSdk(ctx.getApplicationContext());
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);

        // Fewer than two comma-separated values leave both ids unset, so isCheck stays false. For
        // "111_222,x" the placement id is "111_222" and the app id, the part before the first
        // underscore, is "111".
        String[] split = bidConfig.adIdVals.split(",");
        if (split.length < 2) {
            return;
        }

        mPlacementId = split[0];
        mAppId = mPlacementId.split("_")[0];
        updateReadyState();
    }

    private FacebookAdBidFormat resolveAdFormat() {

        FacebookAdBidFormat format = FacebookAdBidFormat.REWARDED_VIDEO;

        // Rewarded video is the default. For adzType 0, a platformId of 737, or any id whose value
        // divided by 100 is 737 (such as 73705), gives a 50-high banner. The same test with 854
        // gives a native banner, and any other id keeps rewarded video. adzType 1 gives
        // interstitial.
        switch (bidConfig.adzType) {
            // banner ad
            case 0:
                if (bidConfig.platformId == 737 || (bidConfig.platformId / 100) == 737) {
                    format = FacebookAdBidFormat.BANNER_HEIGHT_50;
                } else if (bidConfig.platformId == 854 || (bidConfig.platformId / 100) == 854) {
                    format = FacebookAdBidFormat.NATIVE_BANNER;
                }
                break;

            case 1:
                format = FacebookAdBidFormat.INTERSTITIAL;
                break;
        }
        return format;
    }

    private void initSdk(Context context) {
        new BidTokenTask(ctx, tokenListener)
                .execute(false, true);

        InitManager.OnInitListener listener = new InitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("init success");
                updateReadyState();
            }

            @Override
            public void onInitFail(Object o) {
            }
        };

        FacebookInitManager.getInstance().initSDK(context, "", listener);
    }

    private void log(String msg) {
        // Prints nothing until setConfig has supplied both configs.
        if (bidConfig == null || adzConfig == null) {
            return;
        }
        String sb = bidConfig.platformId +
                "------Facebook " +
                adzConfig.adzCode +
                " controller";
        DebugLog.LogDByDebug(sb + "-" + msg);
    }

    private void updateReadyState() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId)
                && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        // Banner slots get no bidder once fbBannerRota is false; the banner and native banner
        // controllers clear it when an impression is logged.
        if (bidConfig.adzType == 0 && !AdManager.getInstance().fbBannerRota) {
            log("Can't create bidder because facebook banner has shown");
            return null;
        }
        app.ads.bidding.facebook.FacebookBidder.Builder builder;
        // adFormat is only set by setConfig, so setConfig must run before this.
        builder = new app.ads.bidding.facebook.FacebookBidder.Builder(mAppId, mPlacementId, adFormat, mBidToken);
        builder.setRank(bidConfig.platformId);
        builder.setAdTag(bidConfig.floorPrice);
        return builder.build();
    }

    @Override
    public void setConfig(BaseAdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;

        parseAdIds();

        FacebookAdBidFormat format = resolveAdFormat();

        // Only the first setConfig creates a controller; later calls re-parse the ids but keep the
        // first format and controller.
        if (adFormat == null) {
            mCurrentAdController = FacebookAdControllerFactory.create()
                    .createController(format, this.bidConfig, ctx);
            adFormat = format;
        }
    }
}
