// Stand-in for Facebook Audience Network (com.facebook.ads): the view of a native ad's image or
// icon, a plain FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
