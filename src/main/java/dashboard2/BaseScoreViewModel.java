/*
 * Base for dashboard view models that turn a list of score ids into observed DashboardCategory
 * cards. Subclasses fill scoreIds, and start then stores the callback and owner and runs
 * observeCards. observeCards rebuilds cards, keeping and observing only the visible categories.
 * Each emitted DashBoardItemInfo is forwarded to the callback together with the card stored under
 * that item's type.
 */
package dashboard2;

import android.app.Application;
import android.util.SparseArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;

import app.care.report.DashBoardItemInfo;
import app.dashboard.CategoryFactory;
import app.dashboard.DashboardCategory;

public class BaseScoreViewModel extends AndroidViewModel {

    public ArrayList scoreIds = new ArrayList();
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;

    @Override
    public void onCleared() {
        super.onCleared();
        lifecycleOwner = null;
    }

    /**
     * Clears and rebuilds the cards on each call, so a caller that rebuilds must first remove
     * observers from the old cards, as RestrictionViewModel.refresh does.
     */
    public void observeCards(androidx.lifecycle.LifecycleOwner owner) {
        if (cards != null) {
            cards.clear();
            Iterator iterator = scoreIds.iterator();
            while (iterator.hasNext()) {
                int condBoardInfo = (Integer) iterator.next();
                DashboardCategory dashboardCategory = CategoryFactory.createCategory(condBoardInfo, getApplication());
                if (dashboardCategory.isVisible()) {
                    dashboardCategory.observe(owner, cardObserver);
                    cards.put(condBoardInfo, dashboardCategory);
                }
            }
        }
    }

    public Observer cardObserver = new Observer() {
        @Override
        public void onChanged(Object value) {
            DashBoardItemInfo info = (DashBoardItemInfo) value;
            // The lookup uses the emitted item's type as the key, so the callback receives null
            // when no card is stored under that type.
            if (info != null && cards != null) {
                listener.onCardUpdated(cards.get(info.getType()));
            }
        }
    };

    public ViewCallback listener;

    public SparseArray getCards() {
        return cards;
    }

    public SparseArray<DashboardCategory> cards;

    public BaseScoreViewModel(Application application) {
        super(application);
        cards = new SparseArray<>();
    }

    public void start(androidx.lifecycle.LifecycleOwner owner, ViewCallback dashboardListener) {
        // The listener is set before observing because a LiveData observer can receive its current
        // value as soon as the owner is active.
        this.listener = dashboardListener;
        this.lifecycleOwner = owner;
        observeCards(owner);
    }
}
