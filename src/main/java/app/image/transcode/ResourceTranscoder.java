package app.image.transcode;

import android.content.res.Resources;

import resource.Resource;

import image.load.Options;

import bitmap.DocumentCreator;

import util.Preconditions;

/**
 * A transcoder that wraps the given resource together with the {@link Resources}.
 */
public class ResourceTranscoder implements Transcoder {
    public final Resources resources;

    public ResourceTranscoder(Resources resources) {
        // A null Resources is rejected at construction rather than on the first transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // Options are not used; the result depends only on resources and the input.
        return DocumentCreator.create(resources, toTranscode);
    }
}
