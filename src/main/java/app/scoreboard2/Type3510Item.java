package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

/**
 * Storage item (3510), shown under the storage category: the title names the junk found.
 */
public class Type3510Item extends ScoreBoardItem {
    public static final int TYPE = 3510;

    public Type3510Item() {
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
