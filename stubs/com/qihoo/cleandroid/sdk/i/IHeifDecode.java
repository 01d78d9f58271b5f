/*
 * Stand-in for the clean SDK's com.qihoo.cleandroid.sdk.i.IHeifDecode (not served by any
 * registry): a caller-supplied HEIF decoder, used by PhotoSimilarAssist for .heic/.heif files.
 */
package com.qihoo.cleandroid.sdk.i;

import android.graphics.Bitmap;

public interface IHeifDecode {
    Bitmap decode(String path, int maxWidth, int maxHeight);
}
