/*
 * Declares listing, adding, new-flag resetting, deleting and sorted retrieval of app lists,
 * implemented by DeepSleepDaoImpl.
 */
package app.deepsleep;

import java.util.List;

public interface DeepSleepDao {
    List getApps(boolean restricted);

    void addApps(List apps);

    void resetNewState(List apps);

    void deleteApps(boolean isManual, List apps);

    List getSortedApps(SortType sortType);
}
