package com.samsung.android.sm.priridex;

import android.content.Intent;
import android.os.IBinder;

import priridex.tile.PririDexTile;

import qstile.BaseTileService;

import priridex.PririDexBuffer;
import priridex.TxConnectionManager;

public class PririDexTileService extends BaseTileService {
    public PririDexTile helper;
    public final TxConnectionManager.TxModeListener stateListener;

    public PririDexTileService() {
        // Built once, so the same listener instance is passed to initialize() on every bind.
        this.stateListener = z -> applyToggle(z);
    }

    @Override
    public String getLogTag() {
        return "PririDexTileService";
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder onBind = super.onBind(intent);
        // Initialized after the base bind, and onUnbind releases it, so each bind is paired with a
        // release.
        getDelegate().initialize(this.stateListener);
        return onBind;
    }

    @Override
    public void onClick() {
        // Taps are ignored while the buffer is active.
        if (!PririDexBuffer.isBufferedNow()) {
            super.onClick();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        getDelegate().release();
        return super.onUnbind(intent);
    }

    @Override
    public PririDexTile getDelegate() {
        // Created lazily on first use with the application context, then reused for the service's
        // lifetime.
        if (this.helper == null) {
            this.helper = new PririDexTile(getApplicationContext());
        }
        return this.helper;
    }

    private void applyToggle(boolean checked) {
        // The tile is refreshed before the new state is reported.
        refreshTile();
        // The vendor toggle-state report has no stock form; refreshTile already redrew it.
    }

    @Override
    public void semSetToggleButtonChecked(boolean checked) {
        // While buffered, report the opposite state instead of applying the change
        if (PririDexBuffer.isBufferedNow()) {
            // Redraw from the current state instead of applying the change.
            updateTileState();
        } else {
            super.semSetToggleButtonChecked(checked);
        }
    }
}
