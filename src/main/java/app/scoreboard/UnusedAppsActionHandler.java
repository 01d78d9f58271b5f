/*
 * Action that opens the rarely used apps list, which is why isListScreen returns true; extraData
 * is ignored.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class UnusedAppsActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_UnusedAppsButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.battery_usage_graph_view_detilas;}


    @Override
    public Intent createIntent(ArrayList extraData) {
        String intentAction = "com.samsung.android.sm.ACTION_OPEN_RARELY_USED_APP_LIST";
        Intent intent = new Intent(intentAction);
        // CLEAR_TOP reuses an existing instance of the list screen, and INCLUDE_STOPPED_PACKAGES
        // lets the intent match stopped packages.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The receiving screen reads this sort-type key, and it decides what the value 1 means.
        intent.putExtra("KEY_APP_SORT_TYPE_RARELY_USED", 1);
        return intent;
    }

    @Override
    public boolean isListScreen() {
        return true;
    }
}
