/*
 * Adds one bidder entry to an outgoing bid request, using a FacebookBidder.Builder's settings and
 * device data from DeviceInfo. It appends a named entry to the request's bidder list, links a new
 * bidder bean to it and fills the bean's fields. It then adds one impression whose ad object
 * depends on the builder's format. The builder's placement id must be set before the call, because
 * it becomes the bidder id; FacebookBidder.fillBksRequest sets it just before calling in.
 */
package app.ads.bidding.facebook;

import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksDeviceBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksNativeBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import java.util.List;

import app.device.info.DeviceInfo;

class FacebookBidRequestFiller {
    protected static void fillBidRequest(final FacebookBidder.Builder facebookBuilder,
                                         final BksRequestBean requestBean) {
        // The request's own list is changed in place, so each call appends one more entry to the
        // same request.
        List<BksBidderNameBean> bidderData = requestBean.getBidder_data();
        BksBidderNameBean bksBidderNameBean = new BksBidderNameBean();
        // The platform name embeds the rank, e.g. rank 3 gives "facebook_3"; the adzTag below
        // carries the same rank as "3".
        bksBidderNameBean.setPlatName("facebook_" + facebookBuilder.getRank());
        bidderData.add(bksBidderNameBean);

        BksBidderBean bidderBean = new BksBidderBean();
        bksBidderNameBean.setBksBidderBean(bidderBean);

        bidderBean.setId(facebookBuilder.getPlacementId());
        bidderBean.setTest(facebookBuilder.isTestMode() ? 1 : 0);
        bidderBean.setAt(facebookBuilder.getAuctionType().getValue());
        bidderBean.setTmax(facebookBuilder.getTmax());
        bidderBean.setAdzTag(facebookBuilder.getRank() + "");

        // The app, device, regs, ext and user sub-beans are used with no null checks, so the
        // bidder bean must already hold them.
        bidderBean.getApp().getPublisher().setId(facebookBuilder.getDefaultTagId());

        BksDeviceBean deviceBean = bidderBean.getDevice();
        deviceBean.setLmt(0);

        deviceBean.setDnt(0);
        deviceBean.setUa(DeviceInfo.getInstance().getUserAgent());
        // The ifa field takes DeviceInfo's cached device id, not the value from AdvertisingIdUtil.
        deviceBean.setIfa(DeviceInfo.getInstance().getImei());

        // The COPPA flag follows the builder's debug flag: 1 when it is enabled, otherwise 0.
        bidderBean.getRegs().setCoppa(facebookBuilder.isDebugEnabled() ? 1 : 0);

        // getTagId falls back to the default tag id when no tag id is held.
        bidderBean.getExt().setPlatformid(facebookBuilder.getTagId());

        bidderBean.getUser().setBuyeruid(facebookBuilder.getTemplateId());

        List<BksImpBean> impBeans = bidderBean.getImp();

        BksImpBean impBean = new BksImpBean();
        impBean.setId(facebookBuilder.getAdSlotName());
        impBean.setTagid(facebookBuilder.getSourceName());

        // The format must be non-null here: getInstl is called on it next, and a switch on a null
        // enum throws NullPointerException.
        final FacebookAdBidFormat format =
                facebookBuilder.getFormat();

        impBean.setInstl(format.getInstl());
        // Each case keeps only the matching ad object. Banner formats drop video, native adds a
        // native bean and drops banner and video, and rewarded video drops banner. Any other
        // format leaves the new imp bean's banner and video as they are.
        switch (format) {
            case BANNER_HEIGHT_50:
            case INTERSTITIAL:
                impBean.getBanner().setH(format.getHeight());
                impBean.getBanner().setW(format.getWidth());
                impBean.setVideo(null);
                break;
            case NATIVE_BANNER:
                BksNativeBean nativeBean = new BksNativeBean();
                nativeBean.setH(format.getHeight());
                nativeBean.setW(format.getWidth());
                nativeBean.setLinearity(format.getLinearity());
                impBean.setNativeBean(nativeBean);
                impBean.setBanner(null);
                impBean.setVideo(null);
                break;
            case REWARDED_VIDEO:
                impBean.getVideo().setH(format.getHeight());
                impBean.getVideo().setW(format.getWidth());
                impBean.getVideo().setLinearity(format.getLinearity());
                impBean.getVideo().getExt().setVideotype(format.getVideoType());

                impBean.setBanner(null);
                break;
            default:
                break;
        }

        impBeans.add(impBean);

        return;
    }

}
