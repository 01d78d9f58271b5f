/*
 * Shows a blocking dialog when a flagged app is about to start. The package name and a pending
 * IntentSender come in as standard intent extras. "Open anyway" records the open flag, and the
 * hide-again choice if set, in RiskAppRepo; it then fires the IntentSender and finishes.
 * "Uninstall" runs MalwareUninstaller and finishes. While the activity is resumed the status bar
 * is disabled, and it is re-enabled on pause. Both button listeners are wrapped in
 * DetachSafeClickListener and bound to the dialog once it has been created.
 */
package com.samsung.android.sm.security.riskcontrol.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SemStatusBarManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ButtonBarLayout;

import app.util6.DeviceFeatures;

import app.util5.PkgUtils;

import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;

import riskcontrol.RiskAppRepo;

import security2.MalwareUninstaller;

public class RccStartAppDialog extends AppCompatActivity {
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private Context context;
    private IntentSender intentSender;
    private SemStatusBarManager statusBarManager;
    private String packageName;
    private CheckBox notShowAgainBox;
    private boolean notShowAgain;

    private DetachSafeClickListener openAnywayListener = new DetachSafeClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With no IntentSender the click does nothing and the dialog stays open.
            if (intentSender != null) {
                /* Set open flag */
                RiskAppRepo.getInstance(getApplicationContext())
                        .updateOpen(packageName, "1");
                // notShowAgain follows the checkbox container's toggle and starts false, matching
                // the unchecked box.
                if (notShowAgain) {
                    RiskAppRepo.getInstance(getApplicationContext())
                            .updateShow(packageName, "0");
                }
                // The send runs on a new thread after a 10 ms sleep. If the sleep is interrupted,
                // the send is skipped. In every case the dialog is dismissed and the activity
                // finished afterwards.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10);
                            startIntentSender(intentSender, null, 0, 0, 0);
                            Log.i("RccStartAppDialogActivity",
                                    "start IntentSender = " + intentSender);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("RccStartAppDialogActivity",
                                    "start IntentSender failed " + intentSender, e);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                        finish();
                    }
                }).start();
            }
        }
    });

    private DetachSafeClickListener uninstallListener = new DetachSafeClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            MalwareUninstaller uninstaller = new MalwareUninstaller(getApplicationContext());
            // A failed uninstall only shows a toast; the dialog closes either way.
            if (!uninstaller.uninstall(new PkgUid(packageName))) {
                Toast.makeText(context.getApplicationContext(), R.string.uninstalled_failed_title,
                        Toast.LENGTH_SHORT).show();
            }
            dismissDialog();
            finish();
        }
    });

    @SuppressLint({"WrongConstant", "PrivateResource"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            Log.i("RccStartAppDialogActivity", "onCreate: intent null finish");
            finish();
            return;
        }
        statusBarManager = (SemStatusBarManager) getSystemService("sem_statusbar");
        // Both values come from standard Intent extras. The IntentSender is what "open anyway"
        // later starts.
        packageName = getIntent().getStringExtra(Intent.EXTRA_PACKAGE_NAME);
        intentSender = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        context = this;
        builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rcc_start_app, null, false);
        TextView mTextView = (TextView) view.findViewById(R.id.dialog_body_text);

        // The label fills both placeholders in the body string.
        String appName = new PkgUtils(this).getLabel(new PkgUid(packageName));
        mTextView.setText(
                DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? getString(R.string.rcc_start_dialog_body_tablet, appName, appName)
                        : getString(R.string.rcc_start_dialog_body_phone, appName, appName));

        notShowAgainBox = view.findViewById(R.id.cb_not_show_again);
        notShowAgainBox.setChecked(false);
        // A tap anywhere in the container flips the flag and keeps the checkbox in step with it.
        view.findViewById(R.id.not_show_again_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notShowAgain = !notShowAgainBox.isChecked();
                notShowAgainBox.setChecked(notShowAgain);
            }
        });

        builder.setView(view);
        // Back presses and outside touches do not close the dialog. The cancel listener cleans up
        // if it is cancelled some other way.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                finish();
            }
        });
        builder.setNegativeButton(R.string.rcc_start_dialog_open_app_anyway, openAnywayListener);
        builder.setPositiveButton(R.string.uninstall_text, uninstallListener);

        dialog = builder.create();
        // Binding needs the dialog's window, so it must follow create and come before show
        // attaches that window.
        openAnywayListener.bindToDialog(dialog);
        uninstallListener.bindToDialog(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown.
        Button openAnywayButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button uninstallButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        LinearLayout.LayoutParams openLp = (LinearLayout.LayoutParams) openAnywayButton.getLayoutParams();
        LinearLayout.LayoutParams uninstallLp = (LinearLayout.LayoutParams) uninstallButton.getLayoutParams();

        // -1 is MATCH_PARENT; with weight 1 each, the two buttons share the row equally.
        openLp.width = -1;
        uninstallLp.width = -1;
        openLp.weight = 1;
        uninstallLp.weight = 1;

        openAnywayButton.setLayoutParams(openLp);
        uninstallButton.setLayoutParams(uninstallLp);
        // Posted so the button has been measured; before layout, getMeasuredWidth is 0.
        openAnywayButton.post(() -> adjustButtonLayout(openAnywayButton));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        dismissDialog();
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        enableStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        disableStatusBar();
    }

    private void disableStatusBar() {
        if (statusBarManager != null) {
            // Passes a fixed flag mask as given; enableStatusBar clears it by passing 0.
            statusBarManager.disable(23068672);
        }
    }

    // Stacks the dialog buttons vertically when the "open anyway" label does not fit in one row
    private void adjustButtonLayout(Button button) {
        // For example, a 300 px label in a button measured at 280 px with 20 px padding on each
        // side leaves 240 px, so the bar is stacked and its divider hidden.
        int textWidth = (int) button.getPaint().measureText(
                context.getString(R.string.rcc_start_dialog_open_app_anyway));
        int buttonWidth = button.getMeasuredWidth() - button.getPaddingStart() - button.getPaddingEnd();

        Log.i("RccStartAppDialogActivity", " measureTextWidth " + textWidth + " currentWidth " + buttonWidth);

        if (textWidth > buttonWidth) {
            View parent = (View) button.getParent();
            if (parent instanceof ButtonBarLayout) {
                ((ButtonBarLayout) parent).setOrientation(LinearLayout.VERTICAL);
                View divider = parent.findViewById(R.id.sem_divider1);
                if (divider != null) {
                    divider.setAlpha(0.0f);
                }
            }
        }
    }

    private void enableStatusBar() {
        if (statusBarManager != null) {
            statusBarManager.disable(0);
        }
    }

    /**
     * The dialog is nulled only when it was showing; the builder is always dropped.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (builder != null) {
            builder = null;
        }
    }

    // Drops the wrapped listener once the dialog window is detached, so it cannot leak the activity
    public static final class DetachSafeClickListener implements DialogInterface.OnClickListener {
        /**
         * Becomes null once the window detaches; after that, clicks are ignored.
         */
        private DialogInterface.OnClickListener delegate;

        public void bindToDialog(Dialog dialog) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    delegate = null;
                }
            });
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (delegate != null) {
                delegate.onClick(dialog, which);
            }
        }

        private DetachSafeClickListener(DialogInterface.OnClickListener delegate) {
            this.delegate = delegate;
        }
    }
}
