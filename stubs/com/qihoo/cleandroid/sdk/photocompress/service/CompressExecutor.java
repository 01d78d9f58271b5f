/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.photocompress.service.CompressExecutor (not
 * served by any registry): re-encodes an image as JPEG at the quality stored by
 * PhotoCompressManager.setOption ("compress_quality_key" in the "photo_compress" preferences,
 * 50 when unset), keeping its pixel size.
 */
package com.qihoo.cleandroid.sdk.photocompress.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressExecutor {
    private final Context context;

    public CompressExecutor(Context context) {
        this.context = context;
    }

    /** Returns 1 when dst was written, 0 otherwise. */
    public int compressFile(String src, String dst) {
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(src))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return 0;
        }
        if (bitmap == null) {
            return 0;
        }
        int quality = context.getSharedPreferences("photo_compress", Context.MODE_PRIVATE)
                .getInt("compress_quality_key", 50);
        try (OutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            bitmap.recycle();
        }
    }

    public void release() {
    }
}
