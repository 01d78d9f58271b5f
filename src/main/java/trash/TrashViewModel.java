package trash;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.gallery.TrashItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sizes of the media that apps have moved to the trash, summed per owning package from the media
 * store's trashed images and videos. Loading runs off the main thread.
 */
public class TrashViewModel extends AndroidViewModel {
    private static final String TAG = "TrashViewModel";
    private final MutableLiveData<List<TrashItem>> state = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TrashViewModel(@NonNull Application application) {
        super(application);
        load();
    }

    public LiveData<List<TrashItem>> getState() {
        return state;
    }

    public LiveData<List<TrashItem>> getLiveData() {
        return state;
    }

    public void refresh() {
        load();
    }

    public void load() {
        executor.execute(() -> state.postValue(queryTrash()));
    }

    private List<TrashItem> queryTrash() {
        Map<String, Long> sizes = new LinkedHashMap<>();
        ContentResolver resolver = getApplication().getContentResolver();
        Uri[] uris = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        String[] projection = {MediaStore.MediaColumns.OWNER_PACKAGE_NAME, MediaStore.MediaColumns.SIZE};
        Bundle args = new Bundle();
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY);
        for (Uri uri : uris) {
            try (Cursor cursor = resolver.query(uri, projection, args, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String pkg = cursor.getString(0);
                    if (pkg != null) {
                        sizes.merge(pkg, cursor.getLong(1), Long::sum);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "trash query failed: " + e.getMessage());
            }
        }
        List<TrashItem> items = new ArrayList<>();
        sizes.forEach((pkg, size) -> items.add(new TrashItem(pkg, size, null)));
        return items;
    }

    @Override
    protected void onCleared() {
        executor.shutdownNow();
    }
}
