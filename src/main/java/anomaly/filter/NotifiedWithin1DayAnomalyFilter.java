/*
 * Drops anomalies whose package and uid already appear among the store's recently notified
 * anomalies. Every other entry is recorded in the store before the filter decides whether it is
 * notifiable. An entry is kept only if it was not recent and its reason is not 5, and each removal
 * writes an event log. The recent list is read once per call, before any insert.
 */
package anomaly.filter;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;

import anomaly.store.AnomalyDao;
import anomaly.store.AnomalyIssueDaoImpl;
import app.logging4.SaLogger;

public class NotifiedWithin1DayAnomalyFilter implements AnomalyFilter
{
	public AnomalyDao notifiedStore;
	@Override
	public ArrayList<AnomalyAppData> filter(Context context, ArrayList<AnomalyAppData> entities)
	{
		if (notifiedStore == null)
			notifiedStore = new AnomalyIssueDaoImpl();
		ArrayList<AnomalyAppData> filteredEntities = new ArrayList();
		// This snapshot is taken before the loop, so two entries with the same package and uid in
		// one input list both pass the recency check; only later calls see them.
		ArrayList<AnomalyAppData> notifiedData = new ArrayList(notifiedStore.getRecentlyNotifiedAnomalies(context, 1));
		Iterator iterator = entities.iterator();
		while (iterator.hasNext())
		{
			AnomalyAppData data = (AnomalyAppData)iterator.next();
			String pkgName = data.getPackageName();
			int uid = data.getCategory2();
			if (isNotifiedWithinDay(notifiedData, data))
			{
				Log.i("NotifiedWithin1DayAnomalyFilter", "notified within 1 day. skip it p:" + pkgName);
				SaLogger.insertEventLog(context.getResources().getString(R.string.screen_AnomalyNotification), context.getString(R.string.eventID_Anomaly_Notification_Removed_Within1DayType_PackageName), data.getPackageName());
			}
			else
			{
				// The insert comes before the reason check, so an entry rejected by isNotifiable
				// is still recorded and will count as recent in later calls.
				notifiedStore.insertAnomaly(context, data, 1);
				if (isNotifiable(context, data))
				{
					filteredEntities.add(data);
					Log.i("NotifiedWithin1DayAnomalyFilter", "handleAnomaly : Add to notification :  manually p=" + pkgName + " uid=" + uid);
				}
				else Log.i("NotifiedWithin1DayAnomalyFilter", "handleAnomaly : Do not add to notification : manually p=" + pkgName + " uid=" + uid);
			}
		}
		Log.d("NotifiedWithin1DayAnomalyFilter", "result:" + filteredEntities.size());
		return filteredEntities;
	}
	
	public final boolean isNotifiable(Context context, AnomalyAppData anomalyAppData)
	{
		String appName = anomalyAppData.getPackageName();
		int uid = anomalyAppData.getCategory2();
		// Reason 5 is rejected with its own removal event; every other reason passes.
		if (anomalyAppData.getReason() == 5)
		{
			Log.w("NotifiedWithin1DayAnomalyFilter", "This app " + appName + " " + uid + " is detected by PRE_O & Excessive service , so we do not notify this anomaly");
			SaLogger.insertEventLog(context.getResources().getString(R.string.screen_AnomalyNotification), context.getString(R.string.eventID_Anomaly_Notification_Removed_PreOType_PackageName), anomalyAppData.getPackageName());
			return false;
		}
		Log.i("NotifiedWithin1DayAnomalyFilter", "Notifiable entity : " + appName + " / uid : " + uid);
		return true;
	}
	
	public final boolean isNotifiedWithinDay(ArrayList<AnomalyAppData> previous, AnomalyAppData current)
	{
		String pkgName = current.getPackageName();
		int uid = current.getCategory2();
		Iterator iterator = previous.iterator();
		while (iterator.hasNext())
		{
			AppData data = (AnomalyAppData)iterator.next();
			// Both package name and uid must match, so the same package under another uid is not
			// treated as notified.
			if (pkgName.equals(data.getPackageName()) && uid == data.getCategory2())
			{
				Log.i("NotifiedWithin1DayAnomalyFilter", "This app " + pkgName + " " + uid + " is already notified within 24 hours, so we do not notify this anomaly");
				return true;
			}
		}
		return false;
	}
}
