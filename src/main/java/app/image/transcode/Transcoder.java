package app.image.transcode;

import com.bumptech.glide.load.engine.Resource;

import image.load.Options;

/**
 * An interface for converting one type of resource to another.
 */
public interface Transcoder {
    /**
     * Implementations may return the input itself or recycle it after converting.
     */
    Resource transcode(Resource toTranscode, Options options);
}
