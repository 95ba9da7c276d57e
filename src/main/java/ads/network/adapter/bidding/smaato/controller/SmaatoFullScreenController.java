/*
 * Shows a won Smaato interstitial or rewarded bid. On the Activity's UI thread, show() builds a
 * FrameLayout with the centered media view and an "X" label, puts it in a full-screen dialog and
 * reports onShown. Every dismissal goes through onClosed, which for rewarded ads reports
 * completion and the reward before reporting closed. release() dismisses a dialog that is still
 * open without going through onClosed.
 */
package ads.network.adapter.bidding.smaato.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import adcore.config.bean.BidConfig;

/**
 * Smaato interstitial and rewarded: the won bid's media in a full-screen dialog with a close
 * button. Closing a rewarded ad completes and rewards it before it is reported closed.
 */
public class SmaatoFullScreenController extends SmaatoAdController {
    private final boolean rewarded;
    private Dialog dialog;

    public SmaatoFullScreenController(Context context, BidConfig bidConfig, boolean rewarded) {
        super(context, bidConfig);
        this.rewarded = rewarded;
    }

    @Override
    public void show() {
        log(" showAd ");
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            // With no media, the failure goes to the listener, if there is one, and no dialog is
            // built.
            if (media == null) {
                if (listener != null)
                    listener.onAdShowFailed("no ad loaded");
                return;
            }
            FrameLayout root = new FrameLayout(activity);
            View mediaView = createMediaView();
            root.addView(mediaView, new FrameLayout.LayoutParams(mediaView.getLayoutParams().width,
                    mediaView.getLayoutParams().height, Gravity.CENTER));
            TextView close = new TextView(activity);
            close.setText("X");
            close.setTextSize(20);
            close.setPadding(30, 30, 30, 30);
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(root);
            dialog.setCancelable(true);
            // The X label and the back key (the dialog is cancelable) both end in this dismiss
            // listener, so each close is reported once.
            dialog.setOnDismissListener(d -> onClosed());
            close.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
            onShown();
        });
    }

    private void onClosed() {
        log(" onAdClosed ");
        dialog = null;
        if (listener == null) {
            return;
        }
        if (rewarded) {
            listener.onAdCompleted();
            // The reward is reported with an empty string as its argument.
            listener.onAdRewarded("");
        }
        listener.onAdClosed();
    }

    @Override
    public void release() {
        if (dialog != null) {
            // The listener is removed before dismissing, so a release is not reported as a close
            // or a reward.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        super.release();
    }
}
