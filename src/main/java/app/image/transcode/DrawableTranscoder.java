/*
 * Routes a Drawable resource by its runtime type. A BitmapDrawable's bitmap is wrapped in a
 * BitmapResource backed by bitmapPool and handed to bitmapTranscoder. A GifDrawable resource goes
 * unchanged to drawableTranscoder. Any other drawable yields null.
 */
package app.image.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import image.load.Options;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableTranscoder implements Transcoder {
    public final BitmapPool bitmapPool;
    public final Transcoder bitmapTranscoder;
    public final Transcoder drawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, Transcoder bitmapTranscoder,
                              Transcoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // passThrough returns the same reference, so drawableTranscoder receives the original
            // resource object.
            return drawableTranscoder.transcode(passThrough(toTranscode), options);
        } else {
            // Callers must handle null here, for example for a ColorDrawable or any drawable other
            // than the two types above.
            return null;
        }
    }

    /**
     * Identity helper: the argument is returned as is, with no wrapping or copying.
     */
    public static Resource passThrough(final Resource toTranscode) {
        return toTranscode;
    }
}
