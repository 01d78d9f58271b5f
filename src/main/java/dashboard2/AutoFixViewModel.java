/*
 * Holds one ScoreBoardItem per full-scan id and keeps each item current from ScoreManager
 * callbacks. The constructor builds every item up front through ScoreBoardItemFactory and then
 * registers this model as an OptDataListener, and onCleared removes that registration. Added and
 * changed events go to updateFixInfo and removed events go to updateScanInfo. Both look up the
 * item by the event's type and call its refresh, and they differ only in the boolean they pass.
 * Views read the results through getFixLiveData.
 */
package dashboard2;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.samsung.android.sm.score.data.OptData;

import java.util.Iterator;

import app.score.listener.OptDataListener;
import app.scoreboard2.ScoreBoardItem;
import app.scoreboard2.ScoreBoardItemFactory;
import scanconfig.ScanItemIds;
import score.ScoreManager;

public class AutoFixViewModel extends AndroidViewModel implements OptDataListener {

    private static final String LOG_TAG = "DashBoard.AutoFixViewModel";
    /**
     * Keyed by the ids in ScanItemIds.fullScanIds and filled only in the constructor, so an event
     * whose type has no key here is logged and otherwise ignored.
     */
    public final SparseArray<ScoreBoardItem> fixInfos;

    public AutoFixViewModel(Application application) {
        super(application);
        fixInfos = new SparseArray<>();
        Iterator iterator = ScanItemIds.fullScanIds.iterator();
        while (iterator.hasNext()) {
            int optTypeItem = (Integer) iterator.next();
            fixInfos.put(optTypeItem, ScoreBoardItemFactory.create(optTypeItem));
        }
        Log.i(LOG_TAG, "create.");
        this.scoreManager = ScoreManager.getInstance(application);
        // Registration comes after fixInfos is filled, so any callback finds the items already
        // built.
        scoreManager.registerListener(this, null);
    }

    public final ScoreManager scoreManager;

    @Override
    public void onOptAdded(OptData data) {
        updateFixInfo(getApplication().getApplicationContext(), data);
    }

    @Override
    public void onOptRemoved(OptData data) {
        updateScanInfo(getApplication().getApplicationContext(), data);
    }

    @Override
    public void onOptChanged(OptData data) {
        updateFixInfo( getApplication().getApplicationContext(), data);
    }

    /**
     * Called when the ViewModel is no longer used and will be destroyed.
     * <p>
     * It is useful when ViewModel observes some data and you need to clear this subscription to
     * prevent a leak of this ViewModel.
     */
    @Override
    public void onCleared() {
        // Unregisters with the same null second argument used when registering.
        scoreManager.unregisterListener(this, null);
        Log.i(LOG_TAG, "onCleared.");
        super.onCleared();
    }

    /**
     * Returns null when the type has no item, so callers must check before observing.
     */
    public LiveData getFixLiveData(int type) {
        ScoreBoardItem infoItem = getFixInfo(type);
        return infoItem != null ? infoItem.getLiveData() : null;
    }

    public final ScoreBoardItem getFixInfo(int itemType) {
        ScoreBoardItem boardItem = fixInfos.get(itemType);
        return boardItem;
    }

    public void refresh() {

    }

    public final void updateFixInfo(Context context, OptData optData) {
        // Same lookup as updateScanInfo, but this path passes false to refresh, while the
        // removed-event path passes true.
        ScoreBoardItem infoItem = getFixInfo(optData.getType());
        Log.i(LOG_TAG, "updateFixInfo. " + optData.getType() + ", " + (infoItem != null));
        if (infoItem != null) {
            infoItem.refresh(context, optData, false);
        }
    }

    public final void updateScanInfo(Context context, OptData optData) {
        ScoreBoardItem infoItem = getFixInfo(optData.getType());
        Log.i(LOG_TAG, "updateScanInfo. " + optData.getType() + ", " + (infoItem != null));
        if (infoItem != null) {
            infoItem.refresh(context, optData, true);
        }
    }
}
