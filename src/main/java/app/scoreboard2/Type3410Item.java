package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

/**
 * Item 3410: the title counts the apps the scan listed.
 */
public class Type3410Item extends ScoreBoardItem {
    public static final int TYPE = 3410;

    public Type3410Item() {
        super(TYPE);
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_storage_cn;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public void updateActionState(DashBoardFixItemInfo item, OptData scores) {
        item.setChecked(false);
    }

    @Override
    public void updateSummary(Context context, DashBoardFixItemInfo item, OptData scores, boolean isScanning) {
        int count = scores.getAppList().size();
        item.setTitle(context.getResources().getQuantityString(R.plurals.sb_detail_status_issue_founded, count, count));
    }
}
