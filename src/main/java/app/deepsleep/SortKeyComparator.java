/*
 * Orders AppData by one numeric key, largest first: weight for BATTERY_USAGE and memorySize for
 * LAST_LAUNCHED. Ties, and any other sort type, fall back to AppDataComparator's
 * priority-then-name order, held in nameComparator.
 */
package app.deepsleep;

import com.samsung.android.sm.common.data.AppData;

import java.util.Comparator;

public class SortKeyComparator {
    public SortType sortKey;
    public final AppDataComparator nameComparator;
    public final Comparator<AppData> comparator = (ad1, ad2) -> compareByKey(ad1, ad2);

    public SortKeyComparator(SortType sortKey) {
        this.sortKey = sortKey;
        this.nameComparator = new AppDataComparator();

    }


    /***
     *
     * @return negative value if key1 gt key2
     */
    private int compareByKey(AppData key1, AppData key2) {
        // A null key1 returns -1 before key2 is checked.
        if (key1 == null) {
            return -1;
        }
        if (key2 == null) {
            return 1;
        }


        int result = 0;
        if (sortKey == SortType.BATTERY_USAGE) {
            // Arguments are swapped for descending order: weights 0.3 and 0.1 give
            // Double.compare(0.1, 0.3) = -1, so the 0.3 app comes first.
            result = Double.compare(key2.getWeight(), key1.getWeight());
        } else if (sortKey == SortType.LAST_LAUNCHED) {
            result = Long.compare(key2.getMemorySize(), key1.getMemorySize());
        }
        if (result == 0) {
            result = nameComparator.getComparator().compare(key1, key2);
        }
        return result;
    }

    public Comparator<AppData> getComparator() {
        return comparator;
    }
}
