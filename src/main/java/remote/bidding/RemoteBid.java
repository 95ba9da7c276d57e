/*
 * Turns one entry of the server's bidList into a bid. The constructor reads the first seatBid's
 * first bid, resolves a bidder name from its adzTag, and keeps the price and the win and loss
 * URLs. For platId 7 or 31 it also takes a payload or a media description. It then looks up a
 * floor for the adzTag in the config's extras and records whether the bid reaches it. Parse
 * failures are logged and swallowed, so callers always get an object, and any fields not yet
 * reached stay at their initial values. WinNotifier later reads the name, the URLs and the floor
 * data to report wins and losses.
 */
package remote.bidding;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.util.logging.Logger;

import com.common.common.utils.BooleanParser;
import com.facebook.biddingkit.bidbean.BidMediaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBid implements com.facebook.biddingkit.gen.Bid
{
    private int platId;
    /**
     * Price times 100. This, not price, is what getPrice returns and what is compared against
     * floorPrice.
     */
    private double priceCents = 0;      // 返回的 CPM
    private double price = 0;           // 返回的 CPM /100
    private String payload = "";        // 返回的
    private String placementTag = "";   // 返回竞价组装用的
    private String bidderName = "";     // 返回竞价平台

    /**
     * Floor text from the config's extras multiplied by 100000. It is compared against priceCents,
     * and WinNotifier divides it by 100 for loss reports.
     */
    private double floorPrice;          // 返回价格的替换比较
    private boolean higherThanFloor;

    private String extraData = "";
    private String noticeUrl = "";
    private String lossUrl = "";
    private BidMediaBean mediaBean;

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    protected RemoteBid(RemoteBidder.Builder config, JSONObject response) {
        // Everything sits in one try, so an exception at any step leaves the later fields at their
        // initial values. For example, a missing seatBid keeps bidderName and price at their
        // defaults and higherThanFloor false.
        try {
            platId = response.getInt("platId");
            JSONArray seatBid = response.getJSONArray("seatBid");
            JSONArray bid = seatBid.getJSONObject(0).getJSONArray("bid");

            // Only the first seatBid and its first bid are read; any further entries are ignored.
            JSONObject jsonObjectBid_0 = bid.getJSONObject(0);
            placementTag = jsonObjectBid_0.getString("adzTag");
            int tagPlatId = BooleanParser.parseInt(placementTag);//通过adzTag获取平台id
            String mBidderName = com.facebook.biddingkit.gen.BidderNames.fromPlatId(tagPlatId);
            Logger.debug("RemoteBid"," bidder_name:" + mBidderName);

            // A tag that maps to no known bidder keeps price at 0 and the URLs empty, and its
            // numeric tag becomes the name.
            if(mBidderName != null){
                bidderName = mBidderName;
                price = jsonObjectBid_0.optDouble("price",0.00d);
                // Example: a price of 2.5 gives priceCents 250.
                priceCents = price * 100;
                noticeUrl = jsonObjectBid_0.optString("nurl");
                lossUrl = jsonObjectBid_0.optString("lurl");
                String burl = jsonObjectBid_0.optString("burl");
            }else {
                bidderName = BooleanParser.intToString(tagPlatId);
            }

            // Payload and media depend on the response's platId, not on the tag. A value of 7
            // stores the adm string, 31 parses the first seatBid object, and any other value sets
            // neither.
            if (platId == 7) {
                payload = jsonObjectBid_0.getString("adm");
            }else if(platId ==31){
                parseMedia(response.getJSONArray("seatBid").getJSONObject(0));
            }

            // A tag missing from extras yields null here, which is passed on to parseDouble. With
            // floor text "0.5", floorPrice is 50000, so a price of 2.5 (priceCents 250) falls
            // below it and higherThanFloor is false.
            String floorPriceText = config.getExtras().get(placementTag);
            floorPrice = BooleanParser.parseDouble(floorPriceText) * 100000;
            higherThanFloor = priceCents >= floorPrice;

            Logger.debug("RemoteBid"," floorPrice: "+floorPrice+" mPriceCents:" + priceCents +" isHigherFloorPrice:" + higherThanFloor);

        } catch (Exception e) {
            Logger.debug("RemoteBid"," Failed to parse bid response body " + e.getMessage());
        }
    }

    /**
     * Fills mediaBean from the seatBid object. If both richmedia and image exist, richmedia wins
     * and gives media type 1; image alone gives type 2; neither leaves mediaBean null. The bean is
     * created before its fields are read, so a JSONException midway leaves it partly filled.
     */
    private void parseMedia(JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            if (jsonObject.has("richmedia")) {
                mediaBean = new BidMediaBean();
                mediaBean.setMediaType(1);
                JSONObject richMedia = jsonObject.getJSONObject("richmedia");
                JSONObject mediaData = richMedia.getJSONObject("mediadata");
                mediaBean.setMediaContent(mediaData.getString("content"));
                mediaBean.setW(mediaData.getInt("w"));
                mediaBean.setH(mediaData.getInt("h"));

                //impressiontrackers
                parseImpressionTrackers(richMedia);

                //clicktrackers
                parseClickTrackers(richMedia);
            } else if (jsonObject.has("image")) {
                mediaBean = new BidMediaBean();
                mediaBean.setMediaType(2);
                JSONObject image = jsonObject.getJSONObject("image");
                JSONObject img = image.getJSONObject("img");
                mediaBean.setImgUrl(img.getString("url"));
                mediaBean.setW(img.getInt("w"));
                mediaBean.setH(img.getInt("h"));
                mediaBean.setCtaUrl(img.getString("ctaurl"));

                parseImpressionTrackers(image);

                parseClickTrackers(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the non-empty URLs under impressiontrackers. A missing key is caught as a
     * JSONException and an empty array returns early; in both cases no list is set on mediaBean. A
     * non-string element fails the cast with a ClassCastException, which passes these catches and
     * ends in the constructor's general catch.
     */
    private void parseImpressionTrackers(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("impressiontrackers");
            if (array.length() == 0) {
                return;
            }
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = (String) array.get(i);
                if (!TextUtils.isEmpty(url)) {
                    strings.add(url);
                }
            }
            mediaBean.setImpressiontrackers(strings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same rules as parseImpressionTrackers to clicktrackers.
     */
    private void parseClickTrackers(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("clicktrackers");
            if (array.length() == 0) {
                return;
            }
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = (String) array.get(i);
                if (!TextUtils.isEmpty(url)) {
                    strings.add(url);
                }
            }
            mediaBean.setClicktrackers(strings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public String getLossUrl() {
        return lossUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public String getPayload() {
        return payload;
    }

    /**
     * Derived from the adzTag rather than from the platId field read from the response, so the two
     * values can differ. With no tag it returns 0.
     */
    @Override
    public int getPlatId() {
        if(TextUtils.isEmpty(placementTag))
            return 0;

       return BooleanParser.parseInt(placementTag);
    }

    /**
     * Returns priceCents, the response price times 100, not the raw price.
     */
    @Override
    public double getPrice() {
        return priceCents;
    }

    @Override
    public boolean isHigherFloorPrice() {
        return higherThanFloor;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Null unless platId was 31 and the seatBid held richmedia or image.
     */
    public BidMediaBean getMediaBean() {
        return mediaBean;
    }

    public double getFloorPrice() {
        return floorPrice;
    }
}
