package app.battery;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;

import java.util.List;

/**
 * Moves apps into or out of sleeping and deep sleeping, and records their level, through
 * AppRestrictionManager and FasUtils. Callers put the full uid in AppData's uid; the restriction
 * and FAS helpers read it from category2, so it is copied there first.
 */
public class UpdateFasObservable {
    private static final String TAG = "UpdateFasObservable";
    private static final UpdateFasObservable INSTANCE = new UpdateFasObservable();

    public static UpdateFasObservable getInstance() {
        return INSTANCE;
    }

    /**
     * state 1 puts the apps in deep sleep (restriction type 0), 0 takes them out. level is the level
     * the apps move to (4 deep sleeping, 0 none); a non-zero level also stops them running in the
     * background.
     */
    public void updateDeepSleepStatus(Context context, List list, int state, String reason, int level) {
        Log.i(TAG, "updateDeepSleepStatus " + state + " level " + level + " " + reason);
        List apps = withUids(list);
        AppRestrictionManager.getInstance().applyRestrictionInfo(state == 1 ? 1 : 2, 0, apps, reason);
        FasUtils.getInstance().applyFasWithMode(context, apps, level != 0 ? 1 : 0);
    }

    /**
     * state 1 puts the apps to sleep (restriction type 1), 0 wakes them.
     */
    public void updateAppsStatus(Context context, List list, int state, String reason) {
        Log.i(TAG, "updateAppsStatus " + state + " " + reason);
        List apps = withUids(list);
        AppRestrictionManager.getInstance().applyRestrictionInfo(state == 1 ? 1 : 2, 1, apps, reason);
        FasUtils.getInstance().applyFasWithMode(context, apps, state == 1 ? 1 : 0);
    }

    /**
     * Stores the level and doze allow-list value of the apps in the FAS table, off the calling thread.
     */
    public void updateAppLevels(List list, int level, int whiteListed) {
        AppRestrictionManager.getInstance().updateDozeModeAsync(withUids(list), level, whiteListed);
    }

    private static List withUids(List list) {
        for (AppData app : (List<AppData>) list) {
            app.setCategory2(app.getUid());
        }
        return list;
    }
}
