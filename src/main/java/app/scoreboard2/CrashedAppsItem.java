/*
 * Scoreboard entry for crashed apps, checked and titled by the number of apps in the scores list;
 * refresh fills the summary only while that list is non-empty.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

public class CrashedAppsItem extends ScoreBoardItem implements ScoreItemInfo {
    public static final int TYPE_CRASHED_APPS = 2510;


    public CrashedAppsItem() {
        super(TYPE_CRASHED_APPS);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        // With no apps the item keeps its previous summary and count.
        if (scores.getAppList().size() == 0) {
            return;
        }

       item.setSummary(context.getString(
                R.string.sb_detail_manual_summary_crash_app));
        item.setCount(R.drawable.ic_apps_crashed_optimize);
    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_CrashedApps;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_battery_cn;
    }

    /**
     * True makes initItem create the item enabled, so refresh calls updateSummary each time.
     */
    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public void updateActionState(DashBoardFixItemInfo item, OptData scores) {
        item.setChecked(scores.getAppList().size() > 0);
    }

    @Override
    public void updateSummary(Context context, DashBoardFixItemInfo item, OptData scores, boolean isScanning) {
        // E.g. 2 apps pick the plural form for 2 with 2 filled in; 0 falls back to the no-crash
        // string.
        int appCount = scores.getAppList().size();

        if (appCount > 0) {
            item.setTitle(context.getResources().getQuantityString(
                    R.plurals.sb_detail_auto_summary_crash_plurals, appCount, appCount));
        } else {
            item.setTitle(context.getString(R.string.sb_detail_manual_no_crash_category));
        }
    }
}
