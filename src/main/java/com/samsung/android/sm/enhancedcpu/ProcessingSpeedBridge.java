/*
 * Drives a processing speed tile with three modes, 0, 1 and 2, bound to the optimized, high and
 * max rows and stored through ProcessingSpeedManager. The detail view binds each row to a
 * broadcast PendingIntent that carries that row's mode. The broadcast uses the action that
 * getIntentFilters registers, and onIntentReceived writes the received mode back to the manager.
 * Tapping the tile itself cycles between optimized and max. The manager's mode URI is the only one
 * listed in getUriCallbacks.
 */
package com.samsung.android.sm.enhancedcpu;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.HashMap;
import java.util.Map;

import selberix.ProcessingSpeedManager;
import app.tile.TileDataSource;

public class ProcessingSpeedBridge implements TileDataSource {

    private Context context;
    private ProcessingSpeedManager settings;

    ProcessingSpeedBridge(Context context) {
        this.context = context;
        this.settings = new ProcessingSpeedManager(context);
    }

    /**
     * Returns a per-user Settings.System integer and falls back to Color.BLACK when the key is
     * missing; it is used only for the two text color keys.
     */
    private int getSettingIntValue(String key) {
        return Settings.System.getIntForUser(context.getContentResolver(), key, Color.BLACK,
                ActivityManager.getCurrentUser());
    }

    /**
     * The mode doubles as the request code, so the three rows get distinct PendingIntents. Their
     * intents differ only in extras, so with a shared code FLAG_UPDATE_CURRENT would make every
     * row send the last mode bound.
     */
    private PendingIntent createModePendingIntent(int mode) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING_TILE");
        intent.putExtra("mode", mode);
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        return PendingIntent.getBroadcast(context, mode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void bindModeClicks(RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.tile_optimized,
                createModePendingIntent(0));
        remoteViews.setOnClickPendingIntent(R.id.tile_high,
                createModePendingIntent(1));
        remoteViews.setOnClickPendingIntent(R.id.tile_max,
                createModePendingIntent(2));
    }

    private void checkSelectedMode(RemoteViews remoteViews) {
        int viewId;
        // A mode outside 0 to 2 maps to -1, which leaves every radio button unchecked.
        int currentMode = new ProcessingSpeedManager(context).getMode();
        if (currentMode == 0) {
            viewId = R.id.tile_optimized_rb;
        } else if (currentMode == 1) {
            viewId = R.id.tile_high_rb;
        } else if (currentMode == 2) {
            viewId = R.id.tile_max_rb;
        } else {
            viewId = -1;
        }
        if (viewId != -1) {
            remoteViews.setBoolean(viewId, "setChecked", true);
        }
    }

    @Override
    public Map<String, IntentFilter> getIntentFilters() {
        Map<String, IntentFilter> extras = new HashMap<>();
        // Uses the same action that createModePendingIntent sends, so row taps in the detail view
        // arrive here as broadcasts.
        extras.put("ProcessingSpeedDcTileBridge",
                new IntentFilter("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING_TILE"));
        return extras;
    }

    @Override
    public Intent getSettingsIntent() {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING");
        return intent;
    }

    @Override
    public Map<Uri, Runnable> getUriCallbacks() {
        Map<Uri, Runnable> arrayMap = new HashMap<>();
        arrayMap.put(settings.getModeUri(), null);
        return arrayMap;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        if (intent != null) {
            // -1 is the fallback for a missing mode extra; such an intent is logged but leaves the
            // mode unchanged. Other values are passed on as received, so a tap on the high row
            // sets mode 1.
            int extra = intent.getIntExtra("mode", -1);
            Log.i("ProcessingSpeedDcTileBridge", "receive - processing speed mode :: mode : " + extra);
            if (extra != -1) {
                settings.setMode(extra);
            }
        }
    }

    @Override
    public void onTileClicked() {
        int current = settings.getMode();
        SemLog.d("ProcessingSpeedDcTileBridge", "onToggled, current : " + current);
        // High or max goes back to optimized; optimized jumps to max
        if (current == 1 || current == 2) {
            settings.setMode(0);
        } else if (current == 0) {
            settings.setMode(2);
        }
    }

    @Override
    public RemoteViews getDetailView() {
        SemLog.d("ProcessingSpeedDcTileBridge", "getRemoteView");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.enhanced_cpu_tile_processing_speed_remoteview);
        setPrimaryTextColor(remoteViews, R.id.tile_optimized_title);
        setPrimaryTextColor(remoteViews, R.id.tile_high_title);
        setPrimaryTextColor(remoteViews, R.id.tile_max_title);
        // Click bindings and the checked radio are set fresh on every call, so the view reflects
        // the mode as it was when the view was built.
        bindModeClicks(remoteViews);
        checkSelectedMode(remoteViews);
        setSecondaryTextColor(remoteViews, R.id.tv_desc);
        return remoteViews;
    }

    private void setSecondaryTextColor(RemoteViews remoteViews, int viewId) {
        remoteViews.setTextColor(viewId, getSettingIntValue("qs_detail_content_secondary_text_color"));
    }

    private void setPrimaryTextColor(RemoteViews remoteViews, int viewId) {
        remoteViews.setTextColor(viewId, getSettingIntValue("qs_detail_content_primary_text_color"));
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
        // No toggle is shown, yet isToggleChecked still reports isTurnedOn from the manager.
        return false;
    }

    @Override
    public boolean isToggleChecked() {
        return settings.isTurnedOn();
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
    public int getDetailTitleResId() {
        return R.string.processing_speed;
    }

    @Override
    public String getTileKey() {
        return "processing_speed";
    }

    @Override
    public int getLabelResId() {
        return R.string.processing_speed;
    }
}
