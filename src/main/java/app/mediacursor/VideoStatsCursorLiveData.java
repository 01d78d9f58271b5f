/*
 * Builds an aggregate query over the video media table: the total size and the count of videos
 * under a storage root, optionally limited to the fixed owner package that the selection compares
 * against. The projection holds SQL aggregate expressions, so the cursor carries totals instead of
 * one row per file. Without GROUP BY, SQL returns a single row for these. Scoped mode uses the SD
 * card root, and the package constructor forces scoped mode off.
 */
package app.mediacursor;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import androidx.annotation.NonNull;

import com.samsung.android.util.SemLog;

import app.util5.StorageUtils;

public class VideoStatsCursorLiveData extends MediaCursorLiveData {

    /**
     * Only a value equal to the fixed package string changes the query.
     */
    public String ownerPackage;

    public VideoStatsCursorLiveData(@NonNull final Application application, final boolean isScoped) {
        super(application);
        scopedStorage = isScoped;
    }

    public VideoStatsCursorLiveData(@NonNull final Application application, final String packageName) {
        this(application, false);
        this.ownerPackage = packageName;
    }

    @Override
    public String getSelection() {
        String selection = "(" + MediaStore.MediaColumns.DATA + " LIKE ?";
        // Must match the test in getSelectionArgs so the two placeholders get exactly two
        // arguments.
        if ("com.samsung.android.app.smartcapture".equals(ownerPackage)) {
            selection += " AND " + MediaColumns.OWNER_PACKAGE_NAME + " =?";
        }
        selection += ")";
        return selection;
    }

    @NonNull
    @Override
    public String[] getSelectionArgs() {
        String[] args;
        String path;
        if (scopedStorage) {
            path = StorageUtils.getSdCardPath(appContext);
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if ("com.samsung.android.app.smartcapture".equals(ownerPackage)) {
            args = new String[]{path + "%", "com.samsung.android.app.smartcapture"};
        } else {
            // For example, root "/r" gives the single argument "/r%".
            args = new String[]{path + "%"};
        }
        return args;
    }

    @Override
    public String getSortOrder() {
        // Null leaves the order to the provider; the single aggregate row makes order irrelevant.
        return null;
    }

    @NonNull
    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onActive() {
        SemLog.d("VideoAppCursorLiveData", "onActive");
        super.onActive();
    }

    @Override
    public void onInactive() {
        SemLog.d("VideoAppCursorLiveData", "onInactive");
        super.onInactive();
    }

    @NonNull
    @Override
    public String[] getProjection() {
        // Column 0 is the total size in bytes and column 1 the row count. Under SQL rules, with no
        // matching rows SUM yields NULL while COUNT yields 0.
        return new String[]{"SUM(" + MediaColumns.SIZE + ")", "COUNT(" + BaseColumns._ID + ")"};
    }

}
