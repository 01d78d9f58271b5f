/*
 * Adapts EnhancedCpuManager to the TileDataSource interface as an on/off tile keyed enhanced_cpu.
 * Availability and checked state are read from the manager on every call, and a tap inverts the
 * current enabled value. No state is kept here besides the context and the manager. Change
 * watching is expressed only through the manager's URI in getUriCallbacks, while startListening
 * and stopListening do nothing.
 */
package com.samsung.android.sm.enhancedcpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;
import java.util.Map;

import selberix.EnhancedCpuManager;
import app.tile.TileDataSource;

public class EnhancedProcessingBridge implements TileDataSource {

    private Context context;
    private EnhancedCpuManager settings;

    EnhancedProcessingBridge(Context context) {
        this.context = context;
        this.settings = new EnhancedCpuManager(context);
    }

    @Override
    public Map<Uri, Runnable> getUriCallbacks() {
        Map<Uri, Runnable> extras = new HashMap<>();
        // Only the manager's URI is registered, and no Runnable is attached to it.
        extras.put(settings.getUri(), null);
        return extras;
    }

    @Override
    public RemoteViews getDetailView() {
        RemoteViews tileDetail = new RemoteViews(context.getPackageName(), R.layout.enhanced_cpu_tile_remoteview);
        // Reads the secondary text color for the current user from Settings.System and falls back
        // to Color.BLACK when the setting is absent.
        int color = Settings.System.getIntForUser(context.getContentResolver(), "qs_detail_content_secondary_text_color",
                Color.BLACK, ActivityManager.getCurrentUser());
        tileDetail.setTextColor(R.id.tv_desc, color);
        return tileDetail;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public boolean isTileEnabled() {
        return settings.isAvailable();
    }

    @Override
    public boolean hasToggleButton() {
        return true;
    }

    @Override
    public boolean isToggleChecked() {
        return settings.isEnabled();
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_quick_panel_icon_enhanced_processing;
    }

    @Override
    public void startListening() {
        // Do nothing
    }

    @Override
    public void stopListening() {
        // Do nothing
    }

    @Override
    public Intent getSettingsIntent() {
        return null;
    }

    @Override
    public void onTileClicked() {
        // Read-then-write toggle: a currently enabled setting becomes disabled, and a disabled one
        // becomes enabled.
        settings.setEnabled(!settings.isEnabled());
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.enhanced_cpu_title;
    }

    @Override
    public String getTileKey() {
        return "enhanced_cpu";
    }

    @Override
    public int getLabelResId() {
        return R.string.enhanced_cpu_tile_label;
    }
}
