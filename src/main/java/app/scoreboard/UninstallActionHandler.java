/*
 * Action that starts the shared fix-animation action to uninstall the apps passed in extraData,
 * sent as the manualItemList parcelable list.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class UninstallActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return R.string.eventID_ScoreBoardItem_UninstallButton;
    }

    /**
     * 225 goes into the intent as actionType and equals both the factory code for this class and
     * the code UninstallButtonInfo returns.
     */
    public int getActionType() {
        return 225;
    }

    @Override
    public int getTitleRes() { return R.string.uninstalling; }

    @Override
    public int getButtonTextRes() {
        return R.string.uninstall;
    }
    @Override
    public Intent createIntent(ArrayList extraData) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_CSCORE_FIX_ANIM");
        intent.putParcelableArrayListExtra("manualItemList",extraData);
        intent.putExtra("actionType",getActionType());
        return intent;
    }

    @Override
    public boolean isListScreen() {
        return false;
    }
}
