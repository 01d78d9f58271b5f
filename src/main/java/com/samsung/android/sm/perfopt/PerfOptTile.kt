/*
 * Quick-settings tile service that hands its behaviour to a DcTileBridge delegate. The delegate is
 * created from the application context on the first getDelegate call and reused afterwards, and
 * the service reports its own log tag.
 */
package com.samsung.android.sm.perfopt

import com.samsung.android.util.SemLog
import qstile.BaseTileService
import qstile.TileDelegate
import tilebridge.DcTileBridge

/**
 * Wrapper service of performance optimization tile
 */
class PerfOptTile : BaseTileService() {
    private var bridge: TileDelegate? = null

    override fun getDelegate(): TileDelegate {
        SemLog.d(TAG, "getBridge")
        if (bridge == null) {
            bridge = DcTileBridge(applicationContext)
        }
        return bridge as TileDelegate
    }

    companion object {
        private const val TAG = "DC.PerfOptTile"
    }

    override fun getLogTag(): String {
        return TAG
    }
}
