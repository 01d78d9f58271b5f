package app.dashboard;

import android.content.Context;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

/**
 * Issue fix of type 2 for the storage dialog: the selected junk is cleaned (item 1210). Like the
 * memory fix, the cleaning itself runs through the score manager, so runFix does nothing here.
 */
public class StorageIssueFix implements IssueFix {
    @Override
    public int getIssueType() {
        return 2;
    }

    @Override
    public int getScreenId() {
        return R.string.screenID_ScoreBoard_StorageIssueFixDialog;
    }

    @Override
    public int getActionEventId() {
        return R.string.eventID_ScoreBoardItem_IssueFixDialog_action_clean;
    }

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
        return context.getResources().getString(R.string.cleaning);
    }

    @Override
    public boolean isIssueResolved(Context context, String title) {
        return false;
    }

    @Override
    public int getIssueMask() {
        return 285;
    }

    @Override
    public ArrayList<Integer> getEventIds() {
        ArrayList<Integer> events = new ArrayList<>();
        events.add(1210);
        return events;
    }
}
