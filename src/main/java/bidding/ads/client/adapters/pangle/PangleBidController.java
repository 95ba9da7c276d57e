/*
 * Configures a Pangle bidder for one ad zone. setConfig splits the ad ids, starts SDK
 * initialisation and creates the format-specific controller through ControllerFactory.
 * createAuctionBidder builds the PangleBidder for the auction. isCheck is set once the app id, the
 * placement id and the SDK token are all present.
 */
package bidding.ads.client.adapters.pangle;

import app.bidding.pangle.PangleBidder;
import app.pangle.interstitial.ControllerFactory;
import bidding.core.bidder.BaseBidder;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.jh.adapters.PangleInitManager;
import com.jh.adapters.InitManager;
import com.jh.utils.DebugLog;

public class PangleBidController extends BaseBidder {

    private int adzType;

    public PangleBidController(Context con) {
        bidType = 0;
        this.ctx = con;
    }

    @Override
    public void setConfig(BaseAdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        // Must run before initSdk, because initSdk passes mAppId to the SDK.
        parseAdIds();
        initSdk();
        adzType = this.bidConfig.adzType;
        mCurrentAdController = ControllerFactory.getInstance().createController(adzType, this.bidConfig, ctx);
    }

    @Nullable
    @Override
    public Bidder createAuctionBidder() {
        PangleBidder.Builder builder = new PangleBidder.Builder(ctx, mPlacementId, adzType, this);
        // floorPrice is passed through setPlacementId exactly as written.
        builder.setPlacementId(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }

    private void updateReadyState() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
            // This only turns the flag on; nothing here sets it back to false.
            isCheck = true;
        }
    }

    private void initSdk() {
        PangleInitManager.getInstance().initSDK(ctx, mAppId, new InitManager.OnInitListener() {
            @Override
            public void onInitFail(Object msg) {
                log(" initialize fail");
            }

            @Override
            public void onInitSucceed(Object msg) {
                log(" initialize success");
                // The token marks that initialisation succeeded and supplies the third value
                // updateReadyState needs.
                mBidToken = "success";
                updateReadyState();
            }
        });
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] chunks = bidConfig.adIdVals.split(",");
        // With fewer than two entries, the ids stay unset and isCheck is not set here.
        if (chunks.length < 2) {
            return;
        }
        mAppId = chunks[0];
        mPlacementId = chunks[1];
        updateReadyState();
    }

    private void log(String str) {
        // Logging is skipped until both configs are set.
        if (bidConfig != null && adzConfig != null) {
            String prefix = bidConfig.platformId + "------Pangle " + adzConfig.adzCode + " controller";
            DebugLog.LogDByDebug(prefix + "-" + str);
        }
    }
}
