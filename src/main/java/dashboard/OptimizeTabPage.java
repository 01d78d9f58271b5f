/*
 * Describes the optimize tab to BaseTabPage by returning string resource ids for its title, its
 * switch event and its screen id. It also returns the title and switch event of the utilities tab.
 * The constructor only forwards its arguments.
 */
package dashboard;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm_cn.R;

import app.tabs.BaseTabPage;

public class OptimizeTabPage extends BaseTabPage {
    public OptimizeTabPage(Context context, FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle) {
        super(context, fragmentManager, lifecycle);
    }

    @Override
    public int getTitleRes() {
        return R.string.phone_status;
    }

    @Override
    public int getSwitchEventRes() {
        return R.string.event_SwitchTo_Optimize_Tab;
    }

    @Override
    public int getScreenIdRes() {
        return R.string.screenID_NewUI_DashBoard;
    }

    @Override
    public int getUtilitiesTitleRes() {
        return R.string.utilities;
    }

    @Override
    public int getUtilitiesSwitchEventRes() {
        return R.string.event_SwitchTo_Utilities_Tab;
    }

}
