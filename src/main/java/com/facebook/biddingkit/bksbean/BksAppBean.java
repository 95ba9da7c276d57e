/*
 * Holds the app fields of one bidder's BKS request: a bundle, a publisher carrying an id, and an
 * ext carrying a token, an instance id and an application key. The publisher and ext are created
 * by their getters on first call. setPublisher(null) drops the publisher again.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The app part of a bidder's BKS request.
 */
public class BksAppBean {
    private String bundle;
    private Publisher publisher;
    private Ext ext;

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    /**
     * Never null. A Publisher is created and kept on first call, so setting its id through the
     * result writes into this bean.
     */
    public Publisher getPublisher() {
        if (publisher == null) {
            publisher = new Publisher();
        }
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public Ext getExt() {
        if (ext == null) {
            ext = new Ext();
        }
        return ext;
    }

    public static class Publisher {
        private String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class Ext {
        private String token;
        private int instanceId;
        private String applicationKey;

        public void setToken(String token) {
            this.token = token;
        }

        public void setInstanceId(int instanceId) {
            this.instanceId = instanceId;
        }

        public void setApplicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
        }
    }
}
