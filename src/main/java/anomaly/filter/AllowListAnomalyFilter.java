/*
 * Removes anomalies that should not be reported. Each entry is checked first against an
 * anomaly-type skip rule, then against the app restriction manager's disabled-app state for its
 * package and uid. Every removed entry leaves an analytics or event-log record and an async log
 * with dump text, and each removal cause has its own event ID. Kept entries go, in input order,
 * into a new list, and the input list is only read.
 */
package anomaly.filter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Iterator;

import anomaly.AnomalyUtils;
import anomaly.BatteryDumpUtils;
import app.battery.AppRestrictionManager;
import app.logging4.SaLogger;
import analytics.AnalyticsLogger;
import app.util5.AppManagerUtils;
import app.util5.LogUtils;

public class AllowListAnomalyFilter implements AnomalyFilter
{
	@Override
	public ArrayList<AnomalyAppData> filter(Context context, ArrayList<AnomalyAppData> entities)
	{
		// Reset once per call, before any dump text is built for a removed entry in the loop.
		BatteryDumpUtils.resetDumpConfig(context);
		ArrayList<AnomalyAppData> result = new ArrayList();
		Iterator iterator = entities.iterator();
		while (iterator.hasNext())
		{
			AnomalyAppData e = (AnomalyAppData)iterator.next();
			String pkgName = e.getPackageName();
			int uid = e.getCategory2();
			int anomalyType = e.getAnomalyType();
			AnomalyUtils.getInstance();
			if (AnomalyUtils.shouldSkipAnomaly(context, anomalyType, uid, pkgName))
			{
				AnalyticsLogger.logEvent(1387, pkgName, Pair.create(833, e.getReason()), Pair.create(1389, AppManagerUtils.getVersionCode(context, pkgName)));
				SaLogger.insertEventLog(context.getResources().getString(R.string.screen_AnomalyNotification), context.getString(R.string.eventID_Anomaly_Notification_Removed_HideAnomalyType_PackageName), e.getPackageName());
				LogUtils.logAsync("Anomaly_FilterOut_1", "filtered : " + pkgName + " / reason : " + BatteryDumpUtils.buildDumpText(context), System.currentTimeMillis());
			}
			else
			{
				// Reached only when the skip rule did not match, so each entry is logged under at
				// most one removal cause.
				if (AppRestrictionManager.getInstance().isDisabledApp(pkgName, uid))
				{
					SaLogger.insertEventLog(context.getResources().getString(R.string.screen_AnomalyNotification), context.getString(R.string.eventID_Anomaly_Notification_Removed_DeepSleepType_PackageName), e.getPackageName());
					LogUtils.logAsync("Anomaly_FilterOut_2", "filtered : " + pkgName + " / reason : " + BatteryDumpUtils.buildDumpText(context), System.currentTimeMillis());
				}
				else result.add(e);
			}
		}
		Log.d("AllowListAnomalyFilter", "result:" + result.size());
		return result;
	}
}
