// Stand-in for the PubMatic SDK's CloseButtonFactory: the close button laid over an ad.
package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class CloseButtonFactory {

    // A button with the given id and image, at the top right corner of a FrameLayout.
    @NonNull
    public static ImageButton createCloseButton(@NonNull Context context, @IdRes int id, @DrawableRes int drawable) {
        ImageButton button = new ImageButton(context);
        button.setId(id);
        button.setImageResource(drawable);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("Close");
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }
}
