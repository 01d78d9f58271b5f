package com.samsung.android.sm.storage;

import android.content.Context;

import c2.l_2;

/**
 * Keeps its own type through chained calls by casting the superclass results.
 */
public class ImageRequestBuilder<TranscodeType> extends c2.k_2<TranscodeType> {

    ImageRequestBuilder(c2.e_2 glide, l_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(y2.e_2 requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Whichever branch runs, S is called on an ImageRequestOptions and the result is stored in j.
     * When g() is not one, the current j is first applied to a new ImageRequestOptions through a.
     */
    public ImageRequestBuilder<TranscodeType> overrideSize(int size) {
        if (g() instanceof ImageRequestOptions) {
            this.j = ((ImageRequestOptions) g()).S(size);
        } else {
            this.j = new ImageRequestOptions().a(this.j).S(size);
        }
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> n(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.n(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> o(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.o(string);
    }

}
