/*
 * Shows a web view full-screen inside a dialog with a close button laid over it. The constructor
 * wraps the web view in a FrameLayout and adds the button on top. Tapping the button dismisses the
 * dialog. Dismissing notifies the close listener, may restore the activity's requested
 * orientation, and then clears the listener. If the dialog is recreated from saved state, it
 * dismisses itself at once.
 */
package com.pubmatic.sdk.webrendering.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.webrendering.CloseButtonFactory;
import com.pubmatic.sdk.webrendering.R;

import java.lang.ref.WeakReference;

@SuppressLint("SetJavaScriptEnabled")
public class CloseableDialog extends Dialog {

    public interface CloseListener {
        void onClose();
    }

    @Nullable
    private CloseListener closeListener;
    @NonNull
    private WeakReference<Context> contextRef;

    @Nullable
    private Integer originalOrientation;

    private boolean orientationLocked;

    public CloseableDialog(@NonNull Context context,
                           @NonNull WebView webContent,
                           @NonNull final CloseListener closeListener) {

        // A full-screen theme with no title bar lets the web content fill the screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Kept as a weak reference. Dismiss restores orientation only if this still resolves to an
        // Activity.
        contextRef = new WeakReference<>(context);
        setCloseListener(closeListener);
        setContentView(wrapWithCloseButton(webContent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @NonNull
    private FrameLayout wrapWithCloseButton(@NonNull final View content, int intrinsicWidth, int intrinsicHeight) {
        final FrameLayout frameLayout = new FrameLayout(content.getContext());

        final FrameLayout.LayoutParams contentLayout =
                new FrameLayout.LayoutParams(intrinsicWidth, intrinsicHeight);
        contentLayout.gravity = Gravity.CENTER;
        contentLayout.setMargins(0, 0, 0, 0);
        frameLayout.addView(content, contentLayout);

        final ImageView closeButton = CloseButtonFactory.createCloseButton(
                content.getContext(),
                R.id.pob_close_btn, R.drawable.pob_ic_close_black_24dp);

        // Added after the content, so it is drawn on top of the web view.
        frameLayout.addView(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return frameLayout;
    }


    @Override
    public void dismiss() {
        // The listener is called before super.dismiss and cleared afterwards, so repeated dismiss
        // calls do not notify it again.
        if (closeListener != null) {
            closeListener.onClose();
        }

        if (orientationLocked && originalOrientation != null) {

            // Restore orientation.
            Context context = this.contextRef.get();
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(originalOrientation);
            }
        }
        this.closeListener = null;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the dialog is being restored rather than newly shown, so it
        // closes immediately.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

}
