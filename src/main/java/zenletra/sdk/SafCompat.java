package zenletra.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

public class SafCompat {

    public static boolean isSafSupported() {
        return SdkState.isDebugMode();
    }

    public static boolean isApi31OrAbove() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public static boolean isTargetSdk30OrAbove() {
        return isSafSupported() && (TargetSdkHelper.getTargetSdkVersion(SdkState.getContext()) >= 30);
    }

    public static boolean isApi33OrAbove() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * Returns false unless SdkState.isDebugMode() holds. In that case PathUtils decides whether
     * the path is scoped.
     */
    public static boolean isSafPath(String path) {
        if (!SdkState.isDebugMode()) {
            return false;
        }
        if (!isSafSupported()) {
            return false;
        }
        return PathUtils.isScopedPath(SdkState.getContext(), path);
    }


    public static ParcelFileDescriptor openReadWriteFd(String path) {
        return openFd(path, "rw");
    }

    public static ParcelFileDescriptor openReadFd(String path) {
        return openFd(path, "r");
    }

    public static boolean isDocumentUri(String path){
        Uri uri = Uri.parse(path);
        return DocumentsContract.isDocumentUri(SdkState.getContext(), uri);
    }

    /**
     * Returns null for an empty path or when every attempt fails. r is the open mode passed to the
     * provider, such as "r" or "rw".
     */
    public static ParcelFileDescriptor openFd(String path, String r) {
        ParcelFileDescriptor fd = null;
        if (TextUtils.isEmpty(path)) return null;
        Context context = SdkState.getContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = PathToUri.resolve(path);
        try {
            fd = SafFileUtils.getProviderClient(resolver, uri).openFile(uri, r);
        } catch (Exception e) {
            try {
                // Retries only for external paths with errors PathToUri marks as retryable: up to
                // 10 more opens, 2 ms apart. Only a SecurityException continues the loop; any
                // other error ends it with fd null.
                if (!PathUtils.isExternalPath(path) || !PathToUri.isRetryable(e))
                    return null;
                for (int i = 0; i < 10; i++) {
                    try {
                        SystemClock.sleep(2);
                        fd = SafFileUtils.getProviderClient(resolver, uri).openFile(uri, r);
                        break;
                    } catch (SecurityException e2) {
                        if (SdkState.isInitialized()) Log.e("rfw", "openFd: " + path + ", uri: " + uri + ", " + e2 + " retry: " + i);
                    }
                }
            } catch (Exception e2) {
                if (SdkState.isInitialized()) Log.e("rfw", "openFd: " + path + ", uri: " + uri + ", " + e2);
            }
        }
        return fd;
    }

    /**
     * Returns null when the folder has no entries. See FileInfo.encodeList for the layout.
     */
    public static byte[] readFileBytes(String path){
        return FileScanHelper.listFileBytes(SdkState.getContext(), path);
    }

    public static boolean deleteFile(String path){
        return DocumentDeleter.deleteByPath(SdkState.getContext(), path);
    }
}
