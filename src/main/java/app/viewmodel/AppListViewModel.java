/*
 * Holds the app list and the restore setting summary for a screen. Both are loaded from
 * AppRestoreRepo on TaskRunner threads and published through LiveData with postValue. Two content
 * observers are registered in the constructor and removed in onCleared; they run on the main
 * looper and request a fresh load whenever the list or setting URI reports a change. The
 * constructor loads nothing, so both LiveData stay empty until a reload is requested or a change
 * arrives.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.util5.TaskRunner;

import app.bravoza.ItemInfo;
import app.highcpu.contract.IaftProvider;
import app.restore.AppRestoreRepo;

public class AppListViewModel extends AndroidViewModel {

    public final AppRestoreRepo repository;
    public final MutableLiveData<List<ItemInfo>> appList = new MutableLiveData<>();
    /**
     * Raw type; it carries whatever getAppRestoreSetting returns.
     */
    public final MutableLiveData summary = new MutableLiveData();

    /**
     * Both observers are null until registered and are set back to null on unregister, which tells
     * registerObservers whether each one still needs registering.
     */
    public android.database.ContentObserver summaryObserver;
    public android.database.ContentObserver listObserver;

    public AppListViewModel(Application application) {
        super(application);
        repository = new AppRestoreRepo(application.getApplicationContext());
        registerObservers();
    }

    // ------------------------------------------------------------
    // Data Loading
    // ------------------------------------------------------------

    private void loadSummary() {
        // postValue is needed because this runs on a TaskRunner thread, not the main thread.
        summary.postValue(repository.getAppRestoreSetting());
    }

    // ------------------------------------------------------------
    // Sorting Logic
    // ------------------------------------------------------------

    public static int compareItems(ItemInfo lhs, ItemInfo rhs) {
        // A null on either side compares as equal.
        if (lhs == null || rhs == null) return 0;

        // Checked items first
        if (lhs.isChecked() != rhs.isChecked()) {
            return lhs.isChecked() ? -1 : 1;
        }

        return 0; // Maintain original order
    }

    private void loadSortedList() {
        List<ItemInfo> list = repository.getSupportList();

        // Sorts the repository's list in place, so that list must be modifiable. Because List.sort
        // is stable, checked items move to the front and each group keeps the repository order:
        // [a, B, c, D] with B and D checked becomes [B, D, a, c].
        list.sort(AppListViewModel::compareItems);

        appList.postValue(list);
    }

    // ------------------------------------------------------------
    // Save Methods
    // ------------------------------------------------------------

    private void saveList(List<ItemInfo> list) {
        repository.updateAllAppState(list);
    }

    private void saveItem(ItemInfo item) {
        repository.updateAppRestoreAppState(item);
    }

    private void saveFlag(boolean enabled) {
        repository.updateArSwitch(enabled);
    }

    // ------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------

    public LiveData getSummary() {return summary;}
    public LiveData<List<ItemInfo>> getAppList() {return appList;}

    public void requestSummaryReload() {TaskRunner.getInstance().execute(this::loadSummary);}
    public void requestListReload() {TaskRunner.getInstance().execute(this::loadSortedList);}

    // ------------------------------------------------------------
    // ContentObserver Registration
    // ------------------------------------------------------------

    public final void registerObservers() {

        // The null checks let this run again after unregisterObservers without registering an
        // observer twice.
        if (listObserver == null) {
            listObserver = new android.database.ContentObserver(
                    new android.os.Handler(android.os.Looper.getMainLooper())
            ) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // onChange runs on the main looper, so the reload is sent to TaskRunner
                    // instead of querying the repository here.
                    requestListReload();
                }
            };

            // Passing true also reports changes on URIs beneath the list URI.
            getApplication()
                    .getContentResolver()
                    .registerContentObserver(
                            IaftProvider.aruxAppListUpdateUri,
                            true,
                            listObserver
                    );
        }

        if (summaryObserver == null) {
            summaryObserver = new android.database.ContentObserver(
                    new android.os.Handler(android.os.Looper.getMainLooper())
            ) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    requestSummaryReload();
                }
            };

            getApplication()
                    .getContentResolver()
                    .registerContentObserver(
                            IaftProvider.aruxSettingUpdateUri,
                            true,
                            summaryObserver
                    );
        }
    }

    public void unregisterObservers() {
        if (summaryObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(summaryObserver);
            summaryObserver = null;
        }

        if (listObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(listObserver);
            listObserver = null;
        }
    }

    // ------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------

    public void saveListAsync(List<ItemInfo> list) {
        // Saves post nothing back; appList changes only when a later reload runs.
        TaskRunner.getInstance().execute(() -> saveList(list));
    }

    public void saveItemAsync(ItemInfo item) {
        TaskRunner.getInstance().execute(() -> saveItem(item));
    }

    public void saveFlagAsync(boolean enabled) {
        TaskRunner.getInstance().execute(() -> saveFlag(enabled));
    }

    // ------------------------------------------------------------
    // Lifecycle Cleanup
    // ------------------------------------------------------------

    @Override
    public void onCleared() {
        super.onCleared();
        // Unregistering here stops the content resolver from holding observers that call into this
        // view model after it is cleared.
        unregisterObservers();
    }
}
