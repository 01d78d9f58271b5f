package zenletra.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FileScanHelper {
    public static final boolean debug = SdkState.isInitialized();
    public static final String TAG = debug ? "FileScanHelper" : FileScanHelper.class.getSimpleName();
    /**
     * Filled on the first lookup without a supplier and never cleared. getInstalledPackageNames
     * returns this same list, so a caller that changes it changes later results.
     */
    public static List<String> installedPackageNames = new ArrayList<String>();

    public static byte[] listFileBytes(Context context, String folder) {
        List<FileInfo> files = listFiles(context, folder, null);
        return FileInfo.toBytes(files);
    }

    /**
     * On API 33 and above, the Android/data folder is not listed through the provider. Each
     * installed package is reported as a child directory instead. The path match ignores case.
     */
    public static List<FileInfo> listFiles(Context context, String folder, PackageNameSupplier supplier) {
        if (SafCompat.isApi33OrAbove() && folder.equalsIgnoreCase(PathUtils.getAndroidDataPath())) {
            return listAndroidDataFiles(supplier);
        }
        return listFilesWithContentResolver(context, folder);
    }

    /**
     * These entries are synthesized: size and time are always 0 and isDirectory is always true. On
     * any failure, whatever was collected so far is returned, possibly an empty list.
     */
    public static List<FileInfo> listAndroidDataFiles(PackageNameSupplier supplier) {
        List<FileInfo> fileInfos = new ArrayList<FileInfo>();
        try {
            List<String> packageNames = getInstalledPackageNames(supplier);
            for (String name : packageNames) {
                FileInfo file = new FileInfo();
                file.name = name;
                file.length = 0;
                file.lastModified = 0;
                file.isDirectory = true;
                fileInfos.add(file);
            }
            if (debug) Log.d(TAG, "getFileListOfAndroidData: " + fileInfos.size());
        } catch (Exception e) {
        }
        return fileInfos;
    }

    /**
     * Returns an empty list, never null, when the folder can't be queried.
     */
    public static List listFilesWithContentResolver(Context context, String folder) {
        List<FileInfo> fileInfos = new ArrayList<FileInfo>();
        Cursor c = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri folderUri = SAFUtils.toUri(folder);
            String docId = DocumentsContract.getDocumentId(folderUri);
            Uri treeUri = DocumentsContract.buildChildDocumentsUriUsingTree(folderUri, docId);
            try {
                treeUri = PathToUri.prepareUri(treeUri);
                // The projection order fixes the cursor indexes read below: 0 name, 1 size, 2
                // modified, 3 MIME type.
                c = resolver.query(
                        treeUri,
                        new String[] {
                                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                                DocumentsContract.Document.COLUMN_SIZE,
                                DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                                DocumentsContract.Document.COLUMN_MIME_TYPE
                        },
                        null, null, null
                );
            } catch (SecurityException e) {
                if (debug) Log.w(TAG, "listFileWithContentResolver, error: " + e + " path: " + folder);
                // Retries only for external paths and errors PathToUri marks as retryable. It
                // makes at most 10 more queries, 2 ms apart, and stops at the first that does not
                // throw. If all fail, c stays null and the list comes back empty.
                if (PathUtils.isExternalPath(folder) && PathToUri.isRetryable(e)) {
                    for (int i = 0; i < 10; i++) {
                        if (debug) Log.w(TAG, "listFileWithContentResolver, retry: " + i + " path: " + folder);
                        try {
                            SystemClock.sleep(2);
                            treeUri = PathToUri.prepareUri(treeUri);
                            c = resolver.query(
                                    treeUri,
                                    new String[] {
                                            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                                            DocumentsContract.Document.COLUMN_SIZE,
                                            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                                            DocumentsContract.Document.COLUMN_MIME_TYPE
                                    },
                                    null, null, null
                            );
                            break;
                        } catch (SecurityException e2) {
                            // try again
                        }
                    }
                }
            }
            while (c != null && c.moveToNext()) {
                String name = c.getString(0);
                // Nameless rows and the self and parent entries are skipped so they are not
                // scanned as children.
                if (TextUtils.isEmpty(name) || name.equals(".") || name.equals("..")) {
                    continue;
                }
                FileInfo file = new FileInfo();
                file.name = name;
                file.length = c.getLong(1);
                // Convert the last modified time from milliseconds to seconds
                file.lastModified = c.getLong(2)/1000;
                // Only the directory MIME type marks a folder; a null type counts as a file.
                file.isDirectory = DocumentsContract.Document.MIME_TYPE_DIR
                        .equals(c.getString(3));
                fileInfos.add(file);
            }
        } catch (Exception e) {
           if (debug) Log.e(TAG, "listFileWithContentResolver error: " + e);
        } finally {
            IoUtils.closeQuietly(c);
        }
        return fileInfos;
    }

    /**
     * A supplier, when given, wins, and its list is returned as-is without touching the cache.
     * Failures return a fresh empty list.
     */
    public static List<String> getInstalledPackageNames(PackageNameSupplier supplier) {
        try {
            if (null != supplier) return supplier.getPackageNames();
            if (installedPackageNames.isEmpty()) {
                Context context = SdkState.getContext();
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packageList = pm.getInstalledPackages(0);
                for (PackageInfo info : packageList) {
                    installedPackageNames.add(info.packageName);
                }
            }
            return installedPackageNames;
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    public static class FileInfo {

        public String name;

        public long length;

        public long lastModified;

        public boolean isDirectory;

        /**
         * The layout is a 2-byte length, then the name bytes in the default charset. A null or
         * empty name writes only a zero length.
         */
        public static void writeString(ByteBuffer buffer, String name) {
            if (TextUtils.isEmpty(name)) {
                buffer.putShort((short) 0);
                return;
            }
            byte[] bytes = name.getBytes();
            short length = (short) bytes.length;
            buffer.putShort(length);
            buffer.put(bytes);
        }

        public static byte[] toBytes(List<FileInfo> list) {
            return encodeList(list);
        }

        /**
         * Returns null, not an empty array, for a null or empty list. The layout is a 4-byte
         * count, then each entry as written by writeTo.
         */
        public static byte[] encodeList(List<FileInfo> list) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            int size = computeListSize(list);
            ByteBuffer buffer = ByteBuffer.allocate(size);
            int count = list.size();
            buffer.putInt(count);
            for (FileInfo info : list) {
                info.writeTo(buffer);
            }
            // The buffer is sized from estimates larger than the written data, so the array ends
            // in unused zero bytes. Readers must stop after count entries.
            return buffer.array();
        }

        public static int computeListSize(List<FileInfo> list) {
            if (list == null || list.isEmpty()) {
                return 1;
            }

            int size = 8;
            for (FileInfo info : list) {
                size += info.estimateSize();
            }
            return size;
        }

        /**
         * Each entry writes 22 fixed bytes (2 length + 8 + 8 + 4); 32 leaves slack. For "abc" the
         * estimate is 35 and 25 bytes are written.
         */
        public int estimateSize() {
            return name.getBytes().length + 32;
        }

        /**
         * The field order here is the wire format; changing it breaks every reader.
         */
        public final void writeTo(ByteBuffer buffer) {
            writeString(buffer, name);
            buffer.putLong(length);
            buffer.putLong(lastModified);
            buffer.putInt(isDirectory ? 1 : 0);
        }

        @Override
        public String toString() {
            return "FileInfo{"
                    + "name='" + name + '\''
                    + ", length=" + length
                    + ", lastModified=" + lastModified
                    + ", isDirector=" + isDirectory
                    + '}';
        }
    }

    public interface PackageNameSupplier {
        List<String> getPackageNames();
    }
}
