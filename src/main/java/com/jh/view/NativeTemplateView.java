package com.jh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.age.option.R;
import com.common.common.utils.CommonUtil;
import com.jh.view.render.NativeRenderBuilder;
import com.jh.view.render.RenderListener;

/**
 * A native ad template: one banner row of icon, media area, title over description and a
 * call-to-action button, with an ad-choices corner. It shows nothing itself; an ad SDK binds the
 * ad's assets into its views, found by the res-id getters.
 */
public class NativeTemplateView extends FrameLayout {
    /** renderType: the template whose views an SDK binds the assets into (the only one). */
    public static final int RENDER_BIND = 2;
    /** mediaLayoutType: the media area keeps the ad's ratio; any other type makes it square. */
    public static final int MEDIA_BY_RATIO = 3;
    /** fixType: the media area is MEDIA_DP wide and its height follows the ratio. */
    public static final int FIX_WIDTH = 1;
    /** fixType: the media area is MEDIA_DP high (a banner's height) and its width follows the ratio. */
    public static final int FIX_HEIGHT = 2;

    private static final int MEDIA_DP = 50;

    private final NativeRenderBuilder builder;

    public NativeTemplateView(Context context, NativeRenderBuilder builder) {
        super(context);
        this.builder = builder;
    }

    /** Lays the template out in the builder's ad layout and reports the result. Call on the UI thread. */
    public void render(RenderListener listener) {
        ViewGroup layout = builder.nativeAdLayout;
        if (layout == null) {
            listener.onRenderFail("no native ad layout");
            return;
        }
        if (builder.renderType != RENDER_BIND) {
            listener.onRenderFail("render type " + builder.renderType + " not supported");
            return;
        }
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.native_template_view, this, true);
        float ratio = builder.mediaLayoutType == MEDIA_BY_RATIO && builder.ratio > 0 ? builder.ratio : 1f;
        int side = CommonUtil.dip2px(getContext(), MEDIA_DP);
        ViewGroup.LayoutParams media = findViewById(getMediaViewResId()).getLayoutParams();
        media.width = builder.fixType == FIX_HEIGHT ? Math.round(side * ratio) : side;
        media.height = builder.fixType == FIX_HEIGHT ? side : Math.round(side / ratio);
        layout.removeAllViews();
        layout.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(this);
    }

    public int getTitleResId() {
        return R.id.tpl_title;
    }

    public int getDescResId() {
        return R.id.tpl_desc;
    }

    public int getIconViewResId() {
        return R.id.tpl_icon;
    }

    public int getMediaViewResId() {
        return R.id.tpl_media;
    }

    public int getAdchoiceViewResId() {
        return R.id.tpl_adchoice;
    }

    /** The call-to-action button. */
    public int getActionResId() {
        return R.id.tpl_action;
    }
}
