// Stand-in for Facebook Audience Network (com.facebook.ads): the layout a native ad is rendered
// into, a plain FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
