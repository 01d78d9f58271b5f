/*
 * Action with an open-app button label and no launch intent.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class LowStorageActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_LowStorageButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.button_text_open_app;}




    @Override
    public boolean isListScreen() {
        return false;
    }

    @Override
    public Intent createIntent(ArrayList extraData) {
        // Always null, whatever extraData holds, so callers need to handle null before starting
        // anything.
        return null;
    }
}
