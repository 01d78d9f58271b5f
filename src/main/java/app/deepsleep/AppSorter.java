/*
 * Sorts an AppData list in place with Collections.sort. BATTERY_USAGE and LAST_LAUNCHED use a
 * SortKeyComparator for that key, and any other type, including APP_TITLE, uses AppDataComparator.
 * Each call builds a fresh comparator.
 */
package app.deepsleep;

import java.util.Collections;
import java.util.List;

public class AppSorter {

    public void sort(List list, SortType sortType) {
        switch (sortType) {
            case BATTERY_USAGE:
                sortByKey(list, SortType.BATTERY_USAGE);
                break;
            case LAST_LAUNCHED:
                sortByKey(list, SortType.LAST_LAUNCHED);
                break;
            default:
                sortByName(list);
                break;
        }
    }

    public final void sortByName(List list) {
        Collections.sort(list, new AppDataComparator().getComparator());
    }

    public final void sortByKey(List list, SortType sortType) {
        Collections.sort(list, new SortKeyComparator(sortType).getComparator());
    }
}
