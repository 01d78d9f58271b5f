/*
 * Dialog-themed activity behind the battery protection tile that implements
 * BatteryProtectionTileListener, so its dialogs can hand off to one another through it. On a fresh
 * start it opens the mode select dialog when isFirstGarraTixUse is true, and otherwise the
 * customization activation dialog. dialogShowing is saved so that recreation does not open a
 * second dialog over the one the fragment manager restores.
 */
package com.samsung.android.sm.battery.ui.protection;

import android.content.Context;
import android.os.Bundle;

import app.base.DialogAppCompatActivity;
import app.battery.BatteryProtectUtils;

import com.samsung.android.util.SemLog;

import tile.BatteryProtectionTileListener;

public class BatteryProtectionTileDialogActivity extends DialogAppCompatActivity
        implements BatteryProtectionTileListener {

    private static final String TAG = "DC.BatteryProtectionTileDialogActivity";
    private static final String KEY_DIALOG_SHOWING = "key_dialog_showing";

    public Context context;
    public boolean dialogShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        // This is false on a fresh start and true after recreation, since onCreate always sets it
        // to true before state is saved.
        dialogShowing = savedInstanceState != null &&
                savedInstanceState.getBoolean(KEY_DIALOG_SHOWING);

        if (!dialogShowing) {
            if (BatteryProtectUtils.isFirstGarraTixUse(context)) {
                showBatteryProtectionSelectDialog();
            } else {
                showActivateCustomizationServiceDialog(false);
            }
        }
        dialogShowing = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_DIALOG_SHOWING, dialogShowing);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showBatteryProtectionSelectDialog() {
        SemLog.d(TAG, "showBatteryProtectionSelectDialog");
        BatteryProtectionSelectDialog dialog = BatteryProtectionSelectDialog.newInstance();
        dialog.setAnchorContext(context);
        dialog.show(getSupportFragmentManager(),
                BatteryProtectionSelectDialog.class.getName());
    }

    @Override
    public void showDescribeAdaptiveProtectionDialog() {
        SemLog.d(TAG, "showDescribeAdaptiveProtectionDialog");
        DescribeAdaptiveProtectionDialog dialog =
                DescribeAdaptiveProtectionDialog.newInstance();
        dialog.setAnchorContext(context);
        // The explanation dialog is flagged to finish this activity, because the select dialog
        // skips its own onCancel when it hands off here.
        dialog.setNeedFinishOwnerActivity();
        dialog.show(getSupportFragmentManager(),
                DescribeAdaptiveProtectionDialog.class.getName());
    }

    @Override
    public void showActivateCustomizationServiceDialog(boolean fromParent) {
        SemLog.d(TAG, "showActivateCustomizationServiceDialog");
        BatteryCustomizationServiceDialog dialog = BatteryCustomizationServiceDialog.newInstance();
        dialog.setAnchorContext(context);
        // With fromParent true, cancelling the activation dialog reopens the select dialog instead
        // of finishing the activity.
        dialog.setFromParentDialog(fromParent);
        dialog.show(getSupportFragmentManager(), BatteryCustomizationServiceDialog.class.getName());
    }
}
