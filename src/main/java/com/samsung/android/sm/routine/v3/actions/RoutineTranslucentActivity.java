/*
 * Acts as an invisible trampoline for routine actions: it reads the tag extra from the launching
 * intent and, for the dc_protect_battery tag, forwards the routine's parameter values to a
 * battery-protection screen in this package. The support.battery.protection property chooses
 * between two action strings and decides whether config_value is passed on.
 */
package com.samsung.android.sm.routine.v3.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.internal.ExtraKey;
import com.samsung.android.util.SemLog;

import app.util6.DeviceFeatures;

public class RoutineTranslucentActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            SemLog.i("RoutineTranslucentActivity", "no info");
        } else {
            String tag = intent.getStringExtra(ExtraKey.TAG.getValue());
            SemLog.i("RoutineTranslucentActivity", "tag : " + tag);
            if ("dc_protect_battery".equals(tag)) {
                startBatteryProtection();
            }
        }
        // finish runs on every path, including a null intent or an unknown tag, so this activity
        // never stays on screen.
        finish();
    }

    public void startBatteryProtection() {
        String configValue;
        ParameterValues values = ParameterValues.fromIntent(getIntent());
        configValue = values.getString("config_value", "");
        // A routine without a toggle parameter sends true.
        boolean toggleState = values.getBoolean("toggle_value", Boolean.valueOf(true));
        boolean enableActionNew = DeviceFeatures.isSystemPropertySet("support.battery.protection");
        String action = enableActionNew ? "com.samsung.android.sm.routine.ACTION_PROTECTION_BATTERY"
                : "com.samsung.android.sm.routine.ACTION_PROTECT_BATTERY";
        Intent actionIntent = new Intent(action);
        actionIntent.setPackage(getPackageName());
        // With this flag, the result target of this activity passes to the started screen, so any
        // result it sets reaches the original caller.
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        actionIntent.putExtra("toggle_value", toggleState);
        // Only the newer action receives config_value; with the property unset, the target gets
        // just toggle_value.
        if (enableActionNew) {
            actionIntent.putExtra("config_value", configValue);
        }
        try {
            startActivity(actionIntent);
        } catch (android.content.ActivityNotFoundException e) {
            SemLog.w("RoutineTranslucentActivity", "startActivity err ", e);
        }
    }
}
