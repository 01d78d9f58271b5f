/*
 * Owns one DashboardCategory per basic scan id and pushes ScoreManager events into those cards.
 * Every add, remove or change callback logs the event and goes through updateIconStatus. That
 * method maps the event's type to a card key with typeToCardType and hands the data to the
 * matching card. The listener is registered in the constructor and removed in onCleared.
 */
package dashboard2;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.lifecycle.AndroidViewModel;

import com.samsung.android.sm.score.data.OptData;

import java.util.Iterator;

import app.dashboard.CategoryFactory;
import app.dashboard.DashboardCategory;
import app.score.listener.OptDataListener;
import scanconfig.ScanItemIds;
import score.ScoreManager;

public class CategoryViewModel extends AndroidViewModel implements OptDataListener {
    private static final String LOG_TAG = "DashBoard.CategoryViewModel";

    public DashboardCategory getCard(int type) {
        return cards.get(type);
    }

    @Override
    public void onOptAdded(OptData data) {
        // data.getAppList().size() is read for logging, so these callbacks need a non-null app
        // list.
        Log.d(LOG_TAG, "OptManager - onAutoFix : " + data.getType() + " : " + data.getAppList().size());
        updateIconStatus(data);
    }

    @Override
    public void onOptRemoved(OptData data) {
        Log.d(LOG_TAG, "OptManager - onScan : " + data.getType() + " : " + data.getAppList().size());
        updateIconStatus(data);
    }

    @Override
    public void onOptChanged(OptData data) {
        Log.d(LOG_TAG, "OptManager - onManualFix : " + data.getType());
        updateIconStatus(data);
    }

    /**
     * Called when the ViewModel is no longer used and will be destroyed.
     * <p>
     * It is useful when ViewModel observes some data and you need to clear this subscription to
     * prevent a leak of this ViewModel.
     */
    @Override
    public void onCleared() {
        scoreManager.unregisterListener(this, null);
        super.onCleared();
    }

    public final SparseArray<DashboardCategory> cards;
    public ScoreManager scoreManager;
    /**
     * Static, so all instances share one map, and each constructor re-puts the same five pairs,
     * which leaves the contents unchanged.
     */
    public static final SparseIntArray typeToCardType = new SparseIntArray();

    public CategoryViewModel(Application application) {
        super(application);
        Context applicationContext = application.getApplicationContext();
        scoreManager = ScoreManager.getInstance(application);
        scoreManager.registerListener(this, null);

        this.cards = new SparseArray<>();
        Iterator iterator = ScanItemIds.basicIds.iterator();
        while (iterator.hasNext()) {
            int condBoardInfo = (Integer) iterator.next();
            cards.put(condBoardInfo, CategoryFactory.createCategory(condBoardInfo, applicationContext));
        }
        initIconTypes();
    }

    public final void initIconTypes() {
        typeToCardType.put(1110, 3);
        typeToCardType.put(2610, 3);
        typeToCardType.put(2210, 4);
        typeToCardType.put(2410, 1);
        typeToCardType.put(2510, 1);
    }

    public void updateIconStatus(OptData record) {
        Log.d(LOG_TAG, "- updateIconStatus type : " + record.getType());
        // Types missing from the map yield -1 and are dropped without a log. For example, 2210
        // maps to card key 4 and 2410 to key 1.
        int cardType = typeToCardType.get(record.getType(), -1);
        if (cardType != -1) {
            DashboardCategory category = cards.get(cardType, null);
            if (category != null) {
                category.updateWithData(record);
            } else {
                Log.w(LOG_TAG, "fail to updateIconStatus for " + cardType + "(iconType) in list(" + cards.size() + ")");
            }
        }
    }
}
