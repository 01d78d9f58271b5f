/*
 * Scoreboard entry for incompatible apps that never becomes checked; a non-empty scores app list
 * sets its summary to the incompatible apps title and nothing else changes.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.care.report.DashBoardFixItemInfo;

public class IncompatibleAppsItem extends ScoreBoardItem implements ScoreItemInfo {
    public static final int TYPE_INCOMPATIBLE_APPS = 2710;

    public IncompatibleAppsItem() {
        super(TYPE_INCOMPATIBLE_APPS);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        // Skipping on an empty list keeps any summary set by an earlier refresh.
        if (scores.getAppList().size() == 0) {
            return;
        }

        item.setSummary(context.getResources().getString(R.string.incompatible_apps_title));
        item.setCount(R.drawable.ic_apps_crashed_optimize);
    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_IncompatibleAppsItem;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_apps;
    }

    /**
     * False keeps the item disabled from initItem, so refresh does not call updateSummary and the
     * title is never set here.
     */
    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public void updateActionState(DashBoardFixItemInfo item, OptData scores) {
        item.setChecked(false);
    }

    @Override
    public void updateSummary(Context context, DashBoardFixItemInfo item, OptData scores, boolean isScanning) {
        SemLog.d("AdapterItemInfoMgr", "Incompatible App item doesn't have optimized list");
    }
}
