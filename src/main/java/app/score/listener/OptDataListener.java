/*
 * Callback interface notified when an OptData item is added, removed or changed.
 */
package app.score.listener;

import com.samsung.android.sm.score.data.OptData;

public interface OptDataListener {
    void onOptAdded(OptData data);
    void onOptRemoved(OptData data);
    void onOptChanged(OptData data);
}
