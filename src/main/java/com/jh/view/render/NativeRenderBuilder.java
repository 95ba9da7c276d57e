package com.jh.view.render;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.view.NativeTemplateView;

/**
 * Settings of a NativeTemplateView: the template (render type), the layout it is rendered into, how
 * the media area is sized (media layout type, fix type) and the media's aspect ratio (width / height).
 * The values are those of NativeTemplateView's constants.
 */
public class NativeRenderBuilder {
    public int renderType;
    public ViewGroup nativeAdLayout;
    public int mediaLayoutType;
    public int fixType;
    public float ratio;

    public NativeRenderBuilder setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public NativeRenderBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
        return this;
    }

    public NativeRenderBuilder setMediaLayoutType(int mediaLayoutType) {
        this.mediaLayoutType = mediaLayoutType;
        return this;
    }

    public NativeRenderBuilder setFixType(int fixType) {
        this.fixType = fixType;
        return this;
    }

    public NativeRenderBuilder setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public NativeTemplateView build(Context context) {
        return new NativeTemplateView(context, this);
    }
}
