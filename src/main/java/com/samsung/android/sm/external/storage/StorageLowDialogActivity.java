package com.samsung.android.sm.external.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.base.DialogAppCompatActivity;

import app.util5.IntentFactory;
import app.util5.BuildSDKVersionUtil;

import app.util6.DeviceFeatures;

/**
 * Dialog shown when device storage is low. It closes itself once storage is no longer full.
 */
public class StorageLowDialogActivity extends DialogAppCompatActivity {

    public Context context;

    // Dialog
    public AlertDialog dialog;

    /**
     * Shows the low storage dialog
     *
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads this field, so it must be set before the dialog is built.
        context = this;
        Resources resources = getResources();
        // Show the dialog with the tablet or phone description
        this.showStorageDialog(context.getString(R.string.storage_full_dialog_title),
                DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? resources.getString(R.string.storage_full_dialog_description_tablet_1) : resources.getString(R.string.storage_full_dialog_description_phone_1));
    }

    /**
     * Register here and unregister in onStop so the receiver is active only while the activity is
     * visible, and each registration has exactly one unregister.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerStorageReceiver();
    }

    @Override
    public void onStop() {
        // Unregister before super.onStop() to keep the register and unregister calls paired with
        // onStart.
        unregisterStorageReceiver();
        super.onStop();
    }

    /**
     * show Storage Low Dialog
     *
     * @param title Title of the dialog
     * @param message Message of the dialog
     */
    public final void showStorageDialog(String title, String message) {
        // Create a builder for setting up the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Configure the dialog
        builder.setTitle(title).setMessage(message).setPositiveButton(this.getButtonTextResId(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button opens storage analysis and then finishes, so this dialog
                // does not stay under the new screen.
                Intent intent = IntentFactory.buildStorageAnalysisIntent();
                startActivity(intent);
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog, by touching outside it or pressing back while it has
                // focus, also ends the activity.
                finish();
            }
        });
        // Set the configured dialog as a variable
        dialog = builder.create();
        // Show the dialog
        dialog.show();
    }

    /**
     * Get the text resource id of the positive button
     *
     * @return button Button text string id
     */
    public final int getButtonTextResId() {
        int button;
        // The button label depends on the OS version; the click action is the same for both
        // labels.
        if (BuildSDKVersionUtil.isOverUOs()) {
            button = R.string.sb_bottom_button_manage_storage;
        } else {
            button = R.string.storage_full_dialog_button;
        }
        return button;
    }

    /**
     * Register the receiver that closes the dialog once storage is no longer full
     */
    public final void registerStorageReceiver() {
        IntentFilter ifilter = new IntentFilter("com.samsung.android.action.DEVICE_STORAGE_NOT_FULL");
        context.registerReceiver(storageReceiver, ifilter);
    }

    /**
     * Unregister the receiver
     */
    public final void unregisterStorageReceiver() {
        context.unregisterReceiver(storageReceiver);
    }

    /**
     * Broadcast receiver for storage intents
     */
    public BroadcastReceiver storageReceiver = new BroadcastReceiver() {

        // dialog is created in onCreate, which runs before onStart registers this receiver, so it
        // is non-null here.
        @Override
        public void onReceive(Context context, Intent intent) {
            dialog.dismiss();
            finish();
        }
    };

    /**
     * Back closes the activity directly, with no storage action.
     */
    @Override
    public void onBackPressed() {
        SemLog.d("DC-StorageLowDialogActivity", "onBackPressed");
        finish();
    }

}
