/*
 * Action that opens the software update settings screen, with an update-now button and no title;
 * extraData is ignored.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class SoftwareUpdateActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_SwUpdateButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.go_update_now;}



    @Override
    public Intent createIntent(ArrayList extraData) {
        String intentAction = "com.samsung.settings.SOFTWARE_UPDATE_SETTINGS";
        String packageName = "com.android.settings";
        Intent intent = new Intent();
        // Limiting the intent to the settings package means only activities in that package can
        // resolve the action.
        intent.setPackage(packageName);
        intent.setAction(intentAction);
        // CLEAR_TOP reuses an existing instance of the target in the task by closing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public boolean isListScreen() {
        return false;
    }
}
