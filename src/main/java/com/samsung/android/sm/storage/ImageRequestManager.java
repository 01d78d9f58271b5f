/*
 * Glide request manager that hands out ImageRequestBuilder objects and keeps its default options
 * as ImageRequestOptions. Builders are created in as, and the typed helpers below reach it through
 * the superclass before casting the result to their narrower type.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // super.setRequestOptions always receives an ImageRequestOptions. Any other options are applied to a new
        // one through a.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }

    /**
     * RequestManager.load(String) builds a Drawable request, so the result is typed as a Drawable
     * builder.
     */
    public ImageRequestBuilder<Drawable> loadDrawable(String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // The casts in loadDrawable, asBitmap and asDrawable hold only if the superclass creates its builders
        // through as.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }
}
