/*
 * Connects one Vungle ad slot to the bidding framework. setConfig must run first: it reads the app
 * and placement ids from the config, picks the ad format from adzType, registers an auto-cache
 * listener, starts the SDK and builds the matching ad controller. The prepared flag is set by that
 * listener and cleared by showAd. It decides whether prepareAuction succeeds at once or keeps its
 * callback until the SDK reports a cached ad. createAuctionBidder then builds the auction request
 * from the ids, the format, the floor price and a fresh bid token.
 */
package bidding.platform.adapter.networks.vungle;

import bidding.core.bidder.BaseBidder;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import vungle.bidding.ad.AdControllerFactory;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.common.UserAppHelper;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.jh.adapters.VungleSdkManager;
import com.jh.utils.DebugLog;
import com.vungle.warren.Vungle;

/**
 * Vungle Bidder
 */
public class VungleBidder extends BaseBidder {
    /**
     * Held only while waiting for a cache event; cleared when the auction bidder is built.
     */
    private PrepareCallback prepareCallback;
    private VungleAdFormat adFormat;

    /**
     * True once the SDK reports a cached ad for the placement, and false again after each show.
     */
    private boolean prepared = false;

    public VungleBidder(Context context) {
        super();

        bidType = 1;
        this.ctx = context;
    }

    //  VungleAdapter初始化
    private void initSdk() {
        log("initialize " );

        // The listener is keyed by mPlacementId, so setIDVals must already have set it, as
        // setConfig does.
        VungleSdkManager.getInstance().setAutoCacheCallback(mPlacementId , new VungleSdkManager.AutoCacheCallback() {
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                log("onAutoCacheAdAvailable " + placementId);
                prepared = true ;
                mPrepareState = STATE_PREPARE_SUCCESS ;
                if(prepareCallback != null){
                    prepareCallback.onPrepareSuccess();
                }
            }
        });

        VungleSdkManager.getInstance().initSDK(ctx,mAppId,null);
    }

    //  获取平台 所支持的广告样式
    private VungleAdFormat resolveAdFormat() {
        // Any adzType other than 0, 1 or 2 falls back to rewarded video; for example, adzType 3
        // yields REWARDED_VIDEO.
        VungleAdFormat resultType = VungleAdFormat.REWARDED_VIDEO;

        switch (bidConfig.adzType) {
            case 0:
                resultType = VungleAdFormat.BANNER;
                break;
            case 1:
                resultType = VungleAdFormat.INTERSTITIAL;
                break;
            case 2:
                resultType = VungleAdFormat.SPLASH;
                break;
        }
        return resultType;
    }

    private void log(String msg){
        // Messages are dropped until setConfig has supplied both configs.
        if(bidConfig != null && adzConfig != null) {
            String logTag = bidConfig.platformId + "------Vungle " + adzConfig.adzCode + " controller";
            DebugLog.LogDByDebug(logTag + "-" + msg);
        }
    }

    @Override
    public void prepareAuction(PrepareCallback callback) {
        super.prepareAuction(callback);

        log("prepareAuction hasPrepare: " + prepared );
        // If a cache event came before the auction, preparation succeeds at once; otherwise the
        // auto-cache listener fires the stored callback later.
        if(prepared){
            mPrepareState = STATE_PREPARE_SUCCESS ;
            callback.onPrepareSuccess();
        }else {
            prepareCallback = callback;
        }
    }

    private void setIDVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals );
        // Expects appId,placementId. split drops trailing empty parts, so abc, gives one part and
        // the method returns with the ids unchanged. ,xyz gives two parts but leaves isCheck unset
        // because the app id is empty.
        String[] tmps = bidConfig.adIdVals.split(",");
        if (tmps.length < 2)
            return;

        mAppId = tmps[0];
        mPlacementId = tmps[1];

        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId)) {
            isCheck = true;
        }
    }

    @Override
    public @Nullable
    com.facebook.biddingkit.bidders.Bidder createAuctionBidder() {
        // Cleared so that a cache event after this point no longer reports preparation to this
        // auction.
        prepareCallback = null;

        String bidToken = Vungle.getAvailableBidTokens(UserAppHelper.curApp().getApplicationContext() , mPlacementId , 0);
        ads.bid.vungle.VungleBidder.VungleBidRequestBuilder builder = new ads.bid.vungle.VungleBidder.VungleBidRequestBuilder(mAppId, mPlacementId , adFormat);
        builder.setTagIndex(bidConfig.platformId);
        builder.setPayload(bidConfig.floorPrice);
        builder.setToken(bidToken);
        builder.setAdzType(bidConfig.adzType);
        builder.setZkey(adzConfig.adzCode);
        return builder.build();
    }

    @Override
    public void setConfig(BaseAdzConfig adzConfig , BidConfig bidConfig) {
        super.setConfig(adzConfig , bidConfig);

        // Assigned before setIDVals and resolveAdFormat, which both read it.
        this.bidConfig = bidConfig;
        setIDVals();

        adFormat = resolveAdFormat();
        initSdk();

        mCurrentAdController = AdControllerFactory.create().createController(adFormat , this.bidConfig , ctx);
    }

    @Override
    public void showAd() {
        super.showAd();

        // Reset so the next prepareAuction waits for a new cache event.
        prepared = false ;
    }
}
