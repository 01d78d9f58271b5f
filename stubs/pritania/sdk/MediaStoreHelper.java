/*
 * Stand-in for the photo SDK's media rescan (not served by any registry): asks the media scanner
 * to index a file again.
 */
package pritania.sdk;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaStoreHelper {
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
