/*
 * Subclasses the Glide request builder so that clone, apply, load and the placeholder helper
 * return this app type, keeping chained calls typed. Each cast expects the superclass to return
 * this builder or a clone of it.
 */
package app.media;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;

public class RequestBuilder extends com.bumptech.glide.RequestBuilder {
    public RequestBuilder(Glide imageLoader, com.bumptech.glide.RequestManager requestManager, Class resourceClass, Context context) {
        super(imageLoader, requestManager, resourceClass, context);
    }

    @Override
    public RequestBuilder clone() {
        // Object.clone keeps the runtime class, so the copy is this subclass and the cast holds.
        return (RequestBuilder) super.clone();
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions requestOptions) {
        return (RequestBuilder) super.apply(requestOptions);
    }

    @Override
    public RequestBuilder load(String uri) {
        return (RequestBuilder) super.load(uri);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (RequestBuilder) super.load(model);
    }

    public RequestBuilder setPlaceholder(int resourceId) {
        // The builder holds its options itself in this library version.
        return (RequestBuilder) placeholder(resourceId);
    }
}
