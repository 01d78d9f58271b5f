/*
 * Action that opens the spam filter settings; the intent comes wholly from SettingsIntents, and
 * extraData is ignored.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import util.request.SettingsIntents;

public class BlockCallActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_BlockCallMsgButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.go_settings_now;}

    @Override
    public Intent createIntent(ArrayList extraData) {
        return SettingsIntents.spamFilterIntent();
    }

    @Override
    public boolean isListScreen() {
        return false;
    }
}
