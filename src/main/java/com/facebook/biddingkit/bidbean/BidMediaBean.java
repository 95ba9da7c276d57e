/*
 * Holds a bid's creative as plain properties: the media kind, its HTML content or image URL, the
 * click-through URL, its width and height, and the URLs to call on impression and click. The
 * tracker getters create an empty list on first use, so callers can add to them or loop over them
 * without a null check.
 */
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative of an S2S bid: rich media HTML (type 1) or an image (type 2), with its trackers.
 */
public class BidMediaBean {
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    private int w;
    private int h;
    private List<String> impressiontrackers;
    private List<String> clicktrackers;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * Never returns null. A missing list is created and kept, so anything added through the
     * returned list stays in the bean.
     */
    public List<String> getImpressiontrackers() {
        if (impressiontrackers == null) {
            impressiontrackers = new ArrayList<>();
        }
        return impressiontrackers;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public List<String> getClicktrackers() {
        if (clicktrackers == null) {
            clicktrackers = new ArrayList<>();
        }
        return clicktrackers;
    }

    /**
     * Storing null is allowed. The next getter call then puts a fresh empty list in its place.
     */
    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }
}
