package tilebridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;
import java.util.Map;

import app.tile.TileDataSource;
import app.lowheat.LowHeatMode;

/**
 * Performance optimization tile: a toggle for low heat mode that opens the performance screen.
 */
public class DcTileBridge implements TileDataSource {
    private final Context context;
    private final LowHeatMode lowHeatMode;

    public DcTileBridge(Context context) {
        this.context = context;
        this.lowHeatMode = new LowHeatMode(context);
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public boolean isTileEnabled() {
        return LowHeatMode.isSupported();
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_quick_panel_icon_enhanced_processing;
    }

    @Override
    public boolean hasToggleButton() {
        return true;
    }

    @Override
    public boolean isToggleChecked() {
        return lowHeatMode.isEnabled();
    }

    @Override
    public void onTileClicked() {
        lowHeatMode.setEnabled(!lowHeatMode.isEnabled());
    }

    @Override
    public String getTileKey() {
        return "performance_optimization";
    }

    @Override
    public Map<Uri, Runnable> getUriCallbacks() {
        Map<Uri, Runnable> uris = new HashMap<>();
        uris.put(lowHeatMode.getUri(), null);
        return uris;
    }

    @Override
    public Intent getSettingsIntent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public void startListening() {
    }

    @Override
    public void stopListening() {
    }

    @Override
    public RemoteViews getDetailView() {
        return null;
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.performance_optimization;
    }

    @Override
    public int getLabelResId() {
        return R.string.performance_optimization;
    }
}
