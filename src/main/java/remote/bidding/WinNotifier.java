/*
 * Reports the outcome of one auction to every bid it produced. The bid whose bidder name equals
 * the winner's entry name gets a GET on its notice URL. Every other bid gets a GET on its loss URL
 * after macro replacement. Requests go out one after another, each with a 1000 timeout argument,
 * and bids with no URL are skipped.
 */
package remote.bidding;

import android.text.TextUtils;

import ads.bidding.kit.waterfall.WinnerEntry;
import app.util.logging.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 自定义竞价get事件结果回调
 */
class WinNotifier {
    /**
     * The same list object held by the BidResult that requestBids returned.
     */
    private final List<RemoteBid> bids;

    WinNotifier(String baseUrl, final String cacheKey,final List<RemoteBid> bids) {
        this.bids = bids;
    }

    /**
     * Example: if nextInt returns 6, a price of 3.00 becomes 3.007.
     */
    public static double addJitter(double price) {
        Random random = new Random();
        // 0.001 ~ 0.010
        return price + (random.nextInt(10) + 1) / 1000.0d;
    }

    private void log(String log) {
        Logger.error("RemoteNotifier", log);
    }

    public void notifyWinner(final String experimentName, final WinnerEntry winnerInfo) {
        if (winnerInfo == null) {
            return;
        }
        double price = winnerInfo.getPrice();
        String entryName = winnerInfo.getEntryName();

        log("winnner price " + price + " entryName " + entryName);

        if (bids != null && bids.size() > 0) {
            for (RemoteBid bid : bids) {
                String url;
                if (bid == null) {
                    log(" RemoteBid " + bid);
                    continue;
                }
                // The winner's notice URL is sent as received, with no macro replacement. The name
                // match is exact and case-sensitive.
                if (bid.getBidderName().equals(entryName)) {  //胜出返回 Nurl
                    url = bid.getNoticeUrl();
                    log(" 竞价胜出调用 " + url);
                } else {
                    url = buildNotifyUrl(winnerInfo, bid);
                    log(" 竞价失败调用 " + url);
                }

                if (!TextUtils.isEmpty(url)) {
                    com.facebook.biddingkit.http.util.HttpUtil.get(url, 1000);
                }
            }
        }
    }

    /**
     * 宏替换
     *
     * @param bid 原始竞价的
     */
    public String buildNotifyUrl(WinnerEntry winnerInfo, RemoteBid bid) {
        String notifyUrl = "";
        if (bid == null) {
            return notifyUrl;
        }

        // Each macro is replaced only if present, and replace covers every occurrence. The seat
        // macro becomes the winner's entry name.
        notifyUrl = bid.getLossUrl();
        if (!TextUtils.isEmpty(notifyUrl) && notifyUrl.contains("${AUCTION_SEAT_ID}")) {
            notifyUrl = notifyUrl.replace("${AUCTION_SEAT_ID}", winnerInfo.getEntryName());
        }

        // Below the floor, the reported price is floor/100 plus jitter; otherwise it is the
        // winning price/100. %.2f rounds to cents, so 2.50 + 0.004 is sent as "2.50", always with
        // a dot (Locale.US) whatever the device locale.
        if (!TextUtils.isEmpty(notifyUrl) && notifyUrl.contains("${AUCTION_PRICE}")) {
            // 竞败：低于底价的返回底价 +波动区间，高于底价的返回胜出价格
            double currPrice = bid.isHigherFloorPrice() ?
                    winnerInfo.getPrice()/100 : addJitter(bid.getFloorPrice()/100);
            // Example: a floorPrice of 300 with jitter 0.007 gives 3.007, sent as "3.01". Above
            // the floor, a winner price of 250 is sent as "2.50".
            String price = String.format(Locale.US, "%.2f",currPrice);
            notifyUrl = notifyUrl.replace("${AUCTION_PRICE}", price);
        }
        return notifyUrl;
    }
}
