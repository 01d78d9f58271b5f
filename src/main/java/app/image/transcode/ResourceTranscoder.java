/*
 * Wraps a bitmap resource together with Resources, so that a drawable can be produced later
 * through LazyBitmapDrawableResource.obtain.
 */
package app.image.transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.engine.Resource;

import image.load.Options;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

/**
 * A transcoder that wraps the given resource together with the {@link Resources}.
 */
public class ResourceTranscoder implements Transcoder {
    public final Resources resources;

    public ResourceTranscoder(Resources resources) {
        // Preconditions.checkNotNull throws at construction when resources is null, instead of the
        // failure surfacing on the first transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
