/*
 * Defines the anomaly storage contract: each call takes a Context and reads or writes anomaly
 * records as AnomalyAppData, filtered by category, feature, reminder state or a day span.
 * AnomalyIssueDaoImpl implements it.
 */
package anomaly.store;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;

import java.util.ArrayList;

public interface AnomalyDao {
   LiveData getAnomaliesLiveData(Context context, int category);
   void insertAnomaly(Context context, AnomalyAppData item, int day);
   void resetAnomalyDay(Context context, AnomalyAppData entity);
   ArrayList getDoNotRemindAnomalies(Context context);
   ArrayList getRecentlyNotifiedAnomalies(Context context, int day);
   ArrayList getDetectedAnomalies(Context context);
   ArrayList getAnomaliesByFeature(Context context, String feature);
}
