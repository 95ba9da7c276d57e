/*
 * Turns a won S2S bid into a shown ad. loadAd keeps the bid's media only when it can be shown, and
 * the listener hears whether it loaded. createMediaView then builds the view: a WebView for rich
 * HTML, where every navigation counts as a click, or an ImageView that opens the call-to-action
 * URL. onShown and onClicked fire the trackers on a background task and report to the listener.
 * release drops the media, so createMediaView and onShown need a successful loadAd before them.
 */
package ads.network.adapter.bidding.smaato.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import adcore.config.bean.BidConfig;
import bidding.core.AdEventListener;
import bidding.core.BidAdController;
import remote.bidding.RemoteBid;

import com.common.common.utils.CommonUtil;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.AsyncTaskExecutor;
import com.jh.utils.DebugLog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Shows the media of a won Smaato S2S bid (RemoteBid.getMediaBean()): rich media HTML (type 1) in a
 * WebView or an image (type 2), and fires its impression trackers when shown and its click
 * trackers when clicked.
 */
abstract class SmaatoAdController extends BidAdController {
    /**
     * These codes are compared with getMediaType. Any other type fails loadAd.
     */
    private static final int MEDIA_RICH = 1;
    private static final int MEDIA_IMAGE = 2;

    protected final Context context;
    protected final BidConfig bidConfig;
    protected AdEventListener listener;
    /**
     * Non-null only between a successful loadAd and release. createMediaView and onShown read it
     * without a null check; onClicked checks for null.
     */
    protected BidMediaBean media;

    SmaatoAdController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    protected void log(String msg) {
        DebugLog.LogDByDebug(bidConfig.platformId + "------Smaato " + getClass().getSimpleName() + "-" + msg);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here. The view from createMediaView is not added to the given group.
     */
    @Override
    public void attachToView(ViewGroup view) {
    }

    @Override
    public void release() {
        media = null;
    }

    /**
     * Loaded when the bid is a RemoteBid with rich media content or an image URL; failed otherwise.
     */
    @Override
    public void loadAd(Bid bid) {
        log(" loadAd ");
        // onAdRequest fires before the outcome, on every call, even for a null bid.
        if (listener != null)
            listener.onAdRequest();
        // Any bid that is not a RemoteBid, null included, counts as having no media.
        media = bid instanceof RemoteBid ? ((RemoteBid) bid).getMediaBean() : null;
        // && binds tighter than ||, so this means type 1 with content, or type 2 with an image
        // URL. For example, type 2 with an empty imgUrl fails even if it has content.
        boolean loaded = media != null
                && (media.getMediaType() == MEDIA_RICH && !TextUtils.isEmpty(media.getMediaContent())
                || media.getMediaType() == MEDIA_IMAGE && !TextUtils.isEmpty(media.getImgUrl()));
        if (!loaded) {
            // Cleared on failure, so the media of an earlier load cannot be shown.
            media = null;
        }
        log(loaded ? " onAdLoad " : " onAdFail ");
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdLoadFailed();
            }
        }
    }

    /** The media's view, sized as the media asks (in dp). */
    protected View createMediaView() {
        View view;
        if (media.getMediaType() == MEDIA_RICH) {
            WebView web = new WebView(context);
            // Enabled so the rich-media HTML can run its scripts.
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
                    // Returning true keeps the WebView on the ad. The URL the page tried to open
                    // is treated as the landing page of a click.
                    onClicked(request.getUrl().toString());
                    return true;
                }
            });
            web.loadDataWithBaseURL(null, media.getMediaContent(), "text/html", "UTF-8", null);
            view = web;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The URL is read now, so a click after release still opens it, though the trackers
            // are then skipped.
            final String ctaUrl = media.getCtaUrl();
            image.setOnClickListener(v -> onClicked(ctaUrl));
            loadImage(image, media.getImgUrl());
            view = image;
        }
        // The media gives its size in dp. A value of 0 or less means MATCH_PARENT; for example,
        // 320 by 50 is converted with dip2px on each side.
        view.setLayoutParams(new ViewGroup.LayoutParams(size(media.getW()), size(media.getH())));
        return view;
    }

    private int size(int dp) {
        return dp > 0 ? CommonUtil.dip2px(context, dp) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void loadImage(final ImageView image, final String url) {
        AsyncTaskExecutor.getInstance().startAsyncTask(() -> {
            // The download runs off the UI thread, and the bitmap is posted to the main looper
            // because views are changed only there. If the image cannot be decoded, the view stays
            // empty; errors are only logged.
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> image.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                log(" image load failed " + e);
            }
        });
    }

    /** The media is on screen: impression trackers, then onAdShow. */
    protected void onShown() {
        log(" onAdShow ");
        // Impression trackers are fired before the listener is told. This needs media set, or it
        // throws.
        fire(media.getImpressiontrackers());
        if (listener != null)
            listener.onAdShow();
    }

    /** A click: click trackers, onAdClick, then the landing page in the browser. */
    protected void onClicked(String landingUrl) {
        log(" onAdClick " + landingUrl);
        if (media != null) {
            // After release, media is null and the trackers are skipped, but the listener and the
            // landing page still run.
            fire(media.getClicktrackers());
        }
        if (listener != null)
            listener.onAdClick();
        // With an empty landing URL, the trackers and onAdClick still fire, but nothing opens.
        if (TextUtils.isEmpty(landingUrl)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
            // NEW_TASK is required when startActivity is called from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log(" no browser for " + landingUrl);
        }
    }

    /** GETs each tracker off the UI thread. */
    private void fire(final List<String> urls) {
        // One background task requests the URLs in order, one after another, not in parallel.
        AsyncTaskExecutor.getInstance().startAsyncTask(() -> {
            for (String url : urls) {
                com.facebook.biddingkit.http.util.HttpUtil.get(url, 1000);
            }
        });
    }
}
