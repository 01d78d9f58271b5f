/*
 * Adapts power saving mode to a quick settings tile. Every state query and the toggle go through
 * one PowerModeChecker built in the constructor, so the tile reflects what that helper reports.
 * The host can watch the settings URIs from getObservedUris to refresh the tile. getDetailView
 * builds a RemoteViews panel whose text is chosen by getDescription.
 */
package app.powermode;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.samsung.android.sm_cn.R;

import settings.PowerModeChecker;

import powermode2.DisplayUtils;

import app.util5.BatteryIntentUtils;

import app.logging2.ClickStreamLogger;

import app.logging4.SaLogger;

import qstile.TileDelegate;

import java.util.HashMap;
import java.util.Map;

public class PowerModeTile implements TileDelegate {
    public Context context;
    public PowerModeChecker helper;

    public PowerModeTile(Context context) {
        this.context = context;
        // Builds the single helper that every other method queries, with "0" given as its default
        // mode.
        this.helper = new PowerModeChecker.Builder(context).setDefaultMode("0").build();
    }

    @Override
    public String getErrorMessage() {
        // The error text is the name of whichever mode is current, not a fixed message.
        int mode = this.helper.getCurrentMode();
        return this.helper.getModeName(mode);
    }

    @Override
    public boolean isAvailable() {
        return this.helper.isSupported();
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_quick_panel_icon_battery_mode;
    }

    @Override
    public void startListening() {
    }

    @Override
    public Intent getSettingsIntent() {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.samsung.android.sm.ACTION_POWER_MODE_SETTINGS");
        return intent;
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
        // Only the keys matter; each value is null, so the map serves as a set of URIs whose
        // changes concern the tile.
        Map<Uri, Void> map = new HashMap<>();
        map.put(Settings.Global.getUriFor("low_power"), null);
        map.put(Settings.System.getUriFor("minimal_battery_use"), null);
        return map;
    }

    @Override
    public boolean isTurnedOn() {
        return this.helper.isPowerModeOn();
    }

    @Override
    public void toggle() {
        // State is read before flipping so the code below can tell an off-to-on switch from the
        // reverse, and only switching on is logged.
        boolean isPremodeOn = isTurnedOn();
        this.helper.setPowerModeOn(!isPremodeOn);
        if (!isPremodeOn) {
            // Battery percentage is truncated to an int and sent with both the click stream event
            // and the SA event log.
            int level = (int) BatteryIntentUtils.getBatteryPercentage(this.context);
            ClickStreamLogger.logEventWithValue(this.context.getString(R.string.action_SystemUI_PSM_ON), level);
            SaLogger.insertEventLog(this.context.getString(R.string.screenID_PowerMode_Settings),
                    this.context.getString(R.string.eventID_PowerSavingMode_SystemUI_PSM_ON), level);
        }
    }

    @Override
    public RemoteViews getDetailView() {
        RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.battery_mode_tile_view);
        // Text color comes from a per-user system setting for the current foreground user, with
        // -16777216 used when the setting is absent.
        views.setTextColor(
                R.id.tv_desc,
                Settings.System.getIntForUser(this.context.getContentResolver(), "qs_detail_content_secondary_text_color", -16777216, ActivityManager.getCurrentUser())
        );
        views.setTextViewText(R.id.tv_desc, getDescription());
        return views;
    }

    @Override
    public String getKey() {
        return "power_mode";
    }

    @Override
    public int getLabelResId() {
        return R.string.power_saving_tile_label;
    }

    @Override
    public int getDetailTitleResId() {
        return R.string.power_saving;
    }

    public final String getDescription() {
        // Checks run in priority order: HS60 refresh-rate support wins even when feature 6 or 7 is
        // enabled, and only when neither applies is the plain description used.
        if (DisplayUtils.isMaxHs60RefreshRateSupported(this.context)) {
            return this.context.getString(R.string.power_saving_mode_description_with_motion_smoothness_hs60);
        }
        if (this.helper.isFeatureEnabled(6) || this.helper.isFeatureEnabled(7)) {
            return this.context.getString(R.string.power_saving_mode_description_with_motion_smoothness);
        }
        return this.context.getString(R.string.power_saving_mode_description_without_motion_smoothness);
    }
}
