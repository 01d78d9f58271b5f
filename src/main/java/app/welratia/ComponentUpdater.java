/*
 * Enables or disables this app's own receivers, activities and services to match device features.
 * updateComponentStates drives the flow: it first disables an older package if one is installed.
 * Next, putComponentStates fills a map from feature keys to booleans, and getComponentInfos lists
 * the components, disabled ones included. resolveComponentState then turns each component's
 * lool.meta.update_component metadata into a PackageManager state, which is applied without
 * killing the app. One shared instance comes from getInstance, and the synchronized update runs
 * one pass at a time on it.
 */
package app.welratia;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.reboot.AlraBexSettings;
import app.battery.BatteryProtectUtils;
import app.util5.DeviceInfoUtils;
import app.util5.FeatureCheckUtils;
import app.util5.LauncherIconUtil;
import app.util6.DeviceFeatures;
import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;
import app.lowheat.LowHeatMode;

public class ComponentUpdater
{
	public ComponentUpdater()
	{
	}

	/**
	 * Holds singleton instance.
	 */
	public abstract static class InstanceHolder
	{
		/**
		 * Created when InstanceHolder is first loaded, on the first getInstance call; class
		 * initialisation by the JVM makes that happen once even across threads.
		 */
		public static final ComponentUpdater instance = new ComponentUpdater();
	}


	/**
	 * Gets singleton instance of ComponentUpdater class.
	 *
	 * @return ComponentUpdater object
	 */
	public static ComponentUpdater getInstance()
	{
		return InstanceHolder.instance;
	}


	/**
	 * Fills HashMap object with feature keys and boolean values.
	 * @param map Map<String,Boolean> object to fill
	 */
	public final void putComponentStates(final Context context, final Map<String, Boolean> map)
	{
		// The keys written here are the names components may list in their metadata. Values the
		// caller already put under these keys are overwritten, and other keys are kept.
		map.put("battery", Boolean.TRUE);
		map.put("security", !DeviceFeatures.isSystemPropertySet("security.remove"));
		map.put("performance", DeviceFeatures.isSystemPropertySet("setting.performance.mode"));
		map.put("welnetix", DeviceFeatures.isSystemPropertySet("welneTix"));
		map.put("auto_restart", new AlraBexSettings(context).isAlraBexEnabled());
		// battery and proxyhome are fixed true and edge and app_icon_launcher fixed false, so a
		// component naming only battery is enabled and any component naming edge is disabled on
		// every device.
		map.put("edge", Boolean.FALSE);
		// The two CPU keys depend on each other. With the enhanced CPU tile in the quick settings
		// list, enhanced_cpu is true and processing_speed_tile false. With no tile and processing
		// speed supported, enhanced_cpu is false and processing_speed_tile true. With neither,
		// enhanced_cpu follows EnhancedCpuManager support.
		boolean isCpuTileEnabled = isEnhancedCpuTileEnabled(context);
		boolean processingSpeedSupport = ProcessingSpeedManager.isSupported();
		map.put("enhanced_cpu",
				isCpuTileEnabled || (EnhancedCpuManager.isSupported() && !processingSpeedSupport));
		map.put("processing_speed_tile", processingSpeedSupport && !isCpuTileEnabled);
		map.put("performance_optimization_tile", LowHeatMode.isSupported());
		map.put("processing_speed", processingSpeedSupport);
		map.put("automation", !FeatureCheckUtils.isPerfModeSupported());
		map.put("schedule_auto_reboot", FeatureCheckUtils.isPerfModeEnabled());
		map.put("powersharing", DeviceInfoUtils.isWirelessTxSupported(context));
		// Needs both the floating feature flag and the power.ufast.wireless property.
		map.put("fast_wireless_charging",
				isFastWirelessChargingSupported() && DeviceFeatures.isSystemPropertySet("power.ufast.wireless"));
		map.put("battery_protection_tile",BatteryProtectUtils.isNewGarraTixSupported() && BatteryProtectUtils.isGarraTixOff(context));
		LauncherIconUtil launcherIconUtil = new LauncherIconUtil(context);
		map.put("shortcut_icon_launcher", launcherIconUtil.isAppIconEnabled());
		map.put("proxyhome", Boolean.TRUE);
		// finder_search takes the opposite of the launcher icon check used for
		// shortcut_icon_launcher, read through a second call.
		map.put("finder_search", !launcherIconUtil.isAppIconEnabled());
		map.put("app_icon_launcher", Boolean.FALSE);

		// Logging only; HashMap iteration order is unspecified, so the lines come out in no fixed
		// order.
		for (Map.Entry<String, Boolean> entry : map.entrySet())
		{
			try
			{
				Log.d("Dc.UpdateComponent", entry.getKey() + " need enable ? " + entry.getValue());
			}
			catch (NullPointerException | IllegalStateException e)
			{
				Log.w("Dc.UpdateComponent", "error", e);
			}
		}
	}


