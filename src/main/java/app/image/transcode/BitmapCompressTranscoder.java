/*
 * Encodes a decoded Bitmap into an in-memory byte array with the configured format and quality,
 * and wraps the bytes in a BytesResource. The format is JPEG at quality 100 unless other values
 * are given.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import image.load.Options;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * {@link Transcoder} for {@link Bitmap} to bytes
 */
public class BitmapCompressTranscoder implements Transcoder {
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    public BitmapCompressTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Bitmap bitmap = (Bitmap) toTranscode.get();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, outputStream);
        // The input resource is recycled only after compress returns, since the bitmap must still
        // be readable while it is being encoded.
        toTranscode.recycle();
        return new BytesResource(outputStream.toByteArray());
    }
}
