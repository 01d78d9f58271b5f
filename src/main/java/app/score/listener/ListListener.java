package app.score.listener;

import com.samsung.android.sm.common.data.AppData;

import java.util.ArrayList;

/**
 * Receives the updated list of apps.
 */
public interface ListListener {
    void onListUpdated(ArrayList<AppData> getterList);
}
