/*
 * Stand-in for the photo SDK's asset helpers (not served by any registry), as
 * pritania.sdk.CameraPathFinder and PhotoSimilarCacheManager call them: open a bundled asset, close quietly.
 * decrypt stands for the SDK's decoding of its own encrypted config asset: it decodes nothing and
 * gives null, the caller's path for a missing asset or key.
 */
package pritania.sdk;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;

public class AssetStreams {
    public static InputStream open(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static InputStream decrypt(InputStream in, String key) {
        close(in);
        return null;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}
