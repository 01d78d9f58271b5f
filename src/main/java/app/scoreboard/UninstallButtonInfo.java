/*
 * Supplies the uninstall action's type code 225 and its event, title and button resource ids,
 * matching UninstallActionHandler.
 */
package app.scoreboard;

import com.samsung.android.sm_cn.R;

public class UninstallButtonInfo implements ButtonInfo {
    @Override
    public int getActionType() {
        return 225;
    }

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_UninstallButton;
    }

    @Override
    public int getTitleRes() {
        return R.string.uninstalling;
    }

    @Override
    public int getButtonTextRes() {
        return R.string.uninstall;
    }
}
