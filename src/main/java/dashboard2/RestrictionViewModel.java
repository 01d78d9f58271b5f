/*
 * Shows cards for the extended score ids and rebuilds them when user restrictions change. The
 * constructor registers a broadcast receiver for ACTION_USER_RESTRICTIONS_CHANGED, and onCleared
 * unregisters it. On that broadcast the receiver detaches all card observers, rebuilds the cards
 * through observeCards and tells the callback to refresh. buildItems flattens the current card
 * values into a display list, inserting one header item before the first care-type entry.
 */
package dashboard2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserManager;
import android.util.SparseArray;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.care.report.DashBoardItemInfo;
import app.dashboard.DashboardCategory;
import scanconfig.ScanItemIds;

public class RestrictionViewModel extends BaseScoreViewModel {

    public BroadcastReceiver restrictionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UserManager.ACTION_USER_RESTRICTIONS_CHANGED.equals(intent.getAction())) {
                refresh();
                // Relies on start having set listener and lifecycleOwner.
                listener.onRefresh();
            }
        }
    };

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public RestrictionViewModel(Application application) {
        super(application);
        this.scoreIds = ScanItemIds.extendedIds;
        getApplication().registerReceiver(restrictionReceiver, new IntentFilter(UserManager.ACTION_USER_RESTRICTIONS_CHANGED));
    }

    /**
     * Walks cards in ascending key order and skips cards with no value. Example: values typed 3, 9
     * and 11 give 3, the type-1000 item, 9 and 11. With no type from 9 to 12, no extra item is
     * added.
     */
    public List buildItems() {
        List list = new ArrayList();
        SparseArray cards = getCards();
        boolean additionalCareAdded = false;
        list.clear();
        if (cards != null) {
            for (int index = 0; index < cards.size(); index++) {
                DashboardCategory dashboardCategory = (DashboardCategory) cards.valueAt(index);
                DashBoardItemInfo data = dashboardCategory.getValue();
                if (data != null) {
                    if (!additionalCareAdded && isCareType(data.getType())) {
                        additionalCareAdded = true;
                        list.add(createAdditionalCareItem());
                    }
                    list.add(data);
                }
            }
        }
        return list;
    }

    public final boolean isCareType(int type) {
        return type == 9 || type == 12 || type == 10 || type == 11;
    }

    public final void refresh() {
        SparseArray cards = getCards();
        if (cards != null) {
            for (int index = 0; index < cards.size(); index++) {
                ((DashboardCategory) cards.valueAt(index)).removeObservers(lifecycleOwner);
            }
        }
        // Observers are removed from the old cards first because observeCards clears the array,
        // and the old cards would otherwise keep feeding cardObserver.
        observeCards(this.lifecycleOwner);
    }

    @Override
    public void onCleared() {
        getApplication().unregisterReceiver(restrictionReceiver);
        super.onCleared();
    }

    public final DashBoardItemInfo createAdditionalCareItem() {
        DashBoardItemInfo dashBoardItemInfo = new DashBoardItemInfo();
        dashBoardItemInfo.setType(1000);
        // The package-name field carries the localized label text here.
        dashBoardItemInfo.setPackageName(this.getApplication().getString(R.string.dashboard_additional_care));
        return dashBoardItemInfo;
    }
}
