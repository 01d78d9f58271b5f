/*
 * Queries the general files table for rows that match an extension filter supplied by MediaFile
 * and lie under a storage root, most recently modified first. The root is the SD card path in
 * scoped mode and primary external storage otherwise. The single LIKE placeholder receives that
 * root with % appended.
 */
package app.mediacursor;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import androidx.annotation.NonNull;

import app.category.item.MediaFile;
import app.util5.StorageUtils;

public class FileCursorLiveData extends MediaCursorLiveData {

    public FileCursorLiveData(@NonNull final Application application, final boolean isScoped) {
        super(application);
        scopedStorage = isScoped;
    }

    @Override
    public String getSelection() {
        // The extension clause is joined with AND to the path test. Only one argument is supplied,
        // for the path LIKE, so the extension clause is expected to need none.
        return MediaFile.getAllExtensionsSelection() +
                " AND (" + MediaColumns.DATA + " LIKE ?)";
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
        // "%%" in the format produces a literal %. For example, root "/r" becomes "/r%", a prefix
        // pattern.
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
        return MediaStore.Files.getContentUri("external");
    }

    @NonNull
    @Override
    public String[] getProjection() {
        // The MIME type column is part of this projection, alongside path, size and modification
        // time.
        return new String[]{MediaColumns.DATA,
                MediaColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaColumns.DATE_MODIFIED
        };
    }

}
