/*
 * Scoreboard entry for apps draining the battery, driven by the size of the scores app list: the
 * item is checked when the list has entries, the title carries the count, and the summary is
 * filled only then.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

public class HighBatteryUsageItem extends ScoreBoardItem implements ScoreItemInfo  {
    public static final int TYPE_HIGH_BATTERY_USAGE = 2410;


    public HighBatteryUsageItem() {
        super(TYPE_HIGH_BATTERY_USAGE);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        if (scores.getAppList().size() == 0) {
            return;
        }

       item.setSummary(context.getString(
                R.string.battery_high_battery_usage_app_found));
        item.setCount(R.drawable.ic_battery_issue_optimize_cn);
    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_HighBatteryUsage;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_battery_cn;
    }

    /**
     * True enables the item in initItem, so every refresh rewrites the title through updateSummary
     * before fillItem runs.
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
    public void updateSummary(Context context, DashBoardFixItemInfo item,
                              OptData scores, boolean isScanning) {
        // E.g. one app selects the plural form for 1 showing 1; zero switches to the
        // no-abnormal-battery string rather than a plural.
        int appCount = scores.getAppList().size();
        if (appCount > 0) {
            item.setTitle(context.getResources().getQuantityString(
                    R.plurals.sb_detail_auto_summary_draining_plurals, appCount, appCount));
        } else {
            item.setTitle(context.getString(R.string.sb_detail_manual_no_abnormal_battery_category));
        }
    }
}
