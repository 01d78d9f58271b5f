/*
 * A quick-settings tile service that hands its tile logic to a DcTileBridge. It binds and unbinds
 * that bridge together with the service's own binding.
 */
package com.samsung.android.sm.moreutilities.lab

import android.content.Intent
import android.os.IBinder

import tile.DcTileBridge

import qstile.BaseTileService
import qstile.TileDelegate

class PrivacyLockingTileService : BaseTileService() {

    private var tileBridge: DcTileBridge? = null

    override fun getDelegate(): TileDelegate {
        // The bridge is created on the first call and cached, and later calls return the same
        // instance.
        return tileBridge ?: DcTileBridge(applicationContext, ::updateTileState)
            .also { tileBridge = it }
    }

    override fun getLogTag(): String = "PrivacyLockingTileService"

    override fun onBind(intent: Intent?): IBinder? {
        val binder = super.onBind(intent)
        // If no bridge has been created yet, this bind is skipped.
        tileBridge?.bind()
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        tileBridge?.unbind()
        return super.onUnbind(intent)
    }
}
