/*
 * Action that starts the shared fix-animation screen for cleaning, passing the caller's extraData
 * as the manualItemList parcelable list.
 */
package app.scoreboard;

import android.content.Intent;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class CleaningActionHandler implements ActionHandler {

    @Override
    public int getEventIdRes() {
        return 0;
    }

    /**
     * 285 is put in the intent as actionType and matches the factory code for this class, letting
     * the receiver tell cleaning apart from uninstall (225) and sleep (255).
     */
    public int getActionType() {
        return 285;
    }

    @Override
    public int getTitleRes() { return R.string.cleaning; }

    @Override
    public int getButtonTextRes() {return R.string.clear;}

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
