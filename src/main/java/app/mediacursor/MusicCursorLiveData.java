/*
 * Queries the audio media table for every row under the primary external storage root and returns
 * size, owner package and modification time for each. Rows are ordered by owner package,
 * descending. getSelectionArgs never reads scopedStorage, so the SD card root is not used here.
 * Logging wraps the base class's activation handling.
 */
package app.mediacursor;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import androidx.annotation.NonNull;

import com.samsung.android.util.SemLog;

public class MusicCursorLiveData extends MediaCursorLiveData {

    public MusicCursorLiveData(@NonNull final Application application) {
        super(application);
        scopedStorage = false;
    }

    @Override
    public String getSelection() {
        return "(" + MediaStore.MediaColumns.DATA + " LIKE ?)";
    }

    @NonNull
    @Override
    public String[] getSelectionArgs() {
        String path;
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The trailing % makes this a prefix match and fills the one placeholder in getSelection.
        return new String[]{path + "%"};
    }

    @NonNull
    @Override
    public String getSortOrder() {
        // Descending order by owner package keeps all rows of one package next to each other.
        return MediaColumns.OWNER_PACKAGE_NAME + " DESC";
    }

    @NonNull
    @Override
    public Uri getContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onActive() {
        SemLog.d("MusicAppCursorLiveData", "onActive");
        super.onActive();
    }

    @Override
    public void onInactive() {
        SemLog.d("MusicAppCursorLiveData", "onInactive");
        super.onInactive();
    }

    @NonNull
    @Override
    public String[] getProjection() {
        // No path column is projected, so rows carry size, owner and time only.
        return new String[]{MediaColumns.SIZE, MediaColumns.OWNER_PACKAGE_NAME, MediaColumns.DATE_MODIFIED};
    }

}
