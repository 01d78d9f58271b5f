/*
 * Stand-in for the photo SDK's path constants (not served by any registry): the folder where
 * pritania.sdk.PhotoCompressManager keeps its one compressed preview (it adds a .nomedia file).
 */
package pritania.sdk;

import android.os.Environment;

import java.io.File;

public class PathConfig {
    public static final String PREVIEW_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".photo_compress_preview" + File.separator;
}
