package com.jh.view.render;

import com.jh.view.NativeTemplateView;

/**
 * Hears how a NativeTemplateView render ended: the template laid out in the ad layout, or why not.
 */
public interface RenderListener {
    void onRenderSuccess(NativeTemplateView templateView);

    void onRenderFail(String msg);
}
