package com.samsung.android.sm.storage;

import android.graphics.Bitmap;

import f2.g_2;

/**
 * Each override only calls the superclass and casts the result, so chained calls keep the
 * ImageRequestOptions type. The casts hold only while the superclass returns an
 * ImageRequestOptions for an ImageRequestOptions receiver.
 */
public final class ImageRequestOptions extends y2.e_2 {

    @Override
    public final ImageRequestOptions a(y2.e_2 options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public final ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public final ImageRequestOptions d(Class<?> clazz) {
        return (ImageRequestOptions) super.d(clazz);
    }

    @Override
    public final ImageRequestOptions g(i2.i_2 diskCacheStrategy) {
        return (ImageRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public final ImageRequestOptions i(q2.j_2 downsampleStrategy) {
        return (ImageRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public final ImageRequestOptions L() {
        return (ImageRequestOptions) super.L();
    }

    @Override
    public final ImageRequestOptions M() {
        return (ImageRequestOptions) super.M();
    }

    @Override
    public final ImageRequestOptions N() {
        return (ImageRequestOptions) super.N();
    }

    @Override
    public final ImageRequestOptions O() {
        return (ImageRequestOptions) super.O();
    }

    @Override
    public final ImageRequestOptions R(int width, int height) {
        return (ImageRequestOptions) super.R(width, height);
    }

    @Override
    public final ImageRequestOptions S(int size) {
        return (ImageRequestOptions) super.S(size);
    }

    @Override
    public final ImageRequestOptions T(c2.i_2 priority) {
        return (ImageRequestOptions) super.T(priority);
    }

    @Override
    public final <Y> ImageRequestOptions W(g_2<Y> option,
                                                Y value) {
        return (ImageRequestOptions) super.W(option, value);
    }

    @Override
    public final ImageRequestOptions X(f2.f_2 decodeFormat) {
        return (ImageRequestOptions) super.X(decodeFormat);
    }

    @Override
    public final ImageRequestOptions Z(float sizeMultiplier) {
        return (ImageRequestOptions) super.Z(sizeMultiplier);
    }

    @Override
    public final ImageRequestOptions a0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.a0(skipMemoryCache);
    }

    @Override
    public final ImageRequestOptions b0(f2.k_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.b0(transformation);
    }

    @Override
    public final ImageRequestOptions f0(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.f0(onlyRetrieveFromCache);
    }
}
