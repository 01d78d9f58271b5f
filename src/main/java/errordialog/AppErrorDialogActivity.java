/*
 * Hosts one error dialog as an activity. onCreate or onNewIntent passes the intent to the
 * subclass's createDialog, shows the result, and finishes the activity when the dialog is
 * dismissed. A shown dialog is closed after five minutes, or when the system broadcasts that
 * system dialogs should close. onCreate creates the handler before showDialog or dismissDialog can
 * use it.
 */
package errordialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class for error dialog activities
 */
public abstract class AppErrorDialogActivity extends AppCompatActivity
        implements DialogInterface.OnDismissListener {
    public Dialog dialog;
    /**
     * 1000 * 60 * 5 = 300000 ms, that is, five minutes.
     */
    private static final int MAX_AUTO_FINISH_DURATION = 1000 * 60 * 5;
    public Handler handler;
    public Runnable timeoutRunnable = this::onTimeout;

    private void onTimeout() {
        // Dismissing fires onDismiss, which finishes the activity, so the timeout also ends the
        // activity.
        dismissDialog();
    }

    /**
     * Closes this dialog when the system asks to close system dialogs.
     */
    public final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("Dc.AppErrorDialogActivity", "receive " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                dismissDialog();
                finish();
            }
        }
    };

    public abstract Dialog createDialog(Intent intent);

    public final void showDialog(Intent intent) {
        dialog = createDialog(intent);
        // A null dialog ends the activity without showing anything and without registering the
        // receiver.
        if (dialog == null) {
            finish();
            return;
        }
        dialog.setOnDismissListener(this);
        dialog.show();
        handler.postDelayed(timeoutRunnable, MAX_AUTO_FINISH_DURATION);
        registerCloseDialogReceiver();
    }

    public final void registerCloseDialogReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, intentFilter);
    }

    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            Log.e("Dc.AppErrorDialogActivity", "dismissDialog", e);
        }
        // Removing the pending timeout stops a closed or replaced dialog from firing a later
        // dismissal.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        Intent intent = this.getIntent();
        if (intent == null) {
            dismissDialog();
            finish();
            return;
        }
        showDialog(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This is wrapped in try because the receiver is never registered when the activity
            // finished before showing a dialog, and unregistering an unknown receiver throws.
            unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            Log.e("Dc.AppErrorDialogActivity", "onDestroy ", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The listener is detached first, so dismissing the old dialog does not finish the
        // activity before the new intent's dialog appears.
        if (dialog != null) dialog.setOnDismissListener(null);
        dismissDialog();
        setIntent(intent);
        showDialog(intent);
    }
}
