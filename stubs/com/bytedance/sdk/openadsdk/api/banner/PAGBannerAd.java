// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a banner ad (see PAGBaseAd for how
// it loads). Its view is a plain FrameLayout of the requested size that reports an impression each
// time it is attached to a window and a click when clicked (performClick), until destroyed.
package com.bytedance.sdk.openadsdk.api.banner;

import android.app.AppGlobals;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGBaseAd;

public class PAGBannerAd extends PAGBaseAd {
    private final View bannerView;
    private boolean destroyed;

    private PAGBannerAd(PAGBannerSize size) {
        // The SDK renders with the application it was started with.
        bannerView = new BannerView(AppGlobals.getInitialApplication(), size);
    }

    public static void loadAd(String unitId, final PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        load(unitId, listener, () -> new PAGBannerAd(request.size));
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        interactionListener = listener;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        destroyed = true;
        interactionListener = null;
    }

    private final class BannerView extends FrameLayout {
        BannerView(Context context, PAGBannerSize size) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            setMinimumWidth(Math.round(size.widthDp * density));
            setMinimumHeight(Math.round(size.heightDp * density));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!destroyed && interactionListener != null) {
                interactionListener.onAdShowed();
            }
        }

        @Override
        public boolean performClick() {
            super.performClick();
            if (!destroyed && interactionListener != null) {
                interactionListener.onAdClicked();
            }
            return true;
        }
    }
}
