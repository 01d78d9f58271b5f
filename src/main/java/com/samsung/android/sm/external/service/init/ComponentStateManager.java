/*
 * Sets the enabled state of this app's own manifest components from device features and settings.
 * updateComponentStates first disables a separate legacy package if one is installed, then builds
 * a map from feature keys to booleans, gathers the receivers, activities and services of
 * SettingsIntents.PACKAGE_NAME, and applies to each component the state derived from its
 * "lool.meta.update_component" meta-data string. The class is a lazily created singleton, and
 * because updateComponentStates is synchronized on that one instance, overlapping calls run one
 * after another. updateLegacyEnhancedCpuTileState is a separate call that switches one tile on and
 * another off.
 */
package com.samsung.android.sm.external.service.init;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sm.scheduled.reboot.autorestart.AutoRestartSettings;
import com.samsung.android.util.SemLog;

import battery.util.BatteryProtectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util5.DeviceInfoUtils;
import app.util3.SdkCheckUtils;

import app.util6.DeviceFeatures;
import app.battery.level.LevelSettings;
import app.battery.threshold.EnhancedProcessingManager;
import app.battery.threshold.ProcessingSpeedManager;
import util.request.SettingsIntents;

public class ComponentStateManager {

    /**
     * Fills ret with one Boolean per feature key, recomputed on every call; these keys are the
     * names that component meta-data strings refer to, so renaming a key changes which components
     * it controls.
     */
    private void putComponentStates(Context context, Map<String, Boolean> ret) {
        ret.put("battery", Boolean.TRUE);
        ret.put("security", !DeviceFeatures.isSystemPropertySet("security.remove"));
        ret.put("performance", DeviceFeatures.isSystemPropertySet("setting.performance.mode"));
        ret.put("welnetix", DeviceFeatures.isSystemPropertySet("welneTix"));
        ret.put("auto_restart", new AutoRestartSettings(context).isEnabled());
        ret.put("edge", Boolean.FALSE);

        boolean enhancedCpuTileEnabled = isEnhancedCpuTileEnabled(context);
        boolean processingSpeedSupport = ProcessingSpeedManager.isSupported();
        // enhanced_cpu and processing_speed_tile are never both true: if the tile is already in
        // Quick Settings, processing_speed_tile is false; otherwise enhanced_cpu needs processing
        // speed to be unsupported, which also makes processing_speed_tile false.
        ret.put("enhanced_cpu", enhancedCpuTileEnabled ||
            (EnhancedProcessingManager.isSupported() && (!processingSpeedSupport)));
        ret.put("processing_speed_tile", processingSpeedSupport && (!enhancedCpuTileEnabled));
        ret.put("performance_optimization_tile", LevelSettings.isPerformanceOptimizationEnabled(context));
        ret.put("processing_speed", processingSpeedSupport);
        ret.put("automation", !SdkCheckUtils.isAboveAndroidT());
        ret.put("powersharing", DeviceInfoUtils.isWirelessTxSupported(context));
        ret.put("fast_wireless_charging", isFastWirelessChargingSupported()
            && DeviceFeatures.isSystemPropertySet("power.ufast.wireless"));
        ret.put("protect_battery_tile", BatteryProtectUtils.isNewGarraTixFeature() &&
            BatteryProtectUtils.isGarraTixOff(context));
        // The loop only logs each key and value; it changes nothing in the map.
        Iterator<Map.Entry<String, Boolean>> iterator = ret.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            try {
                Log.d("Dc.UpdateComponent", entry.getKey() + " need enable ? " + entry.getValue());
            } catch (NullPointerException | IllegalStateException e) {
                Log.w("Dc.UpdateComponent", "error", e);
            }
        }
    }

    /**
     * Returns an empty list when the package is not found, so callers iterate over no components
     * rather than receiving null.
     */
    @NonNull
    private List<ComponentInfo> collectComponentInfos(PackageManager pm) {
        List<ComponentInfo> infos = new ArrayList<>();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(SettingsIntents.PACKAGE_NAME,
                PackageManager.GET_DISABLED_COMPONENTS
                    | PackageManager.GET_META_DATA
                    | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES
                    | PackageManager.GET_ACTIVITIES);
            Collections.addAll(infos, packageInfo.receivers);
            Collections.addAll(infos, packageInfo.activities);
            Collections.addAll(infos, packageInfo.services);
        } catch (PackageManager.NameNotFoundException e) {
            SemLog.e("Dc.UpdateComponent", "NameNotFoundException.", e);
        }
        return infos;
    }

    /**
     * Splits value on '|' and skips keys that are absent from the map. The first key mapped to
     * false returns DISABLED at once, and any key mapped to true gives ENABLED; with no known key
     * the result is DEFAULT, the state declared in the manifest. For example, "performance|edge"
     * gives DISABLED because edge is always false, "battery|xyz" gives ENABLED, and "xyz" gives
     * DEFAULT.
     */
    private int evaluateStatus(Map<String, Boolean> bundle, String value) {
        int compState = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        String[] componentStates = value.split("\\|");

        for (String proxyKey : componentStates) {

            Boolean proxyValue = bundle.get(proxyKey);

            if (proxyValue != null) {
                if (proxyValue) {
                    compState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                } else {
                    return PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }
            }
        }
        return compState;
    }

    private boolean isEnhancedCpuTileEnabled(Context context) {
        // Reads the secure setting that lists the Quick Settings tiles and tests it with a
        // substring match; a null or empty value counts as not added.
        String tileServices = Settings.Secure.getString(context.getContentResolver(), "sysui_qs_tiles");
        if (!TextUtils.isEmpty(tileServices)  &&
            tileServices.contains("com.samsung.android.sm.enhancedcpu.EnhancedCpuTile")) {
            Log.i("Dc.UpdateComponent", "isEnhancedCpuTileEnabled true");
            return true;
        }
        return false;
    }

    /**
     * Only the floating-feature flag is checked here; the fast_wireless_charging key also requires
     * a system property.
     */
    private boolean isFastWirelessChargingSupported() {
        SemFloatingFeature semFloatingFeature = SemFloatingFeature.getInstance();
        boolean isSupport = semFloatingFeature.getBoolean(
            "SEC_FLOATING_FEATURE_BATTERY_SUPPORT_WIRELESS_HV");
        if (isSupport) {
            return true;
        } else {
            Log.d("Dc.UpdateComponent", "Fast wireless charging not exist");
            return false;
        }
    }

    /**
     * Returns early when the legacy package is not installed; otherwise it disables that package,
     * except when the running app is that package, so it never disables itself.
     */
    private void disableLegacyPackage(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo("com.samsung.android.sm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Dc.UpdateComponent", "Legacy SM is not exists");
            return;
        }

        if (!"com.samsung.android.sm".equals(context.getPackageName())) {
            Log.i("Dc.UpdateComponent", "disable Old package");
            pm.setApplicationEnabledSetting("com.samsung.android.sm",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        }
    }

    /**
     * @see com.samsung.android.sm.external.service.init.InitService
     */
    synchronized void updateComponentStates(Context context) {
        SemLog.i("Dc.UpdateComponent", "start updateComponentStates");
        // The legacy package is disabled before any component states are evaluated.
        disableLegacyPackage(context);

        Map<String, Boolean> map = new HashMap<>();
        putComponentStates(context, map);

        PackageManager pm = context.getPackageManager();

        List<ComponentInfo> componentList = collectComponentInfos(pm);

        for (ComponentInfo info : componentList) {
            Bundle metaData = info.metaData;
            // Components without meta-data, or without the update key, keep whatever state they
            // already have.
            if (metaData == null) {
                continue;
            }
            String value = metaData.getString("lool.meta.update_component");
            if (value != null) {
                // Each component gets the state from evaluateStatus, which may be DEFAULT and so
                // reset an earlier explicit setting.
                int compState = evaluateStatus(map, value);

                SemLog.i("Dc.UpdateComponent", "info : " + info.name + ", value : " + value + ", status : " + compState);
                try {
                    // DONT_KILL_APP keeps the process running while it changes its own components.
                    // An IllegalArgumentException for one component is logged, and the loop moves
                    // on to the rest.
                    pm.setComponentEnabledSetting(new ComponentName(SettingsIntents.PACKAGE_NAME, info.name), compState, PackageManager.DONT_KILL_APP);
                } catch (IllegalArgumentException e) {
                    SemLog.e("Dc.UpdateComponent", "Illegal arg. ", e);
                }
            }
        }
        SemLog.i("Dc.UpdateComponent", "end updateComponentStates");
    }

    /**
     * Runs unconditionally, without consulting the feature map, and logs any exception instead of
     * propagating it, so a failure on the first call skips the second.
     */
    public void updateLegacyEnhancedCpuTileState(Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(new ComponentName(SettingsIntents.PACKAGE_NAME,
                    "com.samsung.android.sm.enhancedcpu.ProcessingSpeedDcTile"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            pm.setComponentEnabledSetting(new ComponentName(SettingsIntents.PACKAGE_NAME,
                    "com.samsung.android.sm.enhancedcpu.EnhancedCpuTile"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Log.e("Dc.UpdateComponent", "updateLegacyEnhancedCpuTileState", e);
        }
    }

    /**
     * Singleton - BEGIN
     */
    private ComponentStateManager() {
    }

    /**
     * The holder class is initialized only when getInstance is first called, and class
     * initialization creates INSTANCE exactly once, even when several threads call at the same
     * time.
     */
    private static class InstanceHolder {
        public static final ComponentStateManager INSTANCE = new ComponentStateManager();
    }

    public static ComponentStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /* Singleton - END */
}
