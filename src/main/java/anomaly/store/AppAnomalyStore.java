/*
 * Declares a resettable store that gives an anomaly type and Uri per AppData, plus a list.
 */
package anomaly.store;

import android.net.Uri;

import com.samsung.android.sm.common.data.AppData;

import java.util.List;

public interface AppAnomalyStore {
   void reset();

   int getAnomalyType(AppData appData);

   List getAnomalyList();

   Uri getAnomalyUri(AppData appData);
}
