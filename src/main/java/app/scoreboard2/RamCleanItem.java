/*
 * Scoreboard entry for RAM cleaning that titles itself with a background app count and, once a
 * scan is over, logs the cleaned size bucket and the app count as events. It does not implement
 * ScoreItemInfo, so refresh never calls fillItem and initItem sets no index.
 */
package app.scoreboard2;

import android.content.Context;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import app.care.report.DashBoardFixItemInfo;

import app.logging4.SaLogger;

public class RamCleanItem extends ScoreBoardItem {
    public static final int TYPE_RAM_CLEAN = 1110;

    /**
     * Kept across refreshes: set only while scanning, then reused for the title and the logs after
     * the scan; 0 until the first scanning refresh.
     */
    public int bgAppCount;

    public RamCleanItem() {
        super(TYPE_RAM_CLEAN);
        bgAppCount = 0;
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
        // always unchecked
        item.setChecked(false);
    }

    @Override
    public void updateSummary(Context context, DashBoardFixItemInfo item,
                              OptData scores, boolean isScanning) {
        if (isScanning) {
            bgAppCount = scores.getAppList().size();
        }

        item.setTitle(context.getResources().getQuantityString(
                R.plurals.sb_detail_auto_summary_ram_plurals, bgAppCount, bgAppCount));

        if (!isScanning) {
            // The size comes from the scores timestamp divided by 1024 and is bucketed from 1 to 8
            // in steps of 100; e.g. 512000 gives 500, which is not above 500 but is above 400, so
            // level 5.
            long ramCleanSize = scores.getTimestamp() / 1024;
            String level;
            if (ramCleanSize > 700) {
                level = "8";
            } else if (ramCleanSize > 600) {
                level = "7";
            } else if (ramCleanSize > 500) {
                level = "6";
            } else if (ramCleanSize > 400) {
                level = "5";
            } else if (ramCleanSize > 300) {
                level = "4";
            } else if (ramCleanSize > 200) {
                level = "3";
            } else if (ramCleanSize > 100) {
                level = "2";
            } else {
                level = "1";
            }

            String screenId = context.getString(R.string.screenID_ScoreBoard_Result);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_cleanedRamSize), ramCleanSize, level);
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_NoOfBgApps), bgAppCount);
        }
    }
}
