/*
 * Tile delegate for the enhanced CPU setting that hands state and toggling to an
 * EnhancedCpuManager. It observes the manager's setting URI with a null callback, so
 * BaseTileService redraws the tile on every change, and toggle flips the enabled flag. It always
 * reports itself available and having a toggle, and returns no settings intent, error message or
 * receivers.
 */
package selberix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;
import java.util.Map;

import qstile.TileDelegate;

public class EnhancedCpuTile implements TileDelegate {
    public Context context;
    public EnhancedCpuManager manager;

    public EnhancedCpuTile(Context context) {
        this.context = context;
        this.manager = new EnhancedCpuManager(context);
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return manager.isAvailable();
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_quick_panel_icon_enhanced_processing;
    }

    @Override
    public void startListening() {

    }

    @Override
    public Intent getSettingsIntent() {
        return null;
    }

    @Override
    public boolean hasToggle() {
        return true;
    }

    @Override
    public void stopListening() {

    }

    @Override
    public Map getObservedUris() {
        // The null value tells BaseTileService.registerObserver to redraw the tile when the
        // setting changes.
        Map observedUris = new HashMap<>();
        observedUris.put(manager.getUri(), null);
        return observedUris;
    }

    @Override
    public boolean isTurnedOn() {
        return manager.isEnabled();
    }

    @Override
    public void toggle() {
        // Reads the current flag and writes its inverse; setEnabled also updates the status bar
        // icon and requests tile listening.
        manager.setEnabled(!manager.isEnabled());
    }

    @Override
    public RemoteViews getDetailView() {
        RemoteViews detailView = new RemoteViews(this.context.getPackageName(), R.layout.enhanced_cpu_tile_remoteview);
        // The description colour follows the current user's secondary quick-settings text colour
        // and falls back to black when that setting is missing.
        detailView.setTextColor(R.id.tv_desc, Settings.System.getIntForUser(this.context.getContentResolver(), "qs_detail_content_secondary_text_color", Color.BLACK, ActivityManager.getCurrentUser()));
        return detailView;
    }

    @Override
    public String getKey() {
        return "enhanced_cpu";
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.enhanced_cpu_title;
    }

    @Override
    public int getLabelResId() {
        return R.string.enhanced_cpu_tile_label;
    }
}
