/*
 * Describes one impression of a bidder's BKS request: its id, its tag id, its instl value, and
 * banner, video and native parts. Banner and video are created on their first getter call. Native
 * has only a setter, so it stays absent unless set. Setting banner or video to null after a getter
 * call removes it from the JSON again.
 */
package com.facebook.biddingkit.bksbean;

import com.google.gson.annotations.SerializedName;

/**
 * One impression of a bidder's BKS request. A part set to null is left out of the JSON.
 */
public class BksImpBean {
    private String id;
    private String tagid;
    private int instl;
    private Banner banner;
    private Video video;
    /**
     * The JSON key is native, which is a Java keyword. The field is therefore named nativeBean and
     * renamed for Gson by this annotation.
     */
    @SerializedName("native")
    private BksNativeBean nativeBean;

    public void setId(String id) {
        this.id = id;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public Banner getBanner() {
        if (banner == null) {
            banner = new Banner();
        }
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Video getVideo() {
        if (video == null) {
            video = new Video();
        }
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setNativeBean(BksNativeBean nativeBean) {
        this.nativeBean = nativeBean;
    }

    public static class Banner {
        private int w;
        private int h;

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    public static class Video {
        private int w;
        private int h;
        private int linearity;
        private Ext ext;

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setLinearity(int linearity) {
            this.linearity = linearity;
        }

        /**
         * Never null. Created on first call and kept, so setting the video type through the result
         * writes into this video.
         */
        public Ext getExt() {
            if (ext == null) {
                ext = new Ext();
            }
            return ext;
        }

        public static class Ext {
            private String videotype;

            public void setVideotype(String videotype) {
                this.videotype = videotype;
            }
        }
    }
}
