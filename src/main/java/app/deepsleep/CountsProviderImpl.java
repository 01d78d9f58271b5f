/*
 * Tallies every app from AppRestrictionManager by level: level 1 raises autoRunCount, level 4
 * raises deepSleepCount, and other levels are ignored. deepSleepCandidateCount comes separately
 * from countRestrictedApps(2). An empty app list leaves the first two counts at 0.
 */
package app.deepsleep;

import app.battery.AppRestrictionManager;
import app.battery.usage.StatsCounts;

import com.samsung.android.sm.common.data.AppData;

import java.util.List;

public class CountsProviderImpl implements CountsProvider {

    @Override
    public StatsCounts getCounts() {
        StatsCounts counts = new StatsCounts(0, 0, 0);
        List<AppData> applist = AppRestrictionManager.getInstance().getAllApps();
        for (AppData data : applist) {
            int state = data.getLevel();
            if (state == 1) {
                counts.autoRunCount++;
            } else if (state == 4) {
                counts.deepSleepCount++;
            }
        }

        counts.deepSleepCandidateCount = AppRestrictionManager.getInstance().countRestrictedApps(2);

        return counts;
    }
}
