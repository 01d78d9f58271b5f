/*
 * Tile service that hands its base class a battery protection bridge as the delegate, built from
 * the application context, and reports a fixed log tag; toggle-state logging does nothing.
 */
package com.samsung.android.sm.battery.ui.setting.tile;

import com.samsung.android.util.SemLog;

import app.util6.DeviceFeatures;
import qstile.BaseTileService;
import qstile.TileDelegate;

public class BatteryProtectionTile extends BaseTileService {
    public TileDelegate bridge = null;

    @Override
    public TileDelegate getDelegate() {
        SemLog.d("DC.BatteryProtectionTile", "getBridge()");

        // The bridge is built on the first call only, and every later call returns the same cached
        // instance.
        if (bridge == null) {
            if (DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
                bridge = new BatteryProtectionTileBridge(getApplicationContext());
            } else {
                bridge = new BatteryProtectionTileBridge(getApplicationContext());
            }
        }
        return bridge;
    }

    @Override
    public String getLogTag() {
        return "DC.BatteryProtectionTile";
    }

    @Override
    public void logToggleState() {

    }
}
