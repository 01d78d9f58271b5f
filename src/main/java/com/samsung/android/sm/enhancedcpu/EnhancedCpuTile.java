/*
 * Quick settings tile service that picks its delegate by checking whether ProcessingSpeedManager
 * reports support: ProcessingSpeedTile when it does, otherwise selberix.EnhancedCpuTile. The
 * delegate is created on the first getDelegate call and cached in bridge, and getLogTag answers
 * the same support check on every call. When the tile is removed on a supported device, the
 * ProcessingSpeedDcTile component is enabled and this component disabled, so the processing-speed
 * tile takes its place.
 */
package com.samsung.android.sm.enhancedcpu;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.util.SemLog;

import qstile.BaseTileService;
import qstile.TileDelegate;

import selberix.ProcessingSpeedManager;
import selberix.ProcessingSpeedTile;

public class EnhancedCpuTile extends BaseTileService {
    private static final String TAG = "EnhancedCpu.Tile";

    public TileDelegate bridge = null;

    @Override
    public TileDelegate getDelegate() {
        SemLog.d(TAG, "getBridge()");
        // tag only feeds the debug log; it reads TAG whenever the cached delegate is returned.
        String tag;
        // Support is checked only when no delegate exists yet; later calls return the cached one
        // even if support changes.
        if (bridge == null) {
            if (ProcessingSpeedManager.isSupported()) {
                bridge = new ProcessingSpeedTile(getApplicationContext());
                tag = "ProcessingSpeed.Tile";
            } else {
                bridge = new selberix.EnhancedCpuTile(getApplicationContext());
                tag = "EnhancedProcessing.Tile";
            }
        } else {
            tag = TAG;
        }

        Log.d(TAG, "return " + tag);
        return bridge;
    }


    @Override
    public String getLogTag() {
        if (ProcessingSpeedManager.isSupported()) {
            return "ProcessingSpeed.Tile";
        } else {
            return "EnhancedProcessing.Tile";
        }
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        Log.i(TAG, "onTileRemoved()");
        if (ProcessingSpeedManager.isSupported()) {
            updateLegacyTileState(getApplicationContext());
        }
    }

    public final void updateLegacyTileState(Context context) {
        try {
            final PackageManager pkgMgr = context.getPackageManager();
            // The new tile is enabled before the old one is disabled. DONT_KILL_APP keeps the
            // running process alive, and any failure is logged rather than thrown.
            pkgMgr.setComponentEnabledSetting(
                new ComponentName(
                    "com.samsung.android.sm_cn",
                    "com.samsung.android.sm.enhancedcpu.ProcessingSpeedDcTile"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
            pkgMgr.setComponentEnabledSetting(
                new ComponentName(
                    "com.samsung.android.sm_cn",
                    "com.samsung.android.sm.enhancedcpu.EnhancedCpuTile"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Log.e(TAG, "updateLegacyEnhancedCpuTileState", e);
        }
    }
}
