/*
 * Loads the media list from a MediaItemList on a TaskRunner thread and forwards removals to it.
 * The launch arguments and the listener calls are ignored.
 */
package app.clean;

import android.app.Application;

import app.cleanup.MediaItemList;

import java.util.List;
import java.util.function.Consumer;

import riskmodel.GalleryLaunchArgs;

import app.util5.TaskRunner;

public class GalleryViewModel extends BaseCleanViewModel {
    public MediaItemList repository;

    public GalleryViewModel(Application application) {
        super(application);
        this.repository = new MediaItemList();
    }

    private void refresh() {
        // Runs off the main thread, so the list is published with postValue rather than setValue.
        items = repository.loadItems();
        resultLiveData.postValue(items);
    }

    @Override
    public void startScan(GalleryLaunchArgs file, int caller) {
        TaskRunner.getInstance().execute(this::refresh);
    }

    @Override
    public void setListener(Consumer<Boolean> listener) {
    }

    @Override
    public void clearListener() {
    }

    @Override
    public List<?> queryItems(int caller) {
        // Returns whatever list the repository gives back after removing index caller.
        return repository.removeItem(caller);
    }
}
