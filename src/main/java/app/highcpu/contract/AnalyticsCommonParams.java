/*
 * Holds one shared set of analytics parameters built once, when the class is first initialized: a
 * fixed event type and app version string, plus the device's SDK level, its model and a stored or
 * newly created id.
 */
package app.highcpu.contract;

import android.os.Build;

import app.analytics.AnalyticsParams;

import app.context.AppContextHolder;
import app.context.UniqueIdProvider;

public abstract class AnalyticsCommonParams {

	public static AnalyticsParams commonParams;

	static {
		commonParams = new AnalyticsParams();
		commonParams.putInt("event_type", 10000);
		commonParams.putInt("os", Build.VERSION.SDK_INT);
		commonParams.putString("android_id", new UniqueIdProvider(AppContextHolder.getApplication()).getOrCreateId());
		commonParams.putString("app_version", "15.1.03.14");
		commonParams.putString("model", Build.MODEL);
	}
}
