package zenletra.sdk;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

@SuppressLint("NewApi")
public class FileStreams {
    public static final String TAG = "m";

    /**
     * Returns null instead of throwing. The provider path is tried only when the plain open fails
     * and SdkState.isDebugMode() is true.
     */
    public static FileInputStream openInputStream(String path) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
        } catch (Exception e) {
            try {
                if (!SdkState.isDebugMode()) return null;
                Uri uri = PathToUri.resolve(path);
                ContentResolver resolver = SdkState.getContext().getContentResolver();
                ContentProviderClient client = SafFileUtils.getProviderClient(resolver, uri);
                ParcelFileDescriptor fd = client.openFile(uri, "r");
                // Closing this stream also closes the descriptor.
                stream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
            } catch (Exception e2) {
                if (SdkState.isInitialized()) Log.v(TAG, "getInputStream error " + path, e2);
            }
        }
        return stream;
    }

    /**
     * Returns null when the file can't be opened. Decoding uses the default charset.
     */
    public static InputStreamReader openReader(String path) {
        FileInputStream stream = openInputStream(path);
        if (null == stream) return null;
        return new InputStreamReader(stream);
    }

    public static InputStreamReader openReader(File file) {
        FileInputStream stream = openInputStream(file);
        if (null == stream) return null;
        return new InputStreamReader(stream);
    }

    public static FileInputStream openInputStream(File file) {
        String path = file.getAbsolutePath();
        return openInputStream(path);
    }

    /**
     * Follows the same fallback rule as openInputStream. A missing target document is first
     * created with a generic MIME type so the provider can open it.
     */
    public static FileOutputStream openOutputStream(String path, boolean append) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path, append);
        } catch (Exception e) {
            try {
                if (!SdkState.isDebugMode()) return null;
                Uri desUri = PathToUri.resolve(path);
                if (SdkState.isInitialized()) Log.d(TAG, "desUri desUri:" + desUri);
                if (!DocumentUtils.documentExists(SdkState.getContext(), desUri)) {
                    SAFUtils.createDocumentFromPath(SdkState.getContext(), path, "*/*");
                }
                ContentResolver resolver = SdkState.getContext().getContentResolver();
                ContentProviderClient client = SafFileUtils.getProviderClient(resolver, desUri);
                ParcelFileDescriptor fd = client.openFile(desUri, append ? "wa": "w");
                stream = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
            } catch (Exception e2) {
                if (SdkState.isInitialized()) Log.v(TAG, "getOutputStream error " + path, e2);
            }
        }
        return stream;
    }
}
