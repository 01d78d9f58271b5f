/*
 * Connects the UI layer to a junk-cleaning repository. The constructor builds a JunkDataRepository
 * for the application and registers its observer at once, and onCleared unregisters it. Most
 * public methods pass one call straight to the repository, and getJunkState exposes the
 * repository's LiveData. saveSelectedJunkList reads the current scan result from that LiveData and
 * passes the first selected non-header trash entries to the shared JunkDataHolder singleton.
 */
package app.junk2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.util.SemLog;

import app.fenlarel.JunkDataHolder;
import app.fenlarel.JunkDataRepository;
import app.fenlarel.JunkScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class JunkViewModel extends AndroidViewModel {
    private static final String TAG = "JunkViewModel";
    /**
     * Caps how many entries saveSelectedJunkList hands to JunkDataHolder.
     */
    private static final int MAX_DUMMY_COUNT = 6;

    public final JunkDataRepository junkRepository;

    public JunkViewModel(Application application) {
        super(application);
        junkRepository = new JunkDataRepository(application);
        junkRepository.registerObserver();
    }

    /**
     * Unregisters the repository observer, which is the same step onCleared takes; loadJunk
     * registers it again.
     */
    public void reloadJunk() {
        junkRepository.unregisterObserver();
    }

    public void saveSelectedJunkList() {
        List<TrashDataModel> selectedJunkList = new ArrayList<>();
        TrashDataModel dataModel;
        // Reads the latest posted value synchronously. The cast is needed because getLiveData
        // returns a raw MutableLiveData, and a null value, with no result posted yet, leaves the
        // list empty.
        JunkScanResult junkScanResult = (JunkScanResult) junkRepository.getLiveData().getValue();
        if (junkScanResult != null && junkScanResult.getJunkData() != null) {
            int selectedCount = 0;
            // A null trashList counts as empty. For entries [header, selected A, unselected B,
            // selected C], only A and C are collected.
            List<TrashDataModel> modelList = Optional.ofNullable(junkScanResult.getJunkData().trashList).orElse(new ArrayList<>());
            for (int i = 0; i < modelList.size(); i++) {
                dataModel = modelList.get(i);
                if (dataModel != null && dataModel.isSelected() && !dataModel.isHeader()) {
                    selectedJunkList.add(dataModel);
                    // at most MAX_DUMMY_COUNT selected items are kept
                    if (++selectedCount >= MAX_DUMMY_COUNT) {
                        break;
                    }
                }
            }
        }
        SemLog.d(TAG, "saveSelectedJunkList, selectedJunkList size: " + selectedJunkList.size());
        // This runs even when nothing was selected, so in that case the holder is given an empty
        // list.
        JunkDataHolder.getInstance().setModels(selectedJunkList);
    }

    public void stopJunkScan() {
        junkRepository.requestScan();
    }

    public void updateItem(String pkg, String item, long clean) {
        junkRepository.logEvent(pkg, item, clean);
    }

    /**
     * Balances the registerObserver call made in the constructor.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        junkRepository.unregisterObserver();
    }

    public void refreshJunk() {
        junkRepository.requestClean();
    }

    public MutableLiveData getJunkState() {
        return junkRepository.getLiveData();
    }

    public boolean isBusy() {
        return junkRepository.hasData();
    }

    public void loadJunk() {
        junkRepository.registerObserver();
    }

    /** Queries the provider for the junk info it holds now and posts it as a finished scan (3). */
    public void refreshJunkInfo() {
        junkRepository.loadJunkInfo(3);
    }

}
