/*
 * Fix description for issue type 1. It is shown with the deep-sleep title and dialog text, needs
 * no confirmation, and carries mask 255 and two event ids.
 */
package app.dashboard;

import android.content.Context;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class DeepSleepIssueFix implements IssueFix {
    @Override
    public int getIssueType() {
        return 1;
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
     * Does nothing, so choosing this fix changes no state here.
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
        return R.string.sb_bottom_button_deep_sleep;
    }

    @Override
    public String getDialogMessage(Context context, int count) {
        // The count argument is ignored, so the message is the same for any count.
        return context.getResources().getString(R.string.dashboard_put_apps_to_deep_sleep_dialog_title);
    }

    @Override
    public boolean isIssueResolved(Context context, String title) {
        // Always false, so the issue never reports itself resolved.
        return false;
    }

    @Override
    public int getIssueMask() {
        return 255;
    }

    @Override
    public ArrayList<Integer> getEventIds() {
        ArrayList<Integer> events = new ArrayList<>();
        events.add(2510);
        events.add(2410);
        return events;
    }
}
