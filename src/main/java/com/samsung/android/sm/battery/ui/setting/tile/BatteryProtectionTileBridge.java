/*
 * Supplies a quick-panel tile for battery protection through TileDataSource. Label, icon and
 * detail view come from fixed resources, the toggle state comes from BatteryProtectUtils, and a
 * click flips that state. The tile key and the watched Global setting share the name
 * protect_battery. Starting and stopping listening only log.
 */
package com.samsung.android.sm.battery.ui.setting.tile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.tile.TileDataSource;
import app.battery.BatteryProtectUtils;

import java.util.HashMap;
import java.util.Map;

public class BatteryProtectionTileBridge implements TileDataSource {
    private final Context context;

    @Override
    public String getErrorMessage() {
        return null;
    }

    BatteryProtectionTileBridge(Context context) {
        this.context = context;
    }

    @Override
    public Intent getSettingsIntent() {
        Intent settingsIntent = new Intent();
        // Setting the package limits intent resolution to components in this app, so the custom
        // action cannot open another app.
        settingsIntent.setPackage(this.context.getPackageName());
        settingsIntent.setAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
        return settingsIntent;
    }

    @Override
    public Map<Uri, Runnable> getUriCallbacks() {
        Map<Uri, Runnable> observers = new HashMap<>();
        // Only one Global setting URI is registered, and it is mapped to a null runnable rather
        // than a callback.
        observers.put(Settings.Global.getUriFor("protect_battery"), null);
        return observers;
    }

    @Override
    public RemoteViews getDetailView() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.protect_battery_tile_view);
        // The text color is read from a system setting for the current user; -16777216 is used
        // when that setting is absent.
        remoteViews.setTextColor(R.id.tv_desc, Settings.System.getIntForUser(this.context.getContentResolver(), "qs_detail_content_secondary_text_color", -16777216, ActivityManager.getCurrentUser()));
        remoteViews.setTextViewText(R.id.tv_desc, this.context.getString(R.string.protect_battery_description));
        return remoteViews;
    }

    @Override
    public boolean isTileEnabled() {
        return true;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_quick_panel_icon_protect_battery;
    }

    @Override
    public void startListening() {
        SemLog.d("DC.BatteryProtectionTileBridge", "onStartListening");
    }

    @Override
    public boolean hasToggleButton() {
        return true;
    }

    @Override
    public boolean isToggleChecked() {
        // The state is read fresh on each call rather than cached, so it reflects changes made
        // outside the tile.
        return BatteryProtectUtils.isGarraTixActive(this.context);
    }

    @Override
    public void stopListening() {
        SemLog.d("DC.BatteryProtectionTileBridge", "onStopListening");
    }

    @Override
    public void onTileClicked() {
        // Writes the inverse of the current state: if protection is active, a click disables it.
        // The screen ID string is passed along with the change.
        BatteryProtectUtils.setGarraTixEnabled(this.context, !isToggleChecked(), this.context.getString(R.string.screenID_BatteryProtectionTile));
    }

    @Override
    public String getTileKey() {
        return "protect_battery";
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.protect_battery;
    }

    @Override
    public int getLabelResId() {
        return R.string.protect_battery;
    }
}
