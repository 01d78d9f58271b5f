/*
 * Scoreboard entry for blocked calls and messages that is shown but never selected:
 * updateActionState always clears the check, and a non-empty app list only sets the summary text.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.care.report.DashBoardFixItemInfo;

public class BlockCallMsgItem extends ScoreBoardItem implements ScoreItemInfo {
    public static final int TYPE_BLOCK_CALL_MSG = 3110;

    public BlockCallMsgItem() {
        super(TYPE_BLOCK_CALL_MSG);
    }

    @Override
    public void fillItem(Context context, DashBoardFixItemInfo item, OptData scores) {
        // An empty app list leaves summary and count as earlier refreshes set them.
        if (scores.getAppList().size() == 0) {
            return;
        }

        item.setSummary(context.getResources().getString(R.string.c_title_blocked_logs));
        item.setCount(R.drawable.ic_blocked_calls_msgs_optimize);
    }

    @Override
    public int getEventId() {
        return R.string.eventID_ScoreBoardItem_BlockCallMsgItem;
    }

    @Override
    public int getIcon() {
        return R.drawable.blocked_calls_msgs;
    }

    /**
     * False makes initItem create the item disabled, so refresh never calls updateSummary, which
     * therefore only logs.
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
        SemLog.d("AdapterItemInfoMgr", "Block Call Msg doesn't have optimized list");
    }
}
