/*
 * Adds one Smaato impression to a shared bid request. It stores a new impression list under type
 * 31. It then fills a BidImpBean with the tag index, the ad space and rewarded-video and banner
 * sizes for the current orientation. Finally it records the ad space and publisher id in the
 * request's extension, and the app id under the same type.
 */
package ads.bid.smaato;

import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.SmaatoAdFormat;

import app.device.info.DeviceInfo;

import java.util.ArrayList;

/**
 * RequestFiller for the Smaato bidding partner
 */
public class SmaatoRequestFiller {

    protected static void fillRequest(SmaatoBidder.SmaatoBidRequestBuilder requestBuilder,
            BidRequestBean bidRequest, long timestamp) {

        String app_id = requestBuilder.getPublisherId();
        String placementId = requestBuilder.getAdspace();
        int tagIndex = requestBuilder.getTagIndex();

        int impType = 31;

        // A new empty list is stored under type 31 before the impression is built, and the get
        // further down reads that same list back to add the impression.
        bidRequest.getImpList().put(impType, new ArrayList<>());

        BidImpBean imp = new BidImpBean();
        // This is the same tag index that SmaatoBidder.registerFloor uses as its extras key.
        imp.setAdzTag(BooleanParser.intToString(tagIndex));
        imp.setTagId(placementId);
        // Sizes follow the device orientation as DeviceInfo reports it at fill time, and setWeight
        // receives the format's width.
        imp.getVideo().setHeight(SmaatoAdFormat.REWARDED_VIDEO.getHeight(DeviceInfo.getInstance().isLandscape()));
        imp.getVideo().setWeight(SmaatoAdFormat.REWARDED_VIDEO.getWidth(DeviceInfo.getInstance().isLandscape()));
        imp.getVideo().setMinDuration(5);
        imp.getVideo().setMaxDuration(45);
        imp.getVideo().setBoxingAllowed(0);
        imp.getVideo().setPos(7);
        imp.getBanner().setWeight(SmaatoAdFormat.BANNER.getWidth(DeviceInfo.getInstance().isLandscape()));
        imp.getBanner().setHeight(SmaatoAdFormat.BANNER.getHeight(DeviceInfo.getInstance().isLandscape()));
        bidRequest.getImpList().get(impType).add(imp);

        // The buyer id for type 31 is an empty string. Ad space and publisher go straight into the
        // extension, and the app id is keyed by the impression type.
        bidRequest.getExt().getBuyerId().put(impType, "");
        bidRequest.getExt().setAdspace(placementId);
        bidRequest.getExt().setPub(app_id);
        bidRequest.getApp().getAppId().put(impType, app_id);


    }

}
