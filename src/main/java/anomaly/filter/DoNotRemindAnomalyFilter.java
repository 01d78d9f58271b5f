/*
 * Drops anomalies that the store marks as do-not-remind and returns the rest in input order as a
 * new list, logging each decision.
 */
package anomaly.filter;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;

import java.util.ArrayList;
import java.util.Iterator;

import anomaly.store.AnomalyDao;
import anomaly.store.AnomalyIssueDaoImpl;

public class DoNotRemindAnomalyFilter implements AnomalyFilter
{
	public AnomalyDao doNotRemindStore;
	@Override
	public ArrayList<AnomalyAppData> filter(Context context, ArrayList<AnomalyAppData> entities)
	{
		// The store is created lazily on first use, unless one was assigned to the public field
		// beforehand.
		if (doNotRemindStore == null)
			doNotRemindStore = new AnomalyIssueDaoImpl();
		ArrayList<AnomalyAppData> filtered = new ArrayList();
		ArrayList<AnomalyAppData> doNotRemindList = new ArrayList(doNotRemindStore.getDoNotRemindAnomalies(context));
		Iterator iterator = entities.iterator();
		while (iterator.hasNext())
		{
			AnomalyAppData anomalyAppData = (AnomalyAppData)iterator.next();
			String itemPackageName = anomalyAppData.getPackageName();
			// Matching uses AnomalyAppData equality through contains, so the whole do-not-remind
			// list is scanned once for each entry.
			if (doNotRemindList.contains(anomalyAppData)) Log.i("DoNotRemindAnomalyFilter", itemPackageName + " is already marked as not reminding  ");
			else
			{
				Log.i("DoNotRemindAnomalyFilter", itemPackageName + " is not in do not reminder list,sp it is added notification list");
				filtered.add(anomalyAppData);
			}
		}
		Log.d("DoNotRemindAnomalyFilter", "result:" + filtered.size());
		return filtered;
	}
}
