/*
 * Deletes junk files, directories and app caches while recording each result, then hands the
 * record on in flush. deleteFileOrDir is the entry point for paths. It recurses through
 * directories and uses logIfNeeded to collect image and audio paths. It uses hasExtension to
 * decide whether a MediaStore row must be removed before each file delete. Every result is
 * appended to deletedLog, which starts with a header line from the constructor, so flush should
 * run after the deletions. ScanArea names the four junk categories and their string keys.
 */
package com.samsung.android.sm.storage.junkclean.data;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.android.smcore.IPackageDataObserverWrapper;
import com.samsung.android.util.SemLog;

import java.io.File;

import app.fenlarel.LogExporter;
import app.category.item.MediaFile;
import app.util5.LogUtils;
import app.util5.SafUtils;

public class JunkFileCleaner {
    /**
     * Extensions registered with MediaFile, loaded once when the class is initialised;
     * hasExtension matches against them.
     */
    public static final String[] extensions;
    public Context context;
    /**
     * Running record of deleted paths and their results, sent to the reporter by flush.
     */
    public StringBuilder deletedLog;
    public StringBuilder imageAudioLog;
    public LogExporter reporter;
    /**
     * Set once any processed file had an image or audio extension; it gates the second log in
     * flush.
     */
    public boolean logNeeded;

    static {
        extensions = MediaFile.getRegisteredExtensions();
    }
    /**
     * Same as the other constructor, but it writes a size of 0 into the header line.
     */
    public JunkFileCleaner(Context context) {
        this.logNeeded = false;
        this.context = context;
        this.reporter = new LogExporter(context);
        this.deletedLog = new StringBuilder();
        this.deletedLog.append("Date : " + System.currentTimeMillis() + ", Size : " + 0 + "\n");
        this.imageAudioLog = new StringBuilder();
    }

    public JunkFileCleaner(Context context, Long size) {
        this.logNeeded = false;
        this.context = context;
        this.reporter = new LogExporter(context);
        this.deletedLog = new StringBuilder();
        this.deletedLog.append("Date : " + System.currentTimeMillis() + ", Size : " + size + "\n");
        this.imageAudioLog = new StringBuilder();
    }

    public final void logIfNeeded(String path) {
        // Takes the text after the last character 46; when there is none, lastIndexOf gives -1, so
        // the whole path becomes the extension.
        String extension = path.substring(path.lastIndexOf(46) + 1);
        if (MediaFile.isImageOrAudio(extension)) {
            SemLog.d("JunkFile", "need to leave log : " + path + "/ " + extension);
            this.logNeeded = true;
            this.imageAudioLog.append(path + "\n");
        }
    }

    public final boolean hasExtension(String path) {
        String substring = path.substring(path.lastIndexOf(46) + 1);
        // The comparison ignores case, so JPG and jpg match the same registered entry.
        for (String extension : extensions) {
            if (extension.equalsIgnoreCase(substring)) {
                return true;
            }
        }
        return false;
    }

    public boolean deleteFileOrDir(File file) {
        if (file == null) {
            return false;
        }
        // Paths that SafUtils recognises as app data files are deleted through the document API
        // instead, and true is returned without checking the outcome.
        if (SafUtils.isAndroidDataFile(file.getAbsolutePath())) {
            Log.i("JunkFile", "cleanApplicationCache ");
            SafUtils.deleteDocument(this.context, file.getAbsolutePath());
            return true;
        }
        // A path that doesn't exist as given is retried relative to the external storage root, so
        // a file named a/b becomes <root>/a/b.
        if (!file.exists()) {
            File externalFile = new File(Environment.getExternalStorageDirectory() + File.separator + file);
            if (externalFile.exists()) {
                file = externalFile;
            } else {
                SemLog.d("JunkFile", externalFile.getPath() + " is not exist");
                return false;
            }
        }
        // listFiles is null for a plain file or an unreadable directory. deleteEmptyFolder handles
        // that case, and the extra exists check is needed because deleteEmptyFolder reports true
        // for a null listing even when the delete failed.
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            if (deleteEmptyFolder(file) && !file.exists()) {
                this.deletedLog.append(file + "\n");
                SemLog.d("JunkFile", "empty folder name : " + file + " deleted result : true");
                return true;
            }
            SemLog.d("JunkFile", "empty folder name : " + file + " deleted result : false");
            return false;
        }
        for (File child : listFiles) {
            if (child.isDirectory()) {
                // The child directory's result is ignored; if it left anything behind, the final
                // delete of this directory fails and false is returned.
                deleteFileOrDir(child);
            } else {
                String path = child.getPath();
                logIfNeeded(path);
                // The MediaStore row for a registered media extension is removed before the file
                // delete, and this runs whether or not the delete then succeeds.
                if (hasExtension(path)) {
                    deleteFromMediaStore(path);
                }
                boolean delete = child.delete();
                this.deletedLog.append(path + "/ " + delete + "\n");
                SemLog.d("JunkFile", "file name : " + path + " deleted result : " + delete);
            }
        }
        boolean dirDeleted = file.delete();
        this.deletedLog.append(file + "/ " + dirDeleted + "\n");
        SemLog.d("JunkFile", "dir name : " + file + " deleted result : " + dirDeleted);
        return dirDeleted;
    }

    /**
     * The listing is taken before the delete. The result is therefore true when the path had no
     * listing or the delete succeeded, so a plain file that failed to delete still yields true.
     */
    public final boolean deleteEmptyFolder(File file) {
        boolean result = false;
        if (file == null) {
            return false;
        }
        File[] listFiles = file.listFiles();
        boolean delete = file.delete();
        if (listFiles == null || delete) {
            result = true;
        }
        return result;
    }

    /**
     * The package name is recorded before the cache clear is attempted, so it appears in the log
     * even if the wrapper reports failure.
     */
    public boolean deleteAppCache(Context context, String packageName) {
        IPackageDataObserverWrapper wrapper = new IPackageDataObserverWrapper();
        this.deletedLog.append(packageName + "\n");
        return wrapper.deleteApplicationCacheFiles(context, packageName);
    }

    /**
     * Neither builder is reset here, so a second call sends the same text again. The deleted-files
     * table is always sent; the image/audio log is sent only when logNeeded is set.
     */
    public void flush() {
        if (this.logNeeded) {
            LogUtils.logAsync("deleted_image_audio_file", this.imageAudioLog.toString(), System.currentTimeMillis());
        }
        this.reporter.appendDeletingTable(this.deletedLog.toString());
    }

    public final void deleteFromMediaStore(String path) {
        try {
            // Matches rows whose _data column equals the exact path. Failures are logged and
            // swallowed, so file deletion continues.
            this.context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
        } catch (Exception e) {
            SemLog.secE("JunkFile", "deleteFileInMediaStore FAIL " + e.getMessage());
        }
    }

    public enum ScanArea {
        CACHE, SYSTEM_CACHE, RESIDUAL, ADVERT;
        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ScanArea[] getAll() {
            return new ScanArea[]{CACHE, SYSTEM_CACHE, RESIDUAL, ADVERT};
        }

        /**
         * CACHE maps to APP_CACHE; the other areas use their own names as keys.
         */
        public static String getKey(ScanArea scanArea) {
            switch (scanArea) {
                case CACHE:
                    return "APP_CACHE";
                case SYSTEM_CACHE:
                    return "SYSTEM_CACHE";
                case RESIDUAL:
                    return "RESIDUAL";
                case ADVERT:
                    return "ADVERT";
                default:
                    return "UNKNOWN";
            }
        }
    }
}
