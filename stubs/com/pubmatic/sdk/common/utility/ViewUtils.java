// Stand-in for the PubMatic SDK's ViewUtils: how much of a view is on screen.
package com.pubmatic.sdk.common.utility;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewUtils {

    // Percent (0 to 100) of the view's area that is visible on screen; 0 when it is not shown.
    public static float getExposure(@NonNull View view) {
        Rect visible = new Rect();
        float area = (float) view.getWidth() * view.getHeight();
        if (!view.isShown() || area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        return 100f * visible.width() * visible.height() / area;
    }
}
