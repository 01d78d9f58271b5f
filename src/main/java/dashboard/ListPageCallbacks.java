/*
 * Hooks for a list page: attaching its RecyclerView, show and hide, configuration changes,
 * refresh, selection mode, and saving or restoring state in a Bundle.
 */
package dashboard;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

public interface ListPageCallbacks {
    void attachRecyclerView(RecyclerView recyclerView);

    void clearSelection();

    void onConfigurationChanged(Configuration configuration);

    void onHide();

    void onShow();

    void refresh();

    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);

    void setSelectable(boolean selectable);
}
