/*
 * Shows a CloseableDialog that holds a WebView and checks that the window is full screen and that
 * the WebView fills its parent. It also checks that the pob_close_btn button shares the WebView's
 * parent and carries a content description. Clicking close and then dismissing runs the close
 * callback only once.
 */
package com.pubmatic.sdk.webrendering.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pubmatic.sdk.webrendering.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloseableDialogTest {

    @Test
    public void showsWebViewFullScreenAndClosingCallsOnCloseOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView web = new WebView(activity);
        final int[] closes = {0};
        CloseableDialog dialog = new CloseableDialog(activity, web, () -> closes[0]++);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);
        View close = dialog.findViewById(R.id.pob_close_btn);
        assertSame(web.getParent(), close.getParent());
        assertNotNull(close.getContentDescription());

        // Both the click and the dismiss that follows could end the dialog, and a count of 1 shows
        // that they do not each run the callback.
        close.performClick();
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(1, closes[0]);
    }
}
