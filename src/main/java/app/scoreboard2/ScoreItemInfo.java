package app.scoreboard2;

import android.content.Context;

import app.care.report.DashBoardFixItemInfo;

import com.samsung.android.sm.score.data.OptData;

/**
 * Extra hooks for score items that show a summary and count.
 */
public interface ScoreItemInfo {
    /**
     * Fill the item's summary and count from the latest scores.
     */
    void fillItem(Context context, DashBoardFixItemInfo item, OptData scores);

    /**
     * String resource of the event id for this item.
     */
    int getEventId();
}
