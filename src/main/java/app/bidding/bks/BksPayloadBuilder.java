/*
 * Builds the encoded form body for the remote bid request. Each bidder in the builder that is a
 * BksPayloadBidder with a server name fills a shared BksRequestBean and is handed the builder
 * through registerFloor. The bean's bidder data is then turned into a JSON object keyed by plat
 * name and wrapped with an empty waterfall_entries array. The result is sent as the ENCODE_DATA
 * form field.
 */
package app.bidding.bks;

import app.util.logging.Logger;

import com.common.common.utils.EncodeUtils;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class BksPayloadBuilder {

    protected static String buildPayload(BksBidder.Builder builder){

        String requestData = "";//组合数据给后台
        try{
            BksRequestBean bksRequestBean = new BksRequestBean();
            for (final com.facebook.biddingkit.bidders.Bidder bidder : builder.getBidders()) {
                // Only bidders of type BksPayloadBidder contribute request data; all others are skipped.
                if(!(bidder instanceof com.facebook.biddingkit.bidders.BksPayloadBidder)){
                    continue;
                }
                com.facebook.biddingkit.bidders.BksPayloadBidder payloadBidder = (com.facebook.biddingkit.bidders.BksPayloadBidder) bidder;

                String  bidderName = com.facebook.biddingkit.gen.BidderNames.toServerName(payloadBidder.getBidderName());
                // Bidders whose name BidderNames.toServerName cannot map are left out of the request.
                if(bidderName == null){
                    continue;
                }

                Logger.debug("BKSBidderPayloadBuilder", " getPayload: " + bidderName);
                // Both calls use the same builder, so the request id must be set before this
                // method runs, as BksBidder.buildRequestBody does.
                payloadBidder.fillBksRequest(builder.getRequestId(),bksRequestBean);
                payloadBidder.registerFloor(builder);
            }

            JSONObject root = new JSONObject();
            JSONArray waterfall_entries = new JSONArray();
            root.put("waterfall_entries", waterfall_entries);
            JSONObject json_bidder_data = new JSONObject();
            Gson gson = new Gson();
            for(BksBidderNameBean bksBidderNameBean :bksRequestBean.getBidder_data()){
                // Each bean is serialized with Gson and parsed back into org.json so it can be
                // nested in the root object. A repeated plat name replaces the earlier entry.
                String jsonObjStr = gson.toJson(bksBidderNameBean.getBksBidderBean());
                JSONObject jsonObject = new JSONObject(jsonObjStr);
                json_bidder_data.put(bksBidderNameBean.getPlatName(),jsonObject);
            }

            root.put("bidder_data", json_bidder_data);
            requestData = root.toString();
            Logger.debug("BKSBidderPayloadBuilder", " requestData:"+requestData);
            requestData = "ENCODE_DATA=" + EncodeUtils.encode(requestData);
            Logger.debug("BKSBidderPayloadBuilder", " 加密数据请求 requestData:" + requestData);
        }catch (Exception e) {
            // Exceptions are logged, not thrown; one raised before serialization leaves the empty
            // string to be returned.
            Logger.debug("BKSBidderPayloadBuilder", " Bid request for Remote Exception " + e);
        }

        return requestData;

    }



}
