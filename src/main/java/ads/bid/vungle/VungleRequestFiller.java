/*
 * Adds one Vungle impression to a shared bid request. It copies adz type and zkey onto the request
 * and stores a new impression list under type 7. It fills a BidImpBean with the tag index,
 * placement, token and orientation-based rewarded-video and banner sizes. It then records an empty
 * buyer id and the app id under the same type.
 */
package ads.bid.vungle;

import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.VungleAdFormat;

import app.device.info.DeviceInfo;

import java.util.ArrayList;

/**
 * RequestFiller for the Vungle bidding partner
 */
public class VungleRequestFiller {

    protected static void fillRequest(VungleBidder.VungleBidRequestBuilder requestBuilder,
            BidRequestBean bidRequest, long timestamp) {

        String appId = requestBuilder.getAppId();
        String placementId = requestBuilder.getTagId();
        int tagIndex = requestBuilder.getTagIndex();
        // Unlike the Smaato filler, these two values go on the request itself rather than on the
        // impression.
        bidRequest.setAdzType(requestBuilder.getAdzType());
        bidRequest.setZkey(requestBuilder.getZkey());

        int impType = 7;

        // A new empty list is stored under type 7 first, and the get further down reads it back to
        // add the impression.
        bidRequest.getImpList().put(impType, new ArrayList<>());

        BidImpBean imp = new BidImpBean();
        imp.setAdzTag(BooleanParser.intToString(tagIndex));
        imp.setTagId(placementId);
        // The token is null when the builder's setToken was never called.
        imp.setToken(requestBuilder.getToken());
        // Sizes follow the orientation that DeviceInfo reports at fill time, and setWeight
        // receives the format's width.
        imp.getVideo().setHeight(VungleAdFormat.REWARDED_VIDEO
                .getHeight(DeviceInfo.getInstance().isLandscape()));
        imp.getVideo().setWeight(VungleAdFormat.REWARDED_VIDEO
                .getWidth(DeviceInfo.getInstance().isLandscape()));
        imp.getVideo().setMinDuration(5);
        imp.getVideo().setMaxDuration(45);
        imp.getVideo().setBoxingAllowed(0);
        imp.getVideo().setPos(7);
        imp.getBanner().setWeight(VungleAdFormat.BANNER
                .getWidth(DeviceInfo.getInstance().isLandscape()));
        imp.getBanner().setHeight(VungleAdFormat.BANNER
                .getHeight(DeviceInfo.getInstance().isLandscape()));
        bidRequest.getImpList().get(impType).add(imp);

        // Unlike SmaatoRequestFiller, nothing goes into the extension's ad space or publisher.
        // Only an empty buyer id and the app id are recorded for type 7.
        bidRequest.getExt().getBuyerId().put(impType, "");
        bidRequest.getApp().getAppId().put(impType, appId);
    }

}
