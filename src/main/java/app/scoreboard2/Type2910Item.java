package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

/**
 * Payment safety item (2910): the title counts the suspicious apps found.
 */
public class Type2910Item extends ScoreBoardItem {
    public static final int TYPE = 2910;

    public Type2910Item() {
        super(TYPE);
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_security_cn;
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
        item.setTitle(context.getResources().getQuantityString(R.plurals.sb_detail_auto_summary_suspicious_plurals, count, count));
    }
}
