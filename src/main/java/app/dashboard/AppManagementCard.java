package app.dashboard;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import util.request.SettingsIntents;

/**
 * Utilities row (type 7) that opens app management.
 */
public class AppManagementCard extends DashboardCategory {
    public AppManagementCard(Context context) {
        super(context);
        state.setPackageName(context.getString(R.string.card_app_management_title));
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setLayoutType() {
        state.setScore(0);
    }

    @Override
    public void setSortType() {
        state.setType(7);
    }

    @Override
    public void updateWithData(OptData data) {
    }

    @Override
    public void loadData() {
        postValue(state);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.appManagementIntent();
    }
}
