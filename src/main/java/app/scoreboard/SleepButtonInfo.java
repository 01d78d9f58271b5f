/*
 * Supplies the sleep action's type code 255 and its event, title and button resource ids, the same
 * values SleepFixActionHandler returns.
 */
package app.scoreboard;

import com.samsung.android.sm_cn.R;

public class SleepButtonInfo implements ButtonInfo {
    @Override
    public int getActionType() {
        return 255;
    }

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_SleepButton;
    }

    @Override
    public int getTitleRes() {
        return R.string.battery_settings_putting_apps_to_sleep;
    }

    @Override
    public int getButtonTextRes() {
        return R.string.sb_bottom_button_deep_sleep;
    }
}
