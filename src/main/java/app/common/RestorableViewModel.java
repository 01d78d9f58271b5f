/*
 * Keeps a list of items in a ViewModel so that it outlives configuration changes. saveState copies
 * into it, and restoreState hands back the held list itself rather than a copy.
 */
package app.common;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class RestorableViewModel extends AndroidViewModel {

    public static final String TAG = "d";

    public final ArrayList items = new ArrayList();

    public RestorableViewModel(Application application) {
        super(application);
    }

    public ArrayList restoreState() {
        SemLog.d(TAG, "onRestoreState size " + items.size());
        return items;
    }

    public void saveState(ArrayList savedItems) {
        // Null or empty input leaves the previous items untouched.
        if (savedItems != null && !savedItems.isEmpty()) {
            items.clear();
            items.addAll(savedItems);
            SemLog.d(TAG, "onSavedState size " + items.size());
        }
    }
}
