package app.image.transcode;

import resource.Resource;

import image.load.Options;

import java.nio.ByteBuffer;

import bytes.BytesResource;

import gif.GifDrawable;

import util.BufferUtils;

/**
 * A transcoder that transcodes {@link GifDrawable}s to {@link BytesResource}s.
 */
public class GifBufferTranscoder implements Transcoder {

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // Throws ClassCastException unless the resource holds a GifDrawable.
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // The input resource is not recycled here, unlike in BitmapCompressTranscoder.
        return new BytesResource(BufferUtils.toBytes(byteBuffer));
    }
}
