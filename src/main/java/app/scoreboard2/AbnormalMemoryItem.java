/*
 * Scoreboard entry for apps with memory issues whose whole state follows the size of the scores
 * app list: with no apps, fillItem leaves the item as it was, the item is unchecked and the title
 * says none were found.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

public class AbnormalMemoryItem extends ScoreBoardItem implements ScoreItemInfo {
    public static final int TYPE_ABNORMAL_MEMORY = 2610;


    public AbnormalMemoryItem() {
        super(TYPE_ABNORMAL_MEMORY);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        if (scores.getAppList().size() == 0) {
            return;
        }
        item.setSummary(context.getString(R.string.dashboard_apps_with_memory_issues));
        item.setCount(R.drawable.ic_memory_cn);

    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_AbnormalMemoryItem;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_memory_cn;
    }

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
        // The count both picks the plural form and fills its placeholder, e.g. 3 apps select the
        // plural for 3 and show 3; zero uses a separate string instead of the plural.
        int appCount = scores.getAppList().size();

        if (appCount > 0) {
            item.setTitle(context.getResources().getQuantityString(
                    R.plurals.sb_detail_auto_summary_abnormal_memory_plurals, appCount, appCount));
        } else {
            item.setTitle(context.getString(R.string.sb_detail_manual_no_abnormal_memory_category));
        }
    }
}
