/*
 * Provides the "auto_restart" entry of a dynamic settings menu, built from AlraBexSettings. call
 * rebuilds the entry for the "get_menu_list" and "updateAutoRestartMenuData" methods and then
 * always returns the result of super.call. d handles toggles of that key by writing the new value
 * and rebuilding the entry. Every AlraBexSettings is created from the context field, which e sets,
 * so that field must be filled before call or d runs.
 */
package com.samsung.android.sm.external.externalsetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.settings.external.DynamicMenuData;
import com.samsung.android.settings.external.a_2;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.reboot.AlraBexSettings;

import app.util6.DeviceFeatures;

public class SettingDynamicMenuProvider extends a_2 {
    public Context context;

    @Override
    public void e() {
        // Stores the provider context that refreshMenu and d pass to AlraBexSettings.
        context = getContext();
    }

    @Override
    public Bundle call(String method, String key, Bundle args) {
        SemLog.i("SettingDynamicMenuProvider", "call method= " + method);
        if ("get_menu_list".equals(method)) {
            refreshMenu();
        } else if ("updateAutoRestartMenuData".equals(method)) {
            refreshMenu();
            f("auto_restart");
        }
        // The returned bundle always comes from the superclass; the branches above only refresh
        // the entry first.
        return super.call(method, key, args);
    }

    @Override
    public boolean d(String key, boolean isChecked) {
        SemLog.i("SettingDynamicMenuProvider", "onCheckedChanged : key = " + key);
        // A null or empty key is rejected before any settings are touched.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if ("auto_restart".equals(key)) {
            SemLog.i("SettingDynamicMenuProvider", "Auto restart menu checkedChanged");
            AlraBexSettings alraBexSettings = new AlraBexSettings(context);
            alraBexSettings.setAutoRestartEnabled(isChecked);
            // The entry is rebuilt after the write, so its checked state, summary and clickability
            // follow the new value.
            a(buildAutoRestartMenu(alraBexSettings));
        } else {
            // Only "auto_restart" is handled, and every other key returns false.
            return false;
        }
        return true;
    }

    public final void refreshMenu() {
        AlraBexSettings alraBexSettings = new AlraBexSettings(context);
        a(buildAutoRestartMenu(alraBexSettings));
    }

    public final DynamicMenuData buildAutoRestartMenu(AlraBexSettings alraBexSettings) {
        // Existing menu data is used as the builder's starting point; otherwise a fresh builder
        // gets the key.
        DynamicMenuData menuData = b("auto_restart");
        DynamicMenuData.DynamicMenuDataBuilder builder;
        if (menuData == null) {
            builder = new DynamicMenuData.DynamicMenuDataBuilder();
            builder.setKey("auto_restart");
        } else {
            builder = new DynamicMenuData.DynamicMenuDataBuilder(menuData);
        }

        // When the feature is unsupported, the entry is hidden and disabled, and no other field is
        // set.
        boolean enabled = alraBexSettings.isSupported();
        if (enabled) {
            boolean isChecked = alraBexSettings.isAutoRestartEnabled();
            // The entry is clickable only while checked, and enabled follows isMenuAvailable
            // regardless of the checked state. For example, supported, off and available gives
            // checked false, clickable false, enabled true and the default summary.
            return builder.setTitleResId(R.string.auto_cleaner)
                    .setSummaryResId(getSummaryResId(isChecked))
                    .setChecked(isChecked)
                    .setEnabled(alraBexSettings.isMenuAvailable())
                    .setClickable(isChecked)
                    .setVisible(true)
                    .build();
        } else {
            // The key is set again so the entry keeps "auto_restart" even when built from existing
            // data.
            return builder.setKey("auto_restart").setVisible(false).setEnabled(false).build();
        }
    }

    public final int getSummaryResId(boolean isOn) {
        if (isOn) {
            return R.string.on;
        } else {
            // While the feature is off, the tablet wording is used when the "screen.res.tablet"
            // system property is set.
            return DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                    ? R.string.auto_cleaner_summary_tablet
                    : R.string.auto_cleaner_summary;
        }
    }
}
