/*
 * Action that opens the incompatible apps list, which is why isListScreen returns true; the extra
 * marks the dashboard as the source.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class IncompatibleAppsActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_IncompatibleAppsButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.battery_usage_graph_view_detilas;}





    @Override
    public Intent createIntent(ArrayList extraData) {
        String intentAction = "com.samsung.android.sm.ACTION_INCOMPATIBLE_APPS_LIST";
        Intent intent = new Intent(intentAction);
        intent.putExtra("from_smart_manager_dashboard", true);
        // CLEAR_TOP closes the activities above an existing instance of the target in the task
        // instead of stacking a new one; INCLUDE_STOPPED_PACKAGES lets the intent match stopped
        // packages too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    @Override
    public boolean isListScreen() {
        return true;
    }
}
