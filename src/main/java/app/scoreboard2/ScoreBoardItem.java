package app.scoreboard2;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.score.data.OptData;

import app.care.report.DashBoardFixItemInfo;

/**
 * Base for one dashboard score item. Its DashBoardFixItemInfo is created once at construction and
 * then updated in place by refresh.
 */
public abstract class ScoreBoardItem {
    public MutableLiveData liveData = new MutableLiveData();

    /**
     * Constructor for ScoreBoardItem.
     * @param type              scoreboard item type
     */
    public ScoreBoardItem(int type) {
        // Runs before the subclass constructor body, so getIcon, isExpandable and getEventId must
        // not depend on subclass fields.
        initItem(type);
    }

    /**
     * Return live data holding the score item info.
     * @return              live data for score items
     */
    public LiveData<DashBoardFixItemInfo> getLiveData() {
        return liveData;
    }

    /**
     * Refresh score item based on the latest scores data.
     * @param context           application context
     * @param scores            latest scores data
     * @param isScanning        scoreboard is scanning or not
     */
    public void refresh(Context context, OptData scores, boolean isScanning) {
        DashBoardFixItemInfo item = (DashBoardFixItemInfo) liveData.getValue();
        // Does nothing when there is no item yet or when scores are null.
        if (item == null || scores == null) {
            return;
        }

        // Enabled comes from isExpandable at init, so only expandable items get their title
        // updated here.
        if (item.isEnabled()) {
            updateSummary(context, item, scores, isScanning);
        }
        if (this instanceof ScoreItemInfo) {
            ScoreItemInfo scoreItemInfo = (ScoreItemInfo) this;
            scoreItemInfo.fillItem(context, item, scores);
        }
        // Action state is set last, after title and summary for this refresh.
        updateActionState(item, scores);
        liveData.setValue(item);
    }

    /**
     * Each score item must provide an unique icon.
     * @return              icon to represent the status of score item.
     */
    public abstract int getIcon();

    /**
     * Whether the item is enabled, so its summary follows the latest scores.
     * @return              true if the item is enabled
     */
    public abstract boolean isExpandable();

    /**
     * Update action status based on the latest scores.
     */
    public abstract void updateActionState(DashBoardFixItemInfo item, OptData scores);

    /**
     * Update summary view based on the latest scores.
     */
    public abstract void updateSummary(Context context, DashBoardFixItemInfo item,
                                       OptData scores, boolean isScanning);

    /**
     * Priority is taken from getIcon. Only ScoreItemInfo items get an index; others keep the
     * default.
     */
    public final void initItem(int type) {
        DashBoardFixItemInfo item = new DashBoardFixItemInfo();
        item.setType(type);
        item.setEnabled(isExpandable());
        item.setPriority(getIcon());
        if (this instanceof ScoreItemInfo) {
            ScoreItemInfo scoreItemInfo = (ScoreItemInfo) this;
            item.setIndex(scoreItemInfo.getEventId());
        }
        liveData.postValue(item);
    }
}
