package app.image.transcode;

import com.bumptech.glide.load.engine.Resource;

import image.load.Options;

/**
 * A transcoder that does nothing and returns the resource it was given.
 */
public class IdentityTranscoder implements Transcoder {
    /**
     * Has no state, so one shared instance serves every identity lookup in TranscoderRegistry.
     */
    public static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static Transcoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource toTranscode,
                              Options options) {
        return toTranscode;
    }
}
