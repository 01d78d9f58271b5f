/*
 * Queries the video media table for files under a storage root, largest first, and returns path,
 * size, duration and modification time. Rows are further limited to one owner only when
 * ownerPackage equals the fixed package string that both query methods compare against. Any other
 * value, including null, leaves only the path filter. Scoped mode picks the SD card root, and the
 * package constructor forces scoped mode off.
 */
package app.mediacursor;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import androidx.annotation.NonNull;

import com.samsung.android.util.SemLog;

import app.util5.StorageUtils;

public class PackageVideoCursorLiveData extends MediaCursorLiveData {

    /**
     * Stored as given, but only a match with the fixed package string changes the query.
     */
    public String ownerPackage;

    public PackageVideoCursorLiveData(@NonNull final Application application, final boolean isScoped) {
        super(application);
        scopedStorage = isScoped;
    }

    /**
     * Scoped mode is forced off, so the prefix is the primary external storage root.
     */
    public PackageVideoCursorLiveData(@NonNull final Application application, final String packageName) {
        this(application, false);
        this.ownerPackage = packageName;
    }

    @Override
    public String getSelection() {
        String selection = "(" + MediaStore.MediaColumns.DATA + " LIKE ?";
        // This test and the one in getSelectionArgs must stay identical so the placeholder count
        // matches the argument count.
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
            // The literal equals ownerPackage here, by the check above. Root "/r" gives the
            // arguments "/r%" and that package name.
            args = new String[]{path + "%", "com.samsung.android.app.smartcapture"};
        } else {
            args = new String[]{path + "%"};
        }
        return args;
    }

    @NonNull
    @Override
    public String getSortOrder() {
        // Largest videos come first.
        return MediaColumns.SIZE + " DESC";
    }

    @NonNull
    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onActive() {
        SemLog.d("VideoCursorLiveData", "onActive");
        super.onActive();
    }

    @Override
    public void onInactive() {
        SemLog.d("VideoCursorLiveData", "onInactive");
        super.onInactive();
    }

    @NonNull
    @Override
    public String[] getProjection() {
        // Duration is the only column here that the other subclasses do not project.
        return new String[]{MediaColumns.DATA, MediaColumns.SIZE, MediaColumns.DURATION, MediaColumns.DATE_MODIFIED};
    }

}
