/*
 * Runs one request at a time per adapter. handle() opens the request, arms a main-thread timeout
 * when reqOutTime is set, and asks the subclass to start. The subclass later reports through
 * notifyRequestAdSuccess or notifyRequestAdFail. finishRequest lets only the first of these, or
 * the timeout, through, clears the pending timeout, and hands the result on.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.utils.DebugLog;

import adcore.config.bean.AdPlatConfig;

import java.util.Map;

/**
 * 广告平台适配器基类<br>
 * One platform of a zone's waterfall. The rotation loader starts a request with handle(), and the
 * adapter answers once per request through its ReqAdListener: loaded, failed, or failed because
 * the request time set by setReqOutTime ran out first (answers after that are dropped).
 */
public abstract class DAUAdsAdapter {

    public interface ReqAdListener {
        void ReqCallBack(Boolean isSucceed);

        void ClickCallBack();

        void ShowCallBack();
    }

    protected Context ctx;
    protected AdPlatConfig adPlatConfig;
    private ReqAdListener reqAdListener;
    private int reqOutTime;
    /**
     * True from handle() until the first answer or the timeout. It is what stops a second
     * ReqCallBack for the same request.
     */
    private boolean isRequesting;
    protected Map<String, String> winMap;
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called
     * handle().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            notifyRequestAdFail("请求超时");
        }
    };

    public DAUAdsAdapter(Context context, AdPlatConfig adPlatConfig) {
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
    }

    /** Starts this platform's request; false when no request was started. */
    protected abstract boolean startRequestAd(int reqCount);

    public abstract void startShowAd();

    public void setReqAdListener(ReqAdListener listener) {
        this.reqAdListener = listener;
    }

    /** The platform's price from its config. */
    public double getAdPrice() {
        return adPlatConfig.price;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    /** The price map of the auction this ad won (see BaseRotaLoader). */
    public void setWinMap(Map<String, String> winMap) {
        this.winMap = winMap;
    }

    /** The time this platform needs for one request, in ms (config rotaTimeout is in seconds). */
    public int getRotaTimeOut() {
        // For example, a rotaTimeout of 3 gives 3000 ms.
        return (int) (adPlatConfig.rotaTimeout * 1000);
    }

    /** The time, in ms, after which a request that has not answered is reported as failed. */
    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public boolean handle(int reqCount) {
        isRequesting = true;
        // A value of 0 or less arms no timeout. The request then waits for the subclass alone to
        // answer.
        if (reqOutTime > 0) {
            handler.postDelayed(timeOutRunnable, reqOutTime);
        }
        boolean started = startRequestAd(reqCount);
        // When the subclass did not start, the timeout is withdrawn and the request is closed, so
        // no fail callback is sent. The caller learns of it only from the false return.
        if (!started) {
            handler.removeCallbacks(timeOutRunnable);
            isRequesting = false;
        }
        return started;
    }

    public void notifyRequestAdSuccess() {
        if (finishRequest()) {
            reqAdListener.ReqCallBack(true);
        }
    }

    public void notifyRequestAdFail(String msg) {
        if (finishRequest()) {
            DebugLog.LogDByDebug("平台 " + getAdPlatId() + " 请求失败: " + msg);
            reqAdListener.ReqCallBack(false);
        }
    }

    public void notifyShowAd() {
        // Show and click callbacks are not tied to an open request. Their only guard is the null
        // check.
        if (reqAdListener != null) {
            reqAdListener.ShowCallBack();
        }
    }

    public void notifyClickAd() {
        if (reqAdListener != null) {
            reqAdListener.ClickCallBack();
        }
    }

    /** Ends the current request once; false when it already ended (answered or timed out). */
    private synchronized boolean finishRequest() {
        // Synchronized so that an answer from a platform thread and the main-thread timeout cannot
        // both get past this check.
        if (!isRequesting) {
            return false;
        }
        isRequesting = false;
        handler.removeCallbacks(timeOutRunnable);
        // The request is closed even when no listener is set. The answer is then dropped.
        return reqAdListener != null;
    }
}
