/*
 * Fix description for issue type 3, titled with the clear text. It needs no confirmation and
 * carries mask 285 and a single event id.
 */
package app.dashboard;

import android.content.Context;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class MemoryIssueFix implements IssueFix {
    @Override
    public int getIssueType() {
        return 3;
    }

    @Override
    public int getScreenId() {
        return R.string.screenID_ScoreBoard_MemoryIssueFixDialog;
    }

    @Override
    public int getActionEventId() {
        return R.string.eventID_ScoreBoardItem_IssueFixDialog_action_clean;
    }

    /**
     * Does nothing; running the fix changes no state here.
     */
    @Override
    public void runFix(Context context, String title) {
    }

    @Override
    public boolean isConfirmRequired() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.clear;
    }

    @Override
    public String getDialogMessage(Context context, int count) {
        // Shows the cleaning text whatever the count.
        return context.getResources().getString(R.string.cleaning);
    }

    @Override
    public boolean isIssueResolved(Context context, String title) {
        // Always false, so the issue never reports itself resolved.
        return false;
    }

    @Override
    public int getIssueMask() {
        return 285;
    }

    @Override
    public ArrayList<Integer> getEventIds() {
        ArrayList<Integer> events = new ArrayList<>();
        events.add(1110);
        return events;
    }
}
