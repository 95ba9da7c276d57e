/*
 * Acts as a Smaato bidder in the auction. setConfig reads the publisher and ad-space ids from the
 * bid config, picks the Smaato ad format from the adz type and builds the matching ad controller.
 * createAuctionBidder then uses those ids and that format to build the bid request, and
 * prepareAuction reports success at once.
 */
package ads.smaato.adapter;

import bidding.core.bidder.BaseBidder;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import ads.network.adapter.bidding.smaato.controller.SmaatoAdControllerFactory;
import ads.bid.smaato.SmaatoBidder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.jh.utils.DebugLog;

public class SmaatoBidAdapter extends BaseBidder {
    private String publisherId;
    private String adSpaceId;
    private SmaatoAdFormat adFormat;

    public SmaatoBidAdapter(Context ctx) {
        bidType = 1;
        this.ctx = ctx;
    }

    private SmaatoAdFormat resolveAdFormat() {
        // An adzType of 0 maps to BANNER and 1 to INTERSTITIAL; any other value keeps the
        // REWARDED_VIDEO default.
        SmaatoAdFormat adFormat = SmaatoAdFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType){
            case 0:
                adFormat = SmaatoAdFormat.BANNER;
                break;
            case 1:
                adFormat = SmaatoAdFormat.INTERSTITIAL;
                break;
        }

        return adFormat;
    }

    private void init() {
    }

    private void log(String msg) {
        if (bidConfig != null && adzConfig != null) {
            String tag = bidConfig.platformId+"------Smaato "+adzConfig.adzCode+" controller";
            DebugLog.LogDByDebug(tag + "-" + msg);
        }
    }

    private void parseAdIdVals() {
        log(" setIDVals adIdVals : "+bidConfig.adIdVals);
        String[] adIdValNames = bidConfig.adIdVals.split(",");
        // At least two entries are needed, as in "pub,space". With fewer, the ids keep their
        // earlier values and isCheck is left unchanged.
        if (adIdValNames.length < 2) {
            return;
        }

        publisherId = adIdValNames[0];
        adSpaceId = adIdValNames[1];

        // isCheck becomes true only when both ids are non-empty, and nothing here resets it to
        // false.
        if (!TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(adSpaceId)) {
            isCheck = true;
        }
    }

    @Nullable
    @Override
    public Bidder createAuctionBidder() {
        final SmaatoBidder.SmaatoBidRequestBuilder builder = new SmaatoBidder.SmaatoBidRequestBuilder(publisherId, adSpaceId, adFormat);
        builder.setTagIndex(886);
        builder.setPayload(bidConfig.floorPrice);
        return builder.build();
    }

    @Override
    public void prepareAuction(PrepareCallback callback) {
        // Right after the base call, the prepare state is marked successful and the callback fires
        // before this method returns.
        super.prepareAuction(callback);
        mPrepareState = STATE_PREPARE_SUCCESS;
        callback.onPrepareSuccess();
    }

    @Override
    public void setConfig(BaseAdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        // The ids and format must be set before the controller is created here, and
        // createAuctionBidder later reads the same values.
        parseAdIdVals();
        adFormat = resolveAdFormat();
        init();
        mCurrentAdController = SmaatoAdControllerFactory.create().createController(adFormat, this.bidConfig, ctx);
    }
}
