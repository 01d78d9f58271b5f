/*
 * Action that puts apps to sleep by starting the shared fix-animation action, passing the caller's
 * extraData as manualItemList together with actionType 255.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class SleepFixActionHandler implements ActionHandler {

    public int getActionType() {
        return 255;
    }

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_SleepButton;
    }

    @Override
    public int getTitleRes() { return R.string.battery_settings_putting_apps_to_sleep; }

    @Override
    public int getButtonTextRes() {return R.string.sb_bottom_button_deep_sleep;}

    @Override
    public Intent createIntent(ArrayList extraData) {
        // Passing the action to the constructor has the same effect as the setAction call used by
        // the cleaning and uninstall handlers.
        Intent intent = new Intent("com.samsung.android.sm.ACTION_CSCORE_FIX_ANIM");
        intent.putParcelableArrayListExtra("manualItemList", extraData);
        intent.putExtra("actionType", getActionType());
        return intent;
    }

    @Override
    public boolean isListScreen() {
        return false;
    }
}
