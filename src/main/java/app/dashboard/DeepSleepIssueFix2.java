/*
 * Describes a fixed issue-fix entry for the score board dialog: a title, issue type 3, mask 255,
 * one event id, screen and action ids, and a dialog message. It asks for no confirmation, reports
 * no package as resolved, and its runFix does nothing.
 */
package app.dashboard;

import android.content.Context;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class DeepSleepIssueFix2 implements IssueFix {

    @Override
    public int getTitleRes() {
        return R.string.sb_bottom_button_deep_sleep;
    }

    @Override
    public int getIssueType() {
        return 3;
    }

    @Override
    public int getIssueMask() {
        return 255;
    }

    @Override
    public ArrayList getEventIds() {
        ArrayList eventIds = new ArrayList();
        eventIds.add(2610);
        return eventIds;
    }

    @Override
    public int getScreenId() {
        return R.string.screenID_ScoreBoard_BatteryIssueFixDialog;
    }

    @Override
    public int getActionEventId() {
        return R.string.eventID_ScoreBoardItem_IssueFixDialog_action_sleep;
    }

    /**
     * The message is the same string whatever size is passed.
     */
    @Override
    public String getDialogMessage(Context context, int size) {
        return context.getResources().getString(R.string.dashboard_put_apps_to_deep_sleep_dialog_title);
    }

    @Override
    public boolean isConfirmRequired() {
        return false;
    }

    @Override
    public boolean isIssueResolved(Context context, String pkgName) {
        return false;
    }

    @Override
    public void runFix(Context context, String pkgName) {

    }
}
