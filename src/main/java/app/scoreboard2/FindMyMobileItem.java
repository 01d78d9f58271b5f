/*
 * Scoreboard entry for locating a lost phone with no app count of its own; it is always unchecked
 * and only fills its summary when the scores app list has entries.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.care.report.DashBoardFixItemInfo;

public class FindMyMobileItem extends ScoreBoardItem implements ScoreItemInfo {
    public static final int TYPE_FIND_MY_MOBILE = 3310;

    public FindMyMobileItem() {
        super(TYPE_FIND_MY_MOBILE);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        // With an empty list refresh still runs updateActionState, but summary and count stay as
        // they were.
        if (scores.getAppList().size() == 0) {
            return;
        }

        item.setSummary(context.getResources().getString(R.string.find_my_mobile_title));
        item.setCount(R.drawable.ic_find_my_phone_optimzie);
    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_FindMyMobileItem;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_find_my_phone_optimzie;
    }

    /**
     * Returning false means the item starts disabled in initItem, so refresh never reaches
     * updateSummary.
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
        SemLog.d("AdapterItemInfoMgr", "Find My Mobile doesn't have optimized list");
    }
}
