/*
 * Stand-in for the photo SDK's asset helpers (not served by any registry), as
 * pritania.sdk.CameraPathFinder and PhotoSimilarCacheManager call them: open a bundled asset,
 * DES-decrypt a stream with the given key, close quietly. Null when an asset or key is missing.
 */
package pritania.sdk;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AssetStreams {
    public static InputStream open(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static InputStream decrypt(InputStream in, String key) {
        if (in == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
            return new CipherInputStream(in, cipher);
        } catch (Exception e) {
            return null;
        }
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
