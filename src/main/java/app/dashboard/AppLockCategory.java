/*
 * A dashboard card whose content is fixed: the constructor sets its texts and icon once, it is
 * always visible, and it uses sort type 8, the same code that makes the factory build it. Tapping
 * it opens the utilities screen.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import util.request.SettingsIntents;

public class AppLockCategory extends DashboardCategory {
    public AppLockCategory(Context context) {
        super(context);
        this.state.setPackageName(context.getString(R.string.more_title));
        // The title joins the app lock title and the lock mode text with a spaced divider.
        this.state.setTitle(context.getString(R.string.c_title_applock) + context.getString(R.string.divider_symbol_with_spaces) + context.getString(R.string.privacy_lock_mode));
        this.state.setSortOrder(R.drawable.ic_utilities_more);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setSortType() {
        this.state.setType(8);
    }

    @Override
    public void setLayoutType() {
        // Layout score 0, the same value the blocked logs and software update cards use.
        this.state.setScore(0);
    }

    @Override
    public void loadData() {
        // Publishes the state built in the constructor unchanged; nothing is loaded.
        // loadData runs on a TaskRunner thread, where setValue throws; postValue is thread-safe.
        postValue(this.state);
    }

    @Override
    public void updateWithData(OptData data) {
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.utilitiesIntent();
    }
}
