/*
 * Turns a decoded GIF back into bytes. It takes the GifDrawable's buffer and converts it with
 * ByteBufferUtil.toBytes into a BytesResource. toTranscode must hold a GifDrawable, or the cast
 * throws ClassCastException.
 */
package app.image.transcode;

import com.bumptech.glide.load.engine.Resource;

import image.load.Options;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

/**
 * A transcoder that transcodes {@link GifDrawable}s to {@link BytesResource}s.
 */
public class GifBufferTranscoder implements Transcoder {

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
