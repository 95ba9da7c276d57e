/*
 * Configures the InMobi bidder. setConfig stores the bid config, splits adIdVals into app id and
 * placement id, starts SDK initialization, maps the slot type to an ad type and asks the factory
 * for the matching controller. isCheck becomes true only once app id, placement id and bid token
 * are all non-empty. The token is set to a fixed marker when initialization succeeds, so readiness
 * waits on both the ids and the SDK. createAuctionBidder builds the auction bidder from the
 * placement, the mapped type and the floor price.
 */
package app.inmobi.adapter;

import bidding.auction.core.bidders.inmobi.InmobiBidderBuilder;
import ads.inmobi.controller.AdControllerFactory;
import bidding.core.bidder.BaseBidder;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jh.adapters.InmobiInitManager;
import com.jh.adapters.InitManager;
import com.jh.utils.DebugLog;

public class InMobiAdapter extends BaseBidder {
    private int adzType;

    public InMobiAdapter(Context context) {
        this.bidType = 0;
        this.ctx = context;
    }

    private void setIdValues() {
        this.log(" setIDVals adIdVals : " + this.bidConfig.adIdVals);
        String[] ids = this.bidConfig.adIdVals.split(",");
        // With fewer than two fields the ids stay unset, so isCheck cannot become true.
        if (ids.length >= 2) {
            this.mAppId = ids[0];
            this.mPlacementId = ids[1];
            this.checkReady();
        }
    }

    /**
     * Worked cases: adzType 0 with platformId 86712 becomes 867 and maps to 1; adzType 0 with any
     * other id maps to 0; 4 maps to 3; 1 maps to 2; and any other value maps to -1.
     */
    private int mapAdzType(BidConfig config) {
        int value = config.adzType;
        switch(value) {
        case 0:
            value = config.platformId;
            // The division is integer division, e.g. 86745 / 100 = 867.
            if (value > 10000) {
                value /= 100;
            }

            if (value == 867) {
                value = 1;
            } else {
                value = 0;
            }

            return value;
        case 4:
            return 3;
        case 1:
            return 2;
        default:
            return -1;
        }
    }

    private void initSdk() {
        InmobiInitManager.getInstance().initSDK(this.ctx, this.mAppId, new InitManager.OnInitListener() {
            @Override
            public void onInitFail(Object result) {
            }

            @Override
            public void onInitSucceed(Object result) {
                InMobiAdapter.this.log(" initialize success");
                InMobiAdapter.this.mBidToken = "success";
                InMobiAdapter.this.checkReady();
            }
        });
    }

    private void log(String message) {
        // Nothing is logged until both bidConfig and adzConfig are set.
        if (this.bidConfig != null && this.adzConfig != null) {
            String prefix = this.bidConfig.platformId + "------Inmobi " + this.adzConfig.adzCode + " controller";
            DebugLog.LogDByDebug(prefix + "-" + message);
        }

    }

    private void checkReady() {
        if (!TextUtils.isEmpty(this.mAppId) && !TextUtils.isEmpty(this.mPlacementId) && !TextUtils.isEmpty(this.mBidToken)) {
            this.isCheck = true;
        }

    }

    @Override
    @Nullable
    public com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        // The builder reads mPlacementId and adzType, which are both set in setConfig, so this
        // call must come after it.
        InmobiBidderBuilder builder = new InmobiBidderBuilder(this.ctx, this.mPlacementId, this.adzType, this);
        builder.setFloorPrice(this.bidConfig.floorPrice);
        builder.setPlatformId(this.bidConfig.platformId);
        return builder.build();
    }

    @Override
    public void setConfig(BaseAdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        this.setIdValues();
        this.initSdk();
        // The mapped type is computed before the factory call, because it picks the controller and
        // is later used by createAuctionBidder.
        this.adzType = this.mapAdzType(this.bidConfig);
        AdControllerFactory factory = AdControllerFactory.create();
        this.mCurrentAdController = factory.createController(this.adzType, this.bidConfig, this.ctx);
    }
}
