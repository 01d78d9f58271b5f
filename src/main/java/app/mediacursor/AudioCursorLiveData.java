/*
 * Queries the audio media table for files whose path starts with a storage root, largest first,
 * and can also limit rows to one owner package. The owner clause and its argument are added
 * together, and only when ownerPackage is non-empty and not "other", so the number of placeholders
 * always equals the number of arguments. The root is the SD card path in scoped mode and primary
 * external storage otherwise. Loading, reloading and cursor lifetime come from the base class.
 */
package app.mediacursor;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.util.SemLog;

import app.util5.StorageUtils;

public class AudioCursorLiveData extends MediaCursorLiveData {

    /**
     * Owner package to filter on. A null or empty value, or "other", means no owner filter. Only
     * the second constructor sets it.
     */
    public String ownerPackage;

    public AudioCursorLiveData(@NonNull final Application application, final boolean isScoped) {
        super(application);
        scopedStorage = isScoped;
    }

    /**
     * Scoped mode is forced off, so the path prefix is always the primary external storage root.
     */
    public AudioCursorLiveData(@NonNull final Application application, final String packageName) {
        this(application, false);
        this.ownerPackage = packageName;
    }

    @Override
    public String getSelection() {
        String selection = "(" + MediaStore.MediaColumns.DATA + " LIKE ?";
        // This test must stay identical to the one in getSelectionArgs, or the "?" count and the
        // argument count drift apart.
        if (!TextUtils.isEmpty(ownerPackage) && !"other".equals(ownerPackage)) {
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
        if (!TextUtils.isEmpty(ownerPackage) && !"other".equals(ownerPackage)) {
            // The trailing % makes LIKE a prefix match. For example, root "/r" gives "/r%", which
            // matches "/r/a.mp3" and "/r/x/b.mp3".
            args = new String[]{path + "%", ownerPackage};
        } else {
            args = new String[]{path + "%"};
        }
        return args;
    }

    @NonNull
    @Override
    public String getSortOrder() {
        // Largest files come first.
        return MediaColumns.SIZE + " DESC";
    }

    @NonNull
    @Override
    public Uri getContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onActive() {
        SemLog.d(AudioCursorLiveData.class.getSimpleName(), "onActive");
        super.onActive();
    }

    @Override
    public void onInactive() {
        SemLog.d(AudioCursorLiveData.class.getSimpleName(), "onInactive");
        super.onInactive();
    }

    @NonNull
    @Override
    public String[] getProjection() {
        return new String[]{MediaColumns.DATA, MediaColumns.SIZE, MediaColumns.OWNER_PACKAGE_NAME, MediaColumns.DATE_MODIFIED};
    }

}
