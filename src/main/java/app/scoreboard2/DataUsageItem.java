/*
 * Scoreboard entry for data usage that carries no app count of its own: it is never checked, and a
 * non-empty app list only sets the summary to the data usage title.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.care.report.DashBoardFixItemInfo;

public class DataUsageItem extends ScoreBoardItem implements ScoreItemInfo {
    public static final int TYPE_DATA_USAGE = 3210;

    public DataUsageItem() {
        super(TYPE_DATA_USAGE);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        // Empty lists keep whatever summary the item already had.
        if (scores.getAppList().size() == 0) {
            return;
        }

        item.setSummary(context.getResources().getString(R.string.c_title_data_usage));
        item.setCount(R.drawable.ic_data_usage_optimize);
    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_DataUsageItem;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_data_usage_optimize;
    }

    /**
     * False leaves the item disabled from initItem, so refresh skips updateSummary and the log
     * there is not reached through refresh.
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
        SemLog.d("AdapterItemInfoMgr", "Data Usage doesn't have optimized list");
    }
}
