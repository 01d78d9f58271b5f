/*
 * Static helpers that answer power-mode questions from device state. They report the active mode
 * from one global and one system setting read through SettingsHelper, and the integer ids in a
 * string-array resource that match the device's carrier ids. They also read two feature checks.
 * isPowerMode5gDefaultOff builds on hasSupportedModes, which filters getSupportedModes, so each
 * call reads the resource and carrier ids afresh; nothing is cached or shared between calls.
 */
package app.settings;

import android.content.Context;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.util5.BuildSDKVersionUtil;
import app.util5.DeviceInfoUtils;
import app.util5.LocaleUtils;

public abstract class PowerModeUtils {
	/**
	 * Get current power mode.
	 * @return 2 if minimal battery use is on
	 *	   		1 if battery saver is on
	 * 			0 otherwise
	 */
	public static int getCurrentPowerMode(final Context context) {
		int current= 0;
		SettingsHelper settingsHelper = new SettingsHelper(context);
		// Both getters return -1 when the key is absent, so a missing setting compares unequal to
		// 1 and counts as off rather than failing.
		boolean lowPowerMode = (1 == settingsHelper.getGlobalSettingsInt("low_power"));
		boolean minimalMode = (1 == settingsHelper.getSystemSettingsInt("minimal_battery_use"));
		// Minimal mode is checked first, so with both settings at 1 the result is 2, not 1.
		if (minimalMode) {
			current= 2;
		} else if (lowPowerMode) {
			current= 1;
		} else {
			current= 0;
		}
		SemLog.i("PowerModeUtils", "current mode : "+ current);
		return current;
	}

	public static List<Integer> getSupportedModes(final Context context){
		// Each resource entry must be a decimal integer, or Integer.valueOf throws
		// NumberFormatException. retainAll then keeps only entries also present in the carrier
		// ids: a resource of 10, 20, 30 with carrier ids 20 and 40 yields [20], and a duplicate in
		// the resource stays if it matches.
		List<Integer> supportedList= Arrays.stream(context.getResources().getStringArray(R.array.ccid))
									.map(Integer::valueOf)
									.collect(Collectors.toList());
		supportedList.retainAll(DeviceInfoUtils.getCarrierIds(context));
		return supportedList;
	}

	public static boolean isPowerMode5gDefaultOff(final Context context) {
		final String modelName= SemSystemProperties.get("ro.product.model");
		Log.i("PowerModeUtils", "isModelPowerMode5GDefaultOff modelName="+ modelName);
		// A Q OS upgrade on a domestic operator returns true without reading the carrier ids;
		// otherwise the answer is whether any resource id matches. The model name is only logged.
		if(BuildSDKVersionUtil.isQOsUpgrade() && LocaleUtils.isDomesticOperator()){
			Log.i("PowerModeUtils", "isModelPowerMode5GDefaultOff : This model is target");
			return true;
		}
		if (hasSupportedModes(context)) {
			return true;
		} else {
			Log.i("PowerModeUtils", "isModelPowerMode5GDefaultOff : This model is not target");
			return false;
		}
	}

	public static boolean isCpuLimitDefaultOff() {
			// Reads the floating feature flag on every call and only logs the result.
			final boolean result= SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SYSTEM_SUPPORT_CPU_LIMIT_DISABLE_PSM");
			Log.i("PowerModeUtils", "isModelPowerModeCpuLimitDefaultOff : "+ result);
			return result;
	}

	public static boolean hasSupportedModes(final Context context){
		return !getSupportedModes(context).isEmpty();
	}
}
