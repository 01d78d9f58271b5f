/*
 * Quick-settings tile service for the power mode toggle that builds one PowerModeTile delegate
 * from the application context on first request. While PowerModeHelper reports execution blocked,
 * it swallows clicks and toggle changes instead of passing them to the base service.
 */
package com.samsung.android.sm.battery.ui.mode;

import settings.PowerModeHelper;

import app.powermode.PowerModeTile;

import qstile.BaseTileService;
import qstile.TileDelegate;

public class BatteryModeTile extends BaseTileService {
    public PowerModeTile controller;

    @Override
    public TileDelegate getDelegate() {
        // The delegate is created only on the first request, so later calls share the same
        // instance.
        if (controller == null) {
            controller = new PowerModeTile(getApplicationContext());
        }
        return controller;
    }

    @Override
    public String getLogTag() {
        return "PowerMode.Tile";
    }

    @Override
    public void onClick() {
        if (PowerModeHelper.isExecutionBlocked()) {
            return;
        }
        super.onClick();
    }

    @Override
    public void semSetToggleButtonChecked(boolean value) {
        if (PowerModeHelper.isExecutionBlocked()) {
            // Reports the previous state back so the toggle does not change
            updateTileState();
        } else {
            super.semSetToggleButtonChecked(value);
        }
    }
}
