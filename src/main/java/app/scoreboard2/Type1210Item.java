package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

/**
 * Junk files item (1210): the title names the junk files the scan found.
 */
public class Type1210Item extends ScoreBoardItem {
    public static final int TYPE = 1210;

    public Type1210Item() {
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
        item.setTitle(context.getString(R.string.junk_files));
    }
}
