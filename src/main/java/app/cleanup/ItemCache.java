/*
 * Process-wide single slot that hands a list from one holder to one reader. hold stores the list,
 * and release returns it and empties the slot, so a second release returns null until hold is
 * called again.
 */
package app.cleanup;

import com.samsung.android.util.SemLog;

import java.util.List;

public class ItemCache {
    public static final String TAG = "a";
    public static ItemCache instance = null;
    public List items = null;

    public static synchronized ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
            SemLog.d(TAG, "created");
        }
        return instance;
    }

    public void hold(List items) {
        if (items != null) {
            SemLog.d(TAG, "items size when hold : " + items.size());
        }
        this.items = items;
    }

    public List release() {
        if (items != null) {
            SemLog.d(TAG, "items size when release : " + items.size());
        }
        List tempItems = items;
        items = null;
        return tempItems;
    }
}
