/*
 * Runs one zone's bid beside its waterfall. setBidConfig builds an adapter from the first bid
 * entry that has an adapter class. setRequestBid starts that adapter's request, and its listener
 * moves bidState to success or failure. isBiddingWon then sets the bid's price against a waterfall
 * price, and the price maps tell the winner its own price and the loser's. A subclass must call
 * init and fill config and adapters before setBidConfig. bidState is volatile, so a write from the
 * listener callback is seen by whichever thread reads the state.
 */
package ad.rotation;

import android.content.Context;

import com.common.common.utils.BooleanParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.utils.DebugLog;

import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮播加载器基类<br>
 * Holds a zone's config and its adapter classes by platId (both set by the subclass), the ad
 * state of the last round, and the zone's bid: an adapter made for the first bid entry
 * (config.bidPlatVirIds) that has an adapter class, whose price is set against the waterfall.
 */
public abstract class BaseRotaLoader {

    /**
     * AdState records which side supplied the last round's ad. In this class only onBidAdStarted
     * sets STATE_BIDDING_WIN.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_WATERFALL_WIN = 1;
    public static final int STATE_BIDDING_WIN = 2;

    /**
     * bidState goes from NONE to REQUESTING in setRequestBid, then to SUCCESS or FAILED.
     * notifyBeforeWinner and onBidAdStarted set it back to NONE.
     */
    private static final int BID_NONE = 0;
    private static final int BID_REQUESTING = 1;
    private static final int BID_SUCCESS = 2;
    private static final int BID_FAILED = 3;

    /** Keys of the price maps handed to the winning adapter: its price and the loser's. */
    public static final String KEY_WIN_PRICE = "winPrice";
    public static final String KEY_LOSS_PRICE = "lossPrice";

    protected Context ctx;
    protected BaseAdzConfig config;
    /**
     * Keyed by platId. findAdapterClass still checks for null, because a subclass may replace the
     * map.
     */
    protected Map<Integer, Class<?>> adapters = new HashMap<Integer, Class<?>>();
    public int AdState = STATE_NONE;

    private DAUAdsAdapter bidAdapter;
    private volatile int bidState = BID_NONE;
    private double waterfallPrice;

    protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig adPlatConfig);

    public void init(Context context) {
        ctx = context;
    }

    public Class<?> findAdapterClass(int platId) {
        return adapters == null ? null : adapters.get(platId);
    }

    public DAUAdsAdapter getBidAdapter() {
        return bidAdapter;
    }

    /** Whether the ad of the last round is the bid's. */
    public boolean isBidShow() {
        return AdState == STATE_BIDDING_WIN;
    }

    protected boolean isBidOpen() {
        return bidAdapter != null;
    }

    protected boolean isSuccessBid() {
        return bidState == BID_SUCCESS;
    }

    /** The bid request has ended without an ad. */
    protected boolean isBidWonFailed() {
        return bidState == BID_FAILED;
    }

    /** (Re)makes the bid adapter from the zone's bid entries; none when no entry has an adapter. */
    protected void setBidConfig() {
        // Cleared first, so a config with no usable entry leaves neither an older adapter nor its
        // old result behind.
        bidAdapter = null;
        bidState = BID_NONE;
        if (config == null || config.bidPlatVirIds == null) {
            return;
        }
        for (BidConfig bidConfig : config.bidPlatVirIds) {
            // An entry whose platform has no adapter class is skipped. The first entry with both a
            // class and an adapter is kept, and the method returns.
            Class<?> claz = findAdapterClass(bidConfig.platformId);
            if (claz == null) {
                continue;
            }
            // The bid entry is copied into a waterfall-style config. The string floorPrice becomes
            // the numeric price, so price holds the bid floor here.
            AdPlatConfig platConfig = new AdPlatConfig();
            platConfig.platId = bidConfig.platformId;
            platConfig.adzPlat = bidConfig.adzPlat;
            platConfig.adIdVals = bidConfig.adIdVals;
            platConfig.rate = bidConfig.rate;
            platConfig.price = BooleanParser.parseDouble(bidConfig.floorPrice);
            final DAUAdsAdapter adapter = newDAUAdsdapter(claz, platConfig);
            if (adapter == null) {
                continue;
            }
            adapter.setReqAdListener(new DAUAdsAdapter.ReqAdListener() {
                @Override
                public void ReqCallBack(Boolean isSucceed) {
                    // Callbacks from an adapter that a later setBidConfig has replaced are
                    // ignored, so an old request cannot set the new bid's state.
                    if (adapter == bidAdapter) {
                        bidState = isSucceed ? BID_SUCCESS : BID_FAILED;
                        DebugLog.LogDByDebug("竞价结果: " + isSucceed + " 价格: " + adapter.getAdPrice());
                    }
                }

                @Override
                public void ClickCallBack() {
                }

                @Override
                public void ShowCallBack() {
                }
            });
            bidAdapter = adapter;
            return;
        }
    }

    /** Requests the bid, ended as failed after the zone's bidTimeOut (seconds) when it is above 0. */
    protected void setRequestBid() {
        DAUAdsAdapter adapter = bidAdapter;
        if (adapter == null) {
            return;
        }
        bidState = BID_REQUESTING;
        // bidTimeOut is in seconds. For example, 2.5 becomes 2500 ms, and the int cast drops any
        // fraction of a millisecond.
        adapter.setReqOutTime((int) (config.bidTimeOut * 1000));
        // When handle(0) returns false, the bid ends as failed at once, unless bidAdapter has been
        // replaced in the meantime.
        if (!adapter.handle(0) && adapter == bidAdapter) {
            bidState = BID_FAILED;
        }
    }

    /** A new auction starts: the last bid result no longer counts. */
    protected void notifyBeforeWinner() {
        bidState = BID_NONE;
    }

    /**
     * True when the bid has an ad priced above the waterfall price. With isNotify the winning bid
     * adapter gets the price map.
     */
    protected boolean isBiddingWon(double price, int platId, boolean isNotify) {
        // The price is saved even when the bid cannot win, so getWinPriceMap reports the waterfall
        // price that was compared last.
        waterfallPrice = price;
        if (!isSuccessBid() || bidAdapter == null) {
            return false;
        }
        double bidPrice = bidAdapter.getAdPrice();
        // The comparison is strict. A bid of 0.8 against 0.5 wins and gets winPrice "0.8" and
        // lossPrice "0.5". A bid of 0.5 against 0.5 loses.
        boolean isWon = bidPrice > price;
        DebugLog.LogDByDebug("竞价价格 " + bidPrice + " 瀑布流平台 " + platId + " 价格 " + price + (isWon ? " 竞价胜出" : " 瀑布流胜出"));
        if (isWon && isNotify) {
            bidAdapter.setWinMap(priceMap(bidPrice, price));
        }
        return isWon;
    }

    /** The waterfall ad won: its price last set against the bid, and the bid's price (0 without one). */
    protected Map<String, String> getWinPriceMap() {
        // With a successful bid of 0.3 and a saved waterfallPrice of 0.5, the map is winPrice
        // "0.5" and lossPrice "0.3". With no successful bid, lossPrice is "0.0".
        double bidPrice = isSuccessBid() && bidAdapter != null ? bidAdapter.getAdPrice() : 0;
        return priceMap(waterfallPrice, bidPrice);
    }

    /** No bid result yet: the adapter's own price, against nothing. */
    protected Map<String, String> getDefaultPriceMap(double price) {
        return priceMap(price, 0);
    }

    private Map<String, String> priceMap(double winPrice, double lossPrice) {
        Map<String, String> map = new HashMap<String, String>();
        // The values are String.valueOf of the doubles, for example "0.5".
        map.put(KEY_WIN_PRICE, String.valueOf(winPrice));
        map.put(KEY_LOSS_PRICE, String.valueOf(lossPrice));
        return map;
    }

    /** Shows the bid's ad. */
    protected void loadBid() {
        if (bidAdapter != null) {
            bidAdapter.startShowAd();
        }
    }

    /** The bid's ad is shown: it is used, so the next round needs a new bid. */
    protected void onBidAdStarted() {
        AdState = STATE_BIDDING_WIN;
        // Setting bidState back to NONE makes isSuccessBid false until a new request succeeds, so
        // the ad already shown is not offered again.
        bidState = BID_NONE;
    }

    /** The waterfall adapter that lost to the bid before its request. */
    protected void setSelectAdapter(DAUAdsAdapter adapter) {
        DebugLog.LogDByDebug("竞价胜出, 瀑布流平台 " + adapter.getAdPlatId() + " 不再请求");
    }

    /** The time in ms from the round's start to the bid ad's load. */
    protected void setLoadOutTime(long time) {
        DebugLog.LogDByDebug("竞价广告加载耗时 " + time + "ms");
    }

    protected void reportRotaRequestAd() {
        DebugLog.LogDByDebug("广告位 " + zoneId() + " 请求广告");
    }

    protected void reportRotaRequestAdSuccess(double startTime) {
        // startTime holds epoch milliseconds as a double. The elapsed time is cut to whole ms, for
        // example 1500.7 becomes 1500.
        DebugLog.LogDByDebug("广告位 " + zoneId() + " 请求成功, 耗时 " + (long) (System.currentTimeMillis() - startTime) + "ms");
    }

    protected void reportRotaRequestAdFail(double startTime) {
        DebugLog.LogDByDebug("广告位 " + zoneId() + " 请求失败, 耗时 " + (long) (System.currentTimeMillis() - startTime) + "ms");
    }

    protected void reportReqOutAdFail() {
        DebugLog.LogDByDebug("广告位 " + zoneId() + " 总时长超时");
    }

    private String zoneId() {
        return config == null ? null : config.adzId;
    }
}
