/*
 * Appends one IronSource bidder entry to a shared request: a name entry tagged "ironsource" that
 * carries a bidder bean filled from the builder, app and device details from DeviceInfo, and a
 * single impression. Several sub-objects are cleared to null.
 */
package bidding.ironsource;

import app.device.info.DeviceInfo;

import com.facebook.biddingkit.bksbean.BksAppBean;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;

import java.util.List;

class IronSourceRequestPopulator {
	protected static void populateRequest(IronSourceBidder.IronSourceBidderBuilder config, BksRequestBean bksRequestBean) {
		List<BksBidderNameBean> bidder_data = bksRequestBean.getBidder_data();
		BksBidderNameBean b = new BksBidderNameBean();
		b.setPlatName("ironsource");
		bidder_data.add(b);

		BksBidderBean bksBidderBean = new BksBidderBean();
		// The name entry is already in the list, so attaching the bean to it afterwards still
		// reaches the request.
		b.setBksBidderBean(bksBidderBean);

		bksBidderBean.setId(config.getRequestId());
		bksBidderBean.setTest(config.isTest() ? 1 : 0);
		bksBidderBean.setTmax(config.getTmax());
		bksBidderBean.setAt(1);
		// Turns the int tag into its decimal string. The same string keys the floor price map in
		// IronSourceBidder.
		bksBidderBean.setAdzTag(config.getAdzTag() + "");

		BksAppBean appBean = bksBidderBean.getApp();
		appBean.setBundle(DeviceInfo.getInstance().getAppPackageName());
		appBean.getExt().setToken(config.getToken());
		// The instance id must be decimal integer text: "12" gives 12, while anything else makes
		// Integer.parseInt throw NumberFormatException and stops the fill part-way, after the name
		// entry was already added.
		appBean.getExt().setInstanceId(Integer.parseInt(config.getInstanceId()));
		appBean.getExt().setApplicationKey(config.getApplicationKey());
		appBean.setPublisher(null);

		bksBidderBean.getDevice().setUa(DeviceInfo.getInstance().getUserAgent());
		bksBidderBean.setExt(null);
		bksBidderBean.setRegs(null);
		bksBidderBean.setUser(null);

		List<BksImpBean> impBeanList = bksBidderBean.getImp();
		BksImpBean impBean = new BksImpBean();
		impBean.setInstl(config.getAdFormat().getInstl());
		impBean.setId(config.getImpressionId());
		impBean.setVideo(null);
		impBean.setBanner(null);

		impBeanList.add(impBean);
	}
}
