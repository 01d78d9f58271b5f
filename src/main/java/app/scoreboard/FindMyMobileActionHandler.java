/*
 * Action that opens the find-my-mobile settings through an implicit intent made of a fixed action
 * and the DEFAULT category; extraData is ignored.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class FindMyMobileActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_FindMyMobileButton;
    }

    @Override
    public int getTitleRes() { return 0; }

    @Override
    public int getButtonTextRes() {return R.string.go_settings_now;}



    @Override
    public Intent createIntent(ArrayList extraData) {
        String intentAction = "com.samsung.settings.FIND_MY_MOBILE";
        Intent intent = new Intent();
        intent.setAction(intentAction);
        // Activities reached by this implicit intent must declare the DEFAULT category in their
        // intent filter.
        intent.addCategory("android.intent.category.DEFAULT");
        return intent;
    }

    @Override
    public boolean isListScreen() {
        return false;
    }
}
