/*
 * Puts a set of device-care settings back to their defaults. These cover automatic restart, power
 * and CPU modes, low heat mode, battery protection, adaptive battery, fast and wireless charging,
 * the launcher shortcut, a permission-scan agreement, wireless power sharing and a battery limit.
 * clearSettings is the entry point: it runs the reset steps in a fixed order on a new thread held
 * in workerThread, with some steps gated on system properties. Each other method is one step that
 * checks its own feature before writing, and the shared instance comes from getInstance.
 */
package app.welratia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Log;

import app.battery.BatteryProtectUtils;
import app.battery.BatterySettings;
import app.context.SecurityPrefs;
import app.datausage.NetworkPolicyReset;
import app.highcpu.contract.DynamicMenuProvider;
import app.reboot.AlraBexSettings;
import app.threat2.DeviceSecurityDbUtils;
import app.util5.BatteryIntentUtils;
import app.util5.LauncherIconUtil;
import app.util6.DeviceFeatures;
import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;
import app.lowheat.LowHeatMode;
import powermode2.AdaptivePowerSavingUtils;
import priridex.PririDexUtils;
import priridex.TxConnectionManager;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm.priridex.service.PririDexTimerService;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class SettingClearHelper {
	/**
	 * Holds the most recent clearSettings thread so a later call can find it still running; it is
	 * not cleared when the thread finishes.
	 */
	public Thread workerThread= null;

	public SettingClearHelper()
	{
	}


	public abstract static class InstanceHolder
	{
		/**
		 * Created once, on the first getInstance call, through class initialisation of the holder.
		 */
		public static final SettingClearHelper instance = new SettingClearHelper();
	}


	public static SettingClearHelper getInstance()
	{
		return InstanceHolder.instance;
	}


	/**
	 * Decides only from the power.ufast.wireless system property, the same one ComponentUpdater
	 * combines with the floating feature flag for fast_wireless_charging.
	 */
	@SuppressWarnings("Duplicates")
	public final boolean isUltraFastWirelessSupported() {
		boolean result= false;
		if (!DeviceFeatures.isSystemPropertySet("power.ufast.wireless")) {
			Log.d("DC.SettingClearHelper", "This model does not set SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_NIGHT_MODE");
		} else {
			result= true;
			Log.d("DC.SettingClearHelper", "SUPPORT ULTRA_FAST_WIRELESS_CHARGING_SUPPORT");
		}
		return result;
	}


	/**
	 * Start is cancelled before end, and each cancel stands alone, so a missing alarm of one kind
	 * does not affect the other.
	 */
	public void cancelAllAlarms(Context context){
		cancelStartAlarm(context);
		cancelEndAlarm(context);
		Log.d("DC.SettingClearHelper", "cancelAllAlarm");
	}


	public final void cancelEndAlarm(Context context) {
		// AlarmManager.cancel matches by PendingIntent equality, which compares the action,
		// package and request code 0 but not extras, so the intent used for scheduling is rebuilt
		// here.
		Intent aniIntent= new Intent("com.samsung.android.sm.ACTION_FAST_WIRELESS_ALARM_END");
		aniIntent.setPackage(context.getPackageName());
		PendingIntent sender= PendingIntent.getBroadcast(context, 0, aniIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		Log.d("DC.SettingClearHelper", "cancelEndAlarm");
	}


	public final void cancelStartAlarm(Context context){
		// Same matching rule as cancelEndAlarm, for the start action.
		Intent aniIntent= new Intent("com.samsung.android.sm.ACTION_FAST_WIRELESS_ALARM_START");
		aniIntent.setPackage(context.getPackageName());
		PendingIntent sender= PendingIntent.getBroadcast(context, 0, aniIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		Log.d("DC.SettingClearHelper", "cancelStartAlarm");
	}


	public final void clearCacheData(Context context){
		// The only step turns adaptive power saving off where it is supported.
		AdaptivePowerSavingUtils.disableAdaptivePowerSavingIfSupported(context);
	}


	public final void resetAutoPowerSetting(Context context){
		// Runs from clearSettings only when the remove.launcherIcon property is set.
		LauncherIconUtil launcherIconUtil = new LauncherIconUtil(context);
		launcherIconUtil.setAppShortcutVisible(false, false);
	}


	public final void resetSmartSetting(Context context){
		AlraBexSettings settings = new AlraBexSettings(context);
		// Nothing is written when automatic restart is already off; otherwise it is disabled first
		// and then its enabled flag is cleared.
		if (settings.isAlraBexEnabled()) {
			settings.disableAlraBex();
			settings.setAlraBexEnabled(false);
		}
	}


	/** set permission_function_auto_scan_agreed true */
	public final void markPermissionScanAgreed(Context context) {
		DeviceSecurityDbUtils deviceSecurityDBUtil = new DeviceSecurityDbUtils(context);
		String value = deviceSecurityDBUtil.getValue("permission_function_auto_scan_agreed");
		// A null or any value other than true, compared without case, is replaced by true; an
		// existing true is left as is, which avoids a needless write.
		if (!"true".equalsIgnoreCase(value)) {
			deviceSecurityDBUtil.setValue("permission_function_auto_scan_agreed", "true");
		}
	}


	public void resetAabSetting(Context context) {
		// Only ever turns adaptive battery on; a setting that is already enabled is not rewritten.
		if (!BatterySettings.isAdaptiveBatteryEnabled(context)) {
			SemLog.d("DC.SettingClearHelper", "reset aab setting");
			BatterySettings.setAdaptiveBatteryEnabled(context, true);
		}
	}


	public void resetSollaTraSwitch(Context context) {
		// Writes 1 without reading the current value.
		Settings.Global.putInt(context.getContentResolver(), "alreto_bg_mgmt_switch", 1);
	}


	@SuppressWarnings("Duplicates")
	public final void resetPowerSaveMode(Context context){
		// Processing speed is checked first, so when both are supported only its manager is reset,
		// to mode 0.
		if (ProcessingSpeedManager.isSupported()) {
			ProcessingSpeedManager psManager = new ProcessingSpeedManager(context);
			psManager.updateMode(0);
		}
		else if (EnhancedCpuManager.isSupported()) {
			EnhancedCpuManager ecManager = new EnhancedCpuManager(context);
			ecManager.setEnabled(false);
		}
	}


	public final void resetAabMode(Context context) {
		// isSpecialPowerMode is true only while the battery reports CHARGING, so a full or
		// discharging battery passes false.
		BatterySettings.applyFastChargingMode(context, isSpecialPowerMode(context));
	}


	public void clearFastWirelessCharging(final Context context) {
		// The system setting is written as 1 only on devices with the floating feature flag; a
		// failed write is logged, and the ultra fast step still runs.
		if (isFastWirelessChargingSupported()) {
			try {
				Settings.System.putInt(context.getContentResolver(), "wireless_fast_charging",
						1);
			} catch (Exception e) {
				SemLog.e("DC.SettingClearHelper",
						"Failed to set KEY_FAST_WIRELESS_CHARGING", e);
			}
			if (isUltraFastWirelessSupported()) {
				try {
					context.getContentResolver().call(DynamicMenuProvider.authorityUri,
							"updateFastWirelessChargeMenuData", Boolean.toString(true), null);
				} catch (IllegalArgumentException e) {
					Log.e("DC.SettingClearHelper", "ERROR in clearFastWirelessCharging", e);
				} finally {
					// finally cancels both fast wireless alarms even when the provider call
					// throws, but only on ultra fast devices.
					cancelAllAlarms(context);
				}
			}
		}
	}


	/**
	 * Turns the low heat mode off when it is supported.
	 */
	public void resetPerformanceOptimization(Context context) {
		// Mode 0 is written through LowHeatMode only when the feature is supported; otherwise
		// nothing happens.
		if(LowHeatMode.isSupported()) {
			LowHeatMode mHeatMode = new LowHeatMode(context);
			mHeatMode.setMode(0);
		}
	}


	public void clearBatteryLimit(Context context) {
//		Tx charge
		int defaultLimit= 30;
		try {
			// Writes the fixed limit 30 whatever the current value. The boolean result is only
			// logged, and any exception is caught so clearSettings still reaches its last step.
			boolean result= Settings.System.putInt(context.getContentResolver(), "tx_battery_limit", defaultLimit);
			Log.i("DC.SettingClearHelper", "clearBatteryLimit = " + defaultLimit + " result = " + result);
		} catch (Exception e) {
			SemLog.e("DC.SettingClearHelper", "Failed to set KEY_TX_BATTERY_LIMIT", e);
		}
	}


	public void resetPririDexTimer(Context context) {
		// Acts only when the feature is enabled and power sharing is on: the timer service is
		// asked to stop through extra_start false, and then the off state is broadcast.
		if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
			TxConnectionManager txManager = new TxConnectionManager(context);
			boolean isTxModeOn = txManager.queryTxMode();
			if (isTxModeOn) {
				Intent aniIntent= new Intent(context, PririDexTimerService.class);
				aniIntent.setAction("com.samsung.android.sm.ACTION_POWER_SHARE_TIMER_SERVICE");
				aniIntent.putExtra("extra_start", false);
				context.startService(aniIntent);
				txManager.sendTxModeBroadcast(false);
			}
		}
	}


	public void resetGarraTix(Context context) {
		// Protection returns to the default mode, recorded with this screen's id string. The
		// previous protection and clearPrevLtc values are cleared only when
		// support.battery.protection is also set.
		if(BatteryProtectUtils.isNewGarraTixSupported()) {
			SemLog.d("DC.SettingClearHelper", "reset protect battery setting to default value");
			BatteryProtectUtils.setEnabledGarraTix(context, BatteryProtectUtils.getDefaultProtectMode(),
					context.getString(R.string.screenID_SettingClearHelper));
			if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
				BatteryProtectUtils.clearPrevGarraTix(context);
				BatteryProtectUtils.clearPrevLtc(context);
			}
		}
	}


	@SuppressWarnings("Duplicates")
	public void clearSettings(final Context context) {
		// A previous run that is still alive is interrupted and dropped before a new thread
		// starts.
		if (workerThread != null && workerThread.isAlive()) {
			Log.d("DC.SettingClearHelper", "STOP working thread in clearSettings");
			workerThread.interrupt();
			workerThread = null;
		}
		workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("DC.SettingClearHelper", "START clearSettings");
				resetSmartSetting(context);
				// The steps in this block run only when the user.owner property is set;
				// resetSmartSetting above and every step after the block run in all cases.
				if (DeviceFeatures.isSystemPropertySet("user.owner")) {
					clearCacheData(context);
					resetPowerSaveMode(context);
					resetPerformanceOptimization(context);
					resetGarraTix(context);
					resetAabSetting(context);
					resetSollaTraSwitch(context);
				}
				resetAabMode(context);
				clearFastWirelessCharging(context);
				if (DeviceFeatures.isSystemPropertySet("remove.launcherIcon")) {
					resetAutoPowerSetting(context);
				}
				markPermissionScanAgreed(context);
				resetPririDexTimer(context);
				clearBatteryLimit(context);
				Log.i("DC.SettingClearHelper", "END clearSettings");
				// Network policy is turned off last, and only once an out-of-box time greater than
				// 0 has been recorded.
				if(SecurityPrefs.getInstance(context).getOutOfBoxTime() > 0L) {
					(new NetworkPolicyReset(context)).disableNetworkPolicy();
				}

			}
		});
		// The method returns at once; callers get no signal when the reset finishes.
		workerThread.start();
	}


	public final boolean isSpecialPowerMode(Context context) {
		return BatteryIntentUtils.getBatteryStatus(context) == BatteryManager.BATTERY_STATUS_CHARGING;
	}


	/**
	 * Check wireless fast charging support
	 *
	 * @return true if wireless fast charging is supported
	 */
	public final boolean isFastWirelessChargingSupported() {
		boolean result= false;
		// Reads the same flag as ComponentUpdater.isFastWirelessChargingSupported; the two differ
		// only in logging.
		if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_HV")) {
			result= true;
			Log.d("DC.SettingClearHelper", "SUPPORT Fast wireless charging ");
		} else {
			Log.d("DC.SettingClearHelper", "Fast wireless charging not exist");
		}
		return result;
	}
}
