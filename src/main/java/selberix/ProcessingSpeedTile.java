/*
 * Tile delegate for the processing speed modes of ProcessingSpeedManager, shown as a detail view
 * with three choices instead of a plain toggle button. Each row of the detail view sends a
 * broadcast with a mode extra. The receiver registered from getIntentFilters passes that extra to
 * handleIntent and on to updateMode. Observing the mode URI with a null callback makes
 * BaseTileService redraw the tile on every change, and a tile click switches between off and max.
 */
package selberix;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.HashMap;
import java.util.Map;

import qstile.TileDelegate;

public class ProcessingSpeedTile implements TileDelegate {
    public ProcessingSpeedManager manager;
    public Context context;

    public ProcessingSpeedTile(Context context) {
        this.context = context;
        manager = new ProcessingSpeedManager(context);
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

    /**
     * The action is the same one createModeIntent broadcasts, so clicks in the detail view reach
     * handleIntent; the key only names the receiver entry.
     */
    @Override
    public Map getIntentFilters() {
        Map receiverMap = new HashMap();
        receiverMap.put("ProcessingSpeedDcTileBridge", new IntentFilter("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING_TILE"));
        return receiverMap;
    }

    @Override
    public Intent getSettingsIntent() {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING");
        return intent;
    }

    /**
     * Reports no toggle button, but tile clicks still reach toggle through
     * BaseTileService.handleToggle.
     */
    @Override
    public boolean hasToggle() {
        return false;
    }

    @Override
    public void stopListening() {

    }

    @Override
    public Map getObservedUris() {
        Map observedUris = new HashMap();
        observedUris.put(manager.getModeUri(), null);
        return observedUris;
    }

    @Override
    public boolean isTurnedOn() {
        return manager.isTurnedOn();
    }

    /**
     * An intent without a mode extra reads as -1 and is ignored; any other value goes to
     * updateMode, which itself rejects values outside 0 to 2.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            int extra = intent.getIntExtra("mode", -1);
            Log.i("ProcessingSpeedDcTileBridge", "receive - processing speed mode :: mode : " + extra);
            if (extra != -1) {
                manager.updateMode(extra);
            }
        }
    }

    /**
     * A mode that is on (1 or 2) turns off to 0, and 0 turns on to max (2); for example, high goes
     * to optimized and optimized goes to max. A stored value outside 0 to 2 is left unchanged.
     */
    @Override
    public void toggle() {
        int mode = manager.getMode();
        SemLog.d("ProcessingSpeedDcTileBridge", "onToggled, current : " + mode);
        if (mode == 1 || mode == 2) {
            manager.updateMode(0);
        } else if (mode == 0) {
            manager.updateMode(2);
        }
    }

    @Override
    public RemoteViews getDetailView() {
        SemLog.d("ProcessingSpeedDcTileBridge", "getRemoteView");
        // Takes text colours from the current user's quick-settings colour settings, gives each
        // row a click intent, and checks the radio button for the current mode.
        RemoteViews detailView = new RemoteViews(this.context.getPackageName(), R.layout.enhanced_cpu_tile_processing_speed_remoteview);
        setPrimaryTextColor(detailView, R.id.tile_optimized_title);
        setPrimaryTextColor(detailView, R.id.tile_high_title);
        setPrimaryTextColor(detailView, R.id.tile_max_title);
        bindClickListeners(detailView);
        bindSelection(detailView);
        setSecondaryTextColor(detailView, R.id.tv_desc);
        return detailView;
    }

    @Override
    public String getKey() {
        return "processing_speed";
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.processing_speed;
    }

    @Override
    public int getLabelResId() {
        return R.string.processing_speed;
    }

    /**
     * Reads a colour from the current user's system settings and defaults to black when the
     * setting is missing.
     */
    public final int getColorSetting(String key) {
        return Settings.System.getIntForUser(context.getContentResolver(), key, Color.BLACK, ActivityManager.getCurrentUser());
    }

    /**
     * The mode is also used as the request code, so each of the three modes gets its own
     * PendingIntent. With a shared request code, FLAG_UPDATE_CURRENT would overwrite the mode
     * extra. Setting the package limits delivery to receivers in this app.
     */
    public final PendingIntent createModeIntent(int mode) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING_TILE");
        intent.putExtra("mode", mode);
        return PendingIntent.getBroadcast(context, mode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final void bindClickListeners(RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.tile_optimized, createModeIntent(0));
        remoteViews.setOnClickPendingIntent(R.id.tile_high, createModeIntent(1));
        remoteViews.setOnClickPendingIntent(R.id.tile_max, createModeIntent(2));
    }

    /**
     * Checks only the radio button for a stored mode of 0, 1 or 2; any other value leaves all
     * three unchecked.
     */
    public final void bindSelection(RemoteViews remoteViews) {
        int mode = new ProcessingSpeedManager(this.context).getMode();
        int radioId = -1;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    radioId = R.id.tile_max_rb;
                }
            } else {
                radioId = R.id.tile_high_rb;
            }
        } else {
            radioId = R.id.tile_optimized_rb;
        }
        if (radioId != -1) {
            remoteViews.setBoolean(radioId, "setChecked", true);
        }
    }

    public final void setSecondaryTextColor(RemoteViews remoteViews, int nameViewId) {
        remoteViews.setTextColor(nameViewId, getColorSetting("qs_detail_content_secondary_text_color"));
    }

    public final void setPrimaryTextColor(RemoteViews remoteViews, int nameViewId) {
        remoteViews.setTextColor(nameViewId, getColorSetting("qs_detail_content_primary_text_color"));
    }
}
