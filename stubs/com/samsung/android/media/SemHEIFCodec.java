/*
 * Stand-in for the vendor framework's com.samsung.android.media.SemHEIFCodec (not served by any
 * registry). AOSP decodes HEIF itself since Android 9, so images go through BitmapFactory (the
 * thumbnail is the image decoded at the options' sample size), and the EXIF block is read from
 * the file at the offset the platform's MediaMetadataRetriever reports.
 */
package com.samsung.android.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SemHEIFCodec {
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getThumbnail(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** The raw EXIF block of the file, or null when it has none or cannot be read. */
    public static byte[] getExifData(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String offset = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_EXIF_OFFSET);
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_EXIF_LENGTH);
            if (offset == null || length == null) {
                return null;
            }
            byte[] data = new byte[Integer.parseInt(length)];
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                file.seek(Long.parseLong(offset));
                file.readFully(data);
            }
            return data;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
