/*
 * Declares an enabled flag, total time, count, two maps, entries and a reset.
 */
package app.deepsleep;

import java.util.List;
import java.util.Map;

public interface AppStatsSource {
    boolean isEnabled();

    long getTotalTime();

    int getCount();

    Map getExtraMap();

    Map getPackageMap();

    List getEntries();

    void reset();
}
