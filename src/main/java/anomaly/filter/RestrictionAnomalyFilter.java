/*
 * Keeps, in input order, only the anomalies whose app the platform restriction manager reports as
 * restrictable for its package and uid. Each dropped entry is logged and recorded as a
 * cannot-restrict removal event.
 */
package anomaly.filter;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdhms.SemAppRestrictionManager;
import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.logging4.SaLogger;

public class RestrictionAnomalyFilter implements AnomalyFilter
{
	public SemAppRestrictionManager restrictionManager;
	@Override
	public ArrayList<AnomalyAppData> filter(Context context, ArrayList<AnomalyAppData> entities)
	{
		ArrayList<AnomalyAppData> filtered = new ArrayList();
		Iterator iterator = entities.iterator();
		while (iterator.hasNext())
		{
			AnomalyAppData data = (AnomalyAppData)iterator.next();
			if (isRestrictable(context, data)) filtered.add(data);
			else
			{
				Log.i("RestrictionAnomalyFilter", "filterOut / app info : " + data.getPackageName() + ", " + data.getCategory2());
				SaLogger.insertEventLog(context.getResources().getString(R.string.screen_AnomalyNotification), context.getString(R.string.eventID_Anomaly_Notification_Removed_canNotRestrictType_PackageName), data.getPackageName());
			}
		}
		return filtered;
	}
	
	public final boolean isRestrictable(Context context, AnomalyAppData data)
	{
		// Created lazily from the first context seen, then reused for all later entries and calls.
		if (restrictionManager == null)
			restrictionManager = new SemAppRestrictionManager(context);
		// The uid comes from getCategory2, the same value the other filters treat as uid.
		return restrictionManager.canRestrict(0, data.getPackageName(), data.getCategory2());
	}
}
