/*
 * Narrows the return type of Glide's request builder so that chained calls keep the
 * ImageRequestBuilder type. Each override calls the superclass and casts the result back. The
 * casts hold because the superclass returns either this builder or a clone of it, and both keep
 * the runtime class.
 */
package com.samsung.android.sm.storage;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    /**
     * This constructor is package-private, so outside this package builders come from
     * ImageRequestManager.as.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Sets the placeholder resource; the builder holds its options itself in this library version.
     */
    public ImageRequestBuilder<TranscodeType> overrideSize(int size) {
        return (ImageRequestBuilder<TranscodeType>) placeholder(size);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

}
