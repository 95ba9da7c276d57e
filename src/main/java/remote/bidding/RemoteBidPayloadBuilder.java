/*
 * Builds the form body for a bid request. Participating bidders first write their own parts into a
 * BidRequestBean. App and device fields then come from DeviceInfo and Build. Finally the bean is
 * serialized with Gson, encoded, and prefixed with ENCODE_DATA=.
 */
package remote.bidding;

import android.os.Build;

import app.device.info.DeviceInfo;
import app.util.logging.Logger;

import com.common.common.utils.BooleanParser;
import com.common.common.utils.EncodeUtils;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.google.gson.Gson;

import java.util.List;

public class RemoteBidPayloadBuilder
{
    /**
     * Called once per request through RemoteBidder.buildPayload. The result is posted as the
     * application/x-www-form-urlencoded body.
     */
    protected static String buildPayload(RemoteBidder.Builder config, String cacheKey) {
        String requestData = "";
        try {
            BidRequestBean request = new BidRequestBean();

            List<com.facebook.biddingkit.bidders.Bidder> bidders = config.getBidders();
            // Only RemotePayloadBidders whose name resolves through toServerName write into the request. Each
            // receives the cache key and the whole config.
            for (com.facebook.biddingkit.bidders.Bidder sBidder : bidders) {
                if (sBidder instanceof com.facebook.biddingkit.bidders.RemotePayloadBidder) {
                    com.facebook.biddingkit.bidders.RemotePayloadBidder bidder = (com.facebook.biddingkit.bidders.RemotePayloadBidder) sBidder;
                    if (com.facebook.biddingkit.gen.BidderNames.toServerName(bidder.getBidderName()) != null) {
                        bidder.fillBidRequest(cacheKey, request);
                        // registerFloor receives the same Builder whose extras map RemoteBid later
                        // reads floor text from, keyed by adzTag.
                        bidder.registerFloor(config);
                    }
                }
            }

            request.setBidType(DeviceInfo.getInstance().getSchemaVersion());

            /**
             * Init App information;
             */
            request.getApp().setBundle(DeviceInfo.getInstance().getAppPackageName());
            request.getApp().setName(DeviceInfo.getInstance().getAppName());
            request.getApp().setVer(DeviceInfo.getInstance().getAppVersion());
            // Orientation is 2 for landscape and 1 for any other state.
            if (DeviceInfo.getInstance().isLandscape()) {
                request.getApp().setOrientation(2);
            } else {
                request.getApp().setOrientation(1);
            }
            request.getApp().setPrivacypolicy(1);

            /**
             * Init Device information;
             */
            request.getDevice().setUa(DeviceInfo.getInstance().getUserAgent());
            request.getDevice().setHeight(DeviceInfo.getInstance().getScreenHeight());
            request.getDevice().setWeight(DeviceInfo.getInstance().getScreenWidth());
            request.getDevice().setConnectionType(DeviceInfo.getInstance().getConnectionType());
            request.getDevice().setRegion(DeviceInfo.getInstance().getNetworkRegion());
            request.getDevice().setDeviceType(DeviceInfo.getInstance().getDeviceType());
            request.getDevice().setMake(Build.MANUFACTURER);
            request.getDevice().setModel(Build.MODEL);
            request.getDevice().setOs("Android");
            // osv carries the SDK_INT API level converted to a string rather than a release name.
            request.getDevice().setOsv(BooleanParser.intToString(Build.VERSION.SDK_INT));
            request.getDevice().setLanguage(DeviceInfo.getInstance().getRegionCode());
            request.getDevice().setAndroidId(DeviceInfo.getInstance().getAndroidId());
            request.getDevice().setOaid(DeviceInfo.getInstance().getOaid());
            request.getDevice().setTimeZone(DeviceInfo.getInstance().getSimRegion());
            request.getDevice().setGaid(DeviceInfo.getInstance().getImei());
            request.getDevice().setImei(DeviceInfo.getInstance().getDeviceImei());
            // dnt, lmt and coppa are fixed at 0 whatever the device's settings.
            request.getDevice().setDnt(0);
            request.getDevice().setLmt(0);

            request.setApiVer(DeviceInfo.getInstance().getSdkVersion());
            request.setCoppa(0);

            // Serialization runs after every field is set, so the logged JSON is exactly the
            // plaintext that EncodeUtils then encodes.
            String data = new Gson().toJson(request);
            Logger.debug("RemoteBidderPayloadBuilder"," requestData:" + data);
            requestData = "ENCODE_DATA=" + EncodeUtils.encode(data);
            Logger.debug("RemoteBidderPayloadBuilder"," 加密数据请求 requestData:" + requestData);

            return  requestData;
        } catch (Exception e) {
            // requestData is only assigned after encoding succeeds. Any failure, including one
            // inside a bidder's fillBidRequest, therefore returns an empty string, and requestBids
            // still posts that empty body.
            Logger.debug("RemoteBidderPayloadBuilder"," Bid request for Remote Exception " + e);
            return requestData;
        }
    }
}
