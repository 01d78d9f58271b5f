/*
 * Loads one group of similar photos from a SimilarPhotoList on a TaskRunner thread and publishes
 * it with postValue. It also relays the scanner's storage-unmounted event, as true, to a listener
 * the UI sets. The scan callback is registered on construction and removed in onCleared, so the
 * scanner keeps no reference to a cleared view model. The other scan events are only logged.
 */
package app.clean;

import android.app.Application;

import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import app.cleanup.PhotoCleaner;
import app.cleanup.SimilarPhotoList;

import riskmodel.GalleryLaunchArgs;

import app.util5.TaskRunner;

public class TorreDorGalleryViewModel extends BaseCleanViewModel {

    public SimilarPhotoList scanner;

    public Consumer<Boolean> listener;

    public TorreDorGalleryViewModel(Application application) {
        super(application);
        this.scanner = new SimilarPhotoList(getApplication());
        // scanCallback is a field initializer, which Java runs before this constructor body, so it
        // is already set here even though it is declared further down.
        scanner.addListener(scanCallback);
    }

    private void loadItems(GalleryLaunchArgs file, int caller) {
        items = scanner.loadGroup(file, caller);
        resultLiveData.postValue(items);
    }

    @Override
    public void startScan(GalleryLaunchArgs file, int caller) {
        TaskRunner.getInstance().execute(() -> loadItems(file, caller));
    }

    @Override
    public void setListener(Consumer<Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public List<?> queryItems(int caller) {
        return scanner.removeItem(caller);
    }

    public PhotoCleaner.Listener scanCallback = new PhotoCleaner.Listener() {
        @Override
        public void onScanProgress(int remaining, int progress, int percent, long estimateTime) {
            SemLog.i("TorreDorGalleryViewModel", "onScanProgress: ");
        }

        @Override
        public void onScanFinishedAll() {
            SemLog.i("TorreDorGalleryViewModel", "onScanFinishedAll");
        }

        @Override
        public void onStorageUnmounted() {
            SemLog.i("TorreDorGalleryViewModel", "onSdCardUnMounted: ");
            // clearListener may null the listener at any time, so it is notified only while it is
            // still set.
            Optional.ofNullable(listener).ifPresent(this::notifyTrue);
        }

        private void notifyTrue(Consumer<Boolean> c) {
            c.accept(true);
        }
    };

    @Override
    public void onCleared() {
        super.onCleared();
        scanner.removeListener(scanCallback);
    }

    @Override
    public void cancelTask() {
        super.cancelTask();
    }
}
