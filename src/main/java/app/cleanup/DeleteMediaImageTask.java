/*
 * Deletes a batch of media-store images and reports back through a callback. deleteFiles turns
 * each item's media id into a string, deletes those rows from the external images collection, then
 * notifies observers of that URI. onDeleteComplete forwards to the callback given at construction,
 * and cancellation does nothing.
 */
package app.cleanup;

import android.content.Context;
import android.provider.MediaStore;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.category.item.DeleteListener;
import app.context.AppContextHolder;
import app.highcpu.contract.MediaImagesProvider;
import app.files2.MediaItem;
import app.util5.StorageUtils;

public class DeleteMediaImageTask implements DeleteListener {
    public Context context;
    public DeleteCallback callback;
    public List items;

    public interface DeleteCallback {
        void onComplete();
    }

    public DeleteMediaImageTask(Context context, List items, DeleteCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void deleteFiles() {
        // Every element of items must be a MediaItem; any other type throws ClassCastException at
        // the cast below.
        ArrayList<String> mediaIds = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            mediaIds.add(String.valueOf(((MediaItem)items.get(i)).getMediaId()));
        }
        StorageUtils.deleteMediaStoreFiles(AppContextHolder.getAppContext(),
                mediaIds, MediaImagesProvider.externalImagesUri, MediaStore.Images.Media._ID);
        // PhotoCleaner's observer on this URI sets forceScan, so the next scan runs as a forced
        // scan after the deletion.
        context.getContentResolver().notifyChange(
                MediaImagesProvider.externalImagesUri, null);
    }

    @Override
    public void onDeleteComplete() {
        SemLog.secD("DeleteMediaImage", "onDeleteCompleted");
        // callback must be non-null, since the constructor does not check it.
        callback.onComplete();
    }

    @Override
    public void onCancelled() {
    }
}
