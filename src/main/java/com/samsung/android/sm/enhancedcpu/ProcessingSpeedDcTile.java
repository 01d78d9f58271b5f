/*
 * Quick settings tile service that delegates to a ProcessingSpeedTile, created on the first
 * getDelegate call and cached in bridge, and uses a fixed log tag.
 */
package com.samsung.android.sm.enhancedcpu;

import qstile.BaseTileService;
import qstile.TileDelegate;

import selberix.ProcessingSpeedTile;

public class ProcessingSpeedDcTile extends BaseTileService {

    public TileDelegate bridge = null;

    @Override
    public TileDelegate getDelegate() {
        if (bridge == null) {
            bridge = new ProcessingSpeedTile(getApplicationContext());
        }
        return bridge;
    }

    @Override
    public String getLogTag() {
        return "ProcessingSpeed.Tile";
    }
}
