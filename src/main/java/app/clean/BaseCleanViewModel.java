/*
 * Base for the clean-up screens' view models. Subclasses fill items and publish lists through
 * resultLiveData. startTask deletes one item's media file in a StorageDeleteFileTask and then asks
 * the subclass, through queryItems, for the list without that item. needsRefresh carries the
 * deletion outcome from deleteFiles to onDeleteComplete, and task holds the running task until
 * cancelTask drops it.
 */
package app.clean;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.category.item.DeleteListener;
import app.category.item.StorageDeleteFileTask;

import java.util.List;
import java.util.function.Consumer;

import riskmodel.GalleryLaunchArgs;
import riskmodel.RiskFlag;

import app.util5.StorageUtils;

public abstract class BaseCleanViewModel extends AndroidViewModel {

    public List items;
    /**
     * Set only when a deletion succeeds and reset on the success path, so each task reports its
     * own outcome.
     */
    public boolean needsRefresh = false;
    public MutableLiveData resultLiveData;
    public StorageDeleteFileTask task;

    public BaseCleanViewModel(Application application) {
        super(application);
        this.resultLiveData = new MutableLiveData();
    }

    public abstract void startScan(GalleryLaunchArgs launchArgs, int id);

    public abstract void setListener(Consumer<Boolean> consumer);

    public abstract void clearListener();

    public void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void startTask(Context context, int idx, int deleteType, Callback completion) {
        task = new StorageDeleteFileTask(context, new DeleteListener() {
            @Override
            public void deleteFiles() {
                // Reads items when the task runs, not when startTask was called, so idx must still
                // point at the same entry.
                RiskFlag item = (RiskFlag) items.get(idx);
                boolean ok = StorageUtils.deleteMediaFile(context, item.label);
                if (ok) {
                    needsRefresh = true;
                }
            }

            @Override
            public void onDeleteComplete() {
                if (needsRefresh) {
                    completion.onSuccess();
                    needsRefresh = false;
                    // setValue, which LiveData permits only on the main thread. The subclass's
                    // queryItems both removes index idx and returns the list to show.
                    resultLiveData.setValue(queryItems(idx));
                } else {
                    completion.onFailure();
                }
                cancelTask();
            }

            @Override
            public void onCancelled() {
                // NO OP
            }
        }, deleteType);
        task.execute();
    }

    public LiveData getResultLiveData() {
        return resultLiveData;
    }

    public abstract List<?> queryItems(int idx);

    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
