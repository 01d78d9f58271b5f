package app.sollatra;

import com.samsung.android.sm.common.data.AppData;

/**
 * Callbacks from SollaTraAdapter for a chosen sort and a tapped app row.
 */
public interface SollaTraListener {

    void onFilterSelected(int sortType);

    void onAppAction(AppData appData);

}
