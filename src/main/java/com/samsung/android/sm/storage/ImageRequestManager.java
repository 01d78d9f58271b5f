package com.samsung.android.sm.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c2.l_2;

public class ImageRequestManager extends l_2 {

    public ImageRequestManager(c2.e_2 glide, v2.e_2 lifecycle, v2.h_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void t(y2.e_2 requestOptions) {
        // super.t always receives an ImageRequestOptions. Any other options are applied to a new
        // one through a.
        if (requestOptions instanceof ImageRequestOptions) {
            super.t(requestOptions);
        } else {
            super.t(new ImageRequestOptions().a(requestOptions));
        }
    }

    public ImageRequestBuilder<Drawable> loadDrawable(String string) {
        return (ImageRequestBuilder<Drawable>) super.q(string);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> k(Class<ResourceType> resourceClass) {
        // The casts in loadDrawable, l and m hold only if the superclass creates its builders
        // through k.
        return new ImageRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    public ImageRequestBuilder<Bitmap> l() {
        return (ImageRequestBuilder<Bitmap>) super.l();
    }

    @Override
    public ImageRequestBuilder<Drawable> m() {
        return (ImageRequestBuilder<Drawable>) super.m();
    }
}
