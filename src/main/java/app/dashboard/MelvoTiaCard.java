package app.dashboard;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import melvotia.MelvoTiaHelper;
import util.request.SettingsIntents;

/**
 * Utilities row (type 12) that opens auto care.
 */
public class MelvoTiaCard extends DashboardCategory {
    private final MelvoTiaHelper helper = new MelvoTiaHelper();

    public MelvoTiaCard(Context context) {
        super(context);
        state.setPackageName(context.getString(R.string.title_auto_care));
    }

    @Override
    public boolean isVisible() {
        return helper.isSupported(context);
    }

    @Override
    public void setLayoutType() {
        state.setScore(0);
    }

    @Override
    public void setSortType() {
        state.setType(12);
    }

    @Override
    public void updateWithData(OptData data) {
        loadData();
    }

    @Override
    public void loadData() {
        state.setTitle(context.getString(R.string.auto_care_switch_summary_phone));
        postValue(state);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.alreToIntent("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY");
    }
}
