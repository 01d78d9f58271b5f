/*
 * Final subclass of the Glide request options whose overrides only narrow return types to this
 * class, so chained option calls stay typed for the app's builder and manager. Each override calls
 * the superclass and casts the result, which holds while Glide returns the same options object or
 * a clone, because Object.clone keeps the runtime class.
 */
package app.media;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class RequestOptions extends com.bumptech.glide.request.RequestOptions {
    @Override
    public final RequestOptions clone() {
        return (RequestOptions) super.clone();
    }

    /**
     * Merges the settings of t into these options; t may be any options type, which is how
     * RequestManager wraps options of another class.
     */
    @Override
    public final RequestOptions apply(BaseRequestOptions<?> t) {
        return (RequestOptions) super.apply(t);
    }

    @Override
    public final RequestOptions transform(Transformation<Bitmap> transformation) {
        return (RequestOptions) super.transform(transformation);
    }

    @Override
    public final <Y> RequestOptions set(Option<Y> optionKey, Y value) {
        return (RequestOptions) super.set(optionKey, value);
    }

    /**
     * In Glide, autoClone locks these options so that any later change goes to a clone and the
     * shared object stays unchanged.
     */
    @Override
    public final RequestOptions autoClone() {
        return (RequestOptions) super.autoClone();
    }

    /**
     * The optional variants apply the crop or fit only when Glide has a matching transformation
     * for the resource type, and skip it otherwise.
     */
    @Override
    public final RequestOptions optionalCenterCrop() {
        return (RequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptions priority(Priority target) {
        return (RequestOptions) super.priority(target);
    }

    @Override
    public final RequestOptions downsample(DownsampleStrategy resourceDecoder) {
        return (RequestOptions) super.downsample(resourceDecoder);
    }

    @Override
    public final RequestOptions skipMemoryCache(boolean cacheable) {
        return (RequestOptions) super.skipMemoryCache(cacheable);
    }

    @Override
    public final RequestOptions decode(Class<?> cls) {
        return (RequestOptions) super.decode(cls);
    }

    @Override
    public final RequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (RequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    public final RequestOptions signature(Key key) {
        return (RequestOptions) super.signature(key);
    }

    /**
     * Glide expects a multiplier from 0 to 1 and throws an IllegalArgumentException outside that
     * range.
     */
    @Override
    public final RequestOptions sizeMultiplier(float sizeMultiplier) {
        return (RequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy transformation2) {
    return (RequestOptions) super.diskCacheStrategy(transformation2);
}
    @Override
    public final RequestOptions optionalCenterInside() {
        return (RequestOptions) super.optionalCenterInside();
    }
    @Override
    public final RequestOptions optionalCircleCrop() {
        return (RequestOptions) super.optionalCircleCrop();
    }
    @Override
    public final RequestOptions optionalFitCenter() {
        return (RequestOptions) super.optionalFitCenter();
    }

    /**
     * Sets the drawable resource id shown while the image loads.
     */
    @Override
    public final RequestOptions placeholder(int resId) {
        return (RequestOptions) super.placeholder(resId);
    }

    /**
     * The width and height in pixels fix the decoded size in place of the target view's size.
     */
    @Override
    public final RequestOptions override(int overrideWidth, int overrideHeight) {
        return (RequestOptions) super.override(overrideWidth, overrideHeight);
    }
}