	/**
	 * Fills ComponentInfo List with Receivers, Activities and Services from
	 * PackageInfo that belongs to provided PackageManager object.
	 *
	 * @param pm PackageManager object
	 * @return List list with collected objects
	 */
	public final List<ComponentInfo> getComponentInfos(final PackageManager pm)
	{
		// The package is read by its fixed name rather than context.getPackageName().
		// GET_META_DATA makes the update_component metadata present, and GET_DISABLED_COMPONENTS
		// lets components disabled by an earlier pass be enabled again. If the package is not
		// found, the list is empty and no component changes.
		List<ComponentInfo> list = new ArrayList<ComponentInfo>();

		try
		{
			PackageInfo packageInfo = pm.getPackageInfo("com.samsung.android.sm_cn",
					PackageManager.GET_RECEIVERS | PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES |
							PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);

			// Receivers come first, then activities, then services, which is the order in which
			// updates are applied.
			Collections.addAll(list, packageInfo.receivers);
			Collections.addAll(list, packageInfo.activities);
			Collections.addAll(list, packageInfo.services);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("Dc.UpdateComponent", "NameNotFoundException.", e);
		}

		return list;
	}


	/**
	 * Resolves object status based on provided parameters.
	 * If one or more activation parameters are checked as false
	 * PackageManager.COMPONENT_ENABLED_STATE_DISABLED value will be used.
	 * Otherwise, if one or more activation parameters are checked as true
	 * PackageManager.COMPONENT_ENABLED_STATE_ENABLED value will be used.
	 * If no activation parameter is present in HashMap object
	 * PackageManager.COMPONENT_ENABLED_STATE_DEFAULT value will be used.
	 *
	 * @param map HashMap<String,Boolean> object with feature keys and boolean activation status
	 * @param parameters String with activation parameters
	 * @return State value
	 */
	public final int resolveComponentState(final Map<String, Boolean> map, final String parameters)
	{
		int status = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
		// The split takes a regular expression, so the bar is escaped. Example: with battery true
		// and edge false, battery|edge gives DISABLED, battery|missing gives ENABLED and missing
		// alone gives DEFAULT.
		String[] returnValue = parameters.split("\\|");

		for (String paramKey : returnValue)
		{
			Boolean paramValue = map.get(paramKey);
			if (paramValue != null)
			{
				if(!paramValue)
				{
					status = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
					break;
				}
				status = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
			}
		}
		return status;
	}


	public final boolean isEnhancedCpuTileEnabled(final Context context)
	{
		// The tile list is a single string, and the check is a plain substring match on the tile
		// class name; a null or empty list means no tile.
		String tilesData = Settings.Secure.getString(context.getContentResolver(),
				"sysui_qs_tiles");

		if ((!TextUtils.isEmpty(tilesData))
				&& (tilesData.contains("com.samsung.android.sm.enhancedcpu.EnhancedCpuTile")))
		{
			Log.i("Dc.UpdateComponent", "isEnhancedCpuTileEnabled true");
			return true;
		}
		return false;
	}


	public final boolean isFastWirelessChargingSupported()
	{
		// Reads the same floating feature flag as
		// SettingClearHelper.isFastWirelessChargingSupported, differing only in logging.
		if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_HV"))
		{
			return true;
		}

		Log.i("Dc.UpdateComponent", "Fast wireless charging not exist");
		return false;
	}


	/**
	 * Updates status for components in DC package by disabling or enabling it.
	 */
	public synchronized void updateComponentStates(final Context context)
	{
		// synchronized on this instance keeps two passes from interleaving their
		// setComponentEnabledSetting calls. The legacy package is handled before states are
		// computed, and the map is rebuilt on each call so it reflects current settings.
		Log.i("Dc.UpdateComponent", "start updateComponentStates");
		disableLegacyPackage(context);
		Map<String,Boolean> componentStateBy = new HashMap<String,Boolean>();
		putComponentStates(context, componentStateBy);

		PackageManager pm = context.getPackageManager();

		for (ComponentInfo info : getComponentInfos(pm))
		{
			// Components without metadata, or without the update_component key, keep whatever
			// state they already have.
			if(info.metaData != null)
			{
				String parameters = info.metaData.getString("lool.meta.update_component");

				if(parameters != null)
				{
					int status = resolveComponentState(componentStateBy, parameters);

					Log.i("Dc.UpdateComponent", "info : " + info.name + ", value : " + parameters + ", status : " + status);

					try
					{
						// DONT_KILL_APP keeps the app's own process running while its components
						// change. An IllegalArgumentException, as thrown for an unknown component
						// name, is logged so the remaining components are still updated.
						pm.setComponentEnabledSetting(new ComponentName("com.samsung.android.sm_cn",
								info.name), status, PackageManager.DONT_KILL_APP);
					}
					catch (IllegalArgumentException e)
					{
						Log.e("Dc.UpdateComponent", "Illegal arg. ", e);
					}
				}
			}
		}

		Log.i("Dc.UpdateComponent", "end updateComponentStates");
	}


	public final void disableLegacyPackage(Context context)
	{
		final PackageManager pm = context.getPackageManager();
		try
		{
			// Flag 0 makes this only an existence check; NameNotFoundException means there is
			// nothing to disable.
			pm.getPackageInfo("com.samsung.android.sm", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.i("Dc.UpdateComponent", "Legacy SM is not exists");
			return;
		}

		// This test keeps the app from disabling itself when it runs under the legacy package
		// name. Flag 0, unlike DONT_KILL_APP, does not ask the system to spare that package's
		// running process.
		if (!"com.samsung.android.sm".equals(context.getPackageName()))
		{
			Log.i("Dc.UpdateComponent", "disable Old package");
			pm.setApplicationEnabledSetting("com.samsung.android.sm", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		}
	}
}
