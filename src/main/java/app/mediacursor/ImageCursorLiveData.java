/*
 * Supplies the query for images under a storage root, newest modification first, returning id,
 * path and size. The content URI comes from MediaImagesProvider rather than from a platform
 * constant. Scoped mode switches the root to the SD card path. onActive and onInactive only log
 * before delegating, so starting and cancelling the load happen in the base class.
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

import app.highcpu.contract.MediaImagesProvider;

public class ImageCursorLiveData extends MediaCursorLiveData {

    public ImageCursorLiveData(@NonNull final Application application, final boolean isScoped) {
        super(application);
        scopedStorage = isScoped;
    }

    @Override
    public String getSelection() {
        // One placeholder, matched by the single-element array from getSelectionArgs.
        return "(" + MediaStore.MediaColumns.DATA + " LIKE ?)";
    }

    @NonNull
    @Override
    public String[] getSelectionArgs() {
        String path;
        if (scopedStorage) {
            path = StorageUtils.getSdCardPath(appContext);
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // "%%" yields a literal %, turning the root into a prefix pattern such as "/r%".
        return new String[]{String.format("%s%%", path)};
    }

    @NonNull
    @Override
    public String getSortOrder() {
        return MediaColumns.DATE_MODIFIED + " DESC";
    }

    @NonNull
    @Override
    public Uri getContentUri() {
        return MediaImagesProvider.externalImagesUri;
    }

    @Override
    public void onActive() {
        SemLog.d(ImageCursorLiveData.class.getSimpleName(), "onActive");
        super.onActive();
    }

    @Override
    public void onInactive() {
        SemLog.d(ImageCursorLiveData.class.getSimpleName(), "onInactive");
        super.onInactive();
    }

    @NonNull
    @Override
    public String[] getProjection() {
        // The column order fixes the cursor indexes: 0 is the id, 1 the path and 2 the size.
        return new String[]{
                BaseColumns._ID,
                MediaColumns.DATA,
                MediaColumns.SIZE
        };
    }

}
