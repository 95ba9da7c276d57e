/*
 * Holds the width, height and linearity of a native impression, all write-only through setters.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The native part of a BKS impression.
 */
public class BksNativeBean {
    private int w;
    private int h;
    private int linearity;

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }
}
