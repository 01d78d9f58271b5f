/*
 * Shows a dialog for a pending app verification about an app flagged as harmful, built from intent
 * extras, and reports the user's choice back through a content provider URI. onCreate finishes at
 * once if the expiration deadline on the elapsedRealtime clock has already passed. Otherwise it
 * builds the dialog view, posts an expiration runnable for the remaining time, and wires positive,
 * negative and cancel listeners. sendResponse puts the verification id and response into the URI
 * path and finishes. onUserLeaveHint rejects through sendResponse, and onDestroy dismisses the
 * dialog and removes the pending runnable.
 */
package com.samsung.android.sm.security;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.common.theme.ThemedActivity;
import com.samsung.android.sm.common.time.TimeFormatter;
import com.samsung.android.sm.common.util.TextViewHelper;
import com.samsung.android.sm.core.data.LogHelper;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class AppVerificationDialog extends ThemedActivity {

    private static final String TAG = "AppVerificationDialog";
    String screenId;
    /**
     * Base URI of the provider; sendResponse appends "<verificationId>/<response>" to it, so the
     * update carries its whole payload in the path.
     */
    public static final Uri verificationUri = Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/app_verification");
    /**
     * Read from the intent in onCreate; it is 0 when the extra is missing.
     */
    private int verificationId;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private ImageView iconView;
    private Handler handler;
    /**
     * Posted on handler for the time left before expiration; onDestroy removes it so it cannot run
     * after the activity is gone.
     */
    private Runnable expirationRunnable;

    /**
     * The update has empty ContentValues and no selection because the id and response travel in
     * the URI; for example, id 7 with VERIFICATION_REJECT targets
     * .../app_verification/7/VERIFICATION_REJECT. The activity then finishes.
     */
    final void sendResponse(String response) {
        getContentResolver().update(Uri.withAppendedPath(verificationUri, verificationId + "/" + response),
                new ContentValues(), null, null);
        finish();
    }

    /**
     * Opens the URL in any activity that handles ACTION_VIEW and logs the learn-more event only if
     * the start succeeded; if no activity can handle it, the exception is logged and nothing else
     * happens.
     */
    private void openLearnMore(String URL, View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(URL));
            startActivity(intent);
            SaLogger.insertEventLog(
                screenId,
                getString(R.string.eventID_ThreatsAppInstallPopup_LearnMore));
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "start learn more ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras fall back to id 0, a detection time of now, and an expiration one hour
        // after the current elapsedRealtime, so a bare intent still shows the dialog for an hour.
        verificationId = intent.getIntExtra("android.content.pm.extra.VERIFICATION_ID", 0);
        String packageName = intent.getStringExtra(
                "com.samsung.android.sm.security.appverification.EXTRA_THREAT_PACKAGE_NAME");
        String version = intent.getStringExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_PACKAGE_VERSION");
        String learnMoreUrl =
                intent.getStringExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_URL");
        long detectionTime = intent.getLongExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_DETECTED_TIME",
                System.currentTimeMillis());
        long expiration = intent.getLongExtra(
              "com.samsung.android.sm.security.appverification.EXTRA_VERIFICATION_PENDING_EXPIRATION_TIME",
              SystemClock.elapsedRealtime() + DateUtils.HOUR_IN_MILLIS);

        // The deadline is compared on the elapsedRealtime clock, not wall time; when it has
        // passed, no dialog is shown and no response is sent from here.
        if (SystemClock.elapsedRealtime() >= expiration) {
            SemLog.w(TAG,
                    "AppVerificationDialog.onCreate(): User did not decide an action until timeout");
            finish();
            return;
        }

        screenId = getString(R.string.screenID_ThreatsAppInstallPopup);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(R.string.title_security);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View verificationDialogView = inflater.inflate(
                R.layout.security_verification_dialog, null);

        // The icon arrives as a Bitmap extra and is wrapped in a drawable; onDestroy clears it
        // from iconView.
        Bitmap appIconBitmap = intent.getParcelableExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_PACKAGE_ICON");
        BitmapDrawable appIconDrawable = new BitmapDrawable(appIconBitmap);
        iconView = verificationDialogView.findViewById(R.id.iv_app_icon);
        iconView.setImageDrawable(appIconDrawable);

        LogHelper.insertLog(this,
                "MWAP",
                packageName);

        TextView appName = verificationDialogView.findViewById(R.id.tv_app_name);
        appName.setText(packageName);
        TextView appVersion = verificationDialogView.findViewById(R.id.tv_app_version);
        appVersion.setText(getString(R.string.version, version));
        TextView detectedTxt = verificationDialogView.findViewById(R.id.tv_app_detected);
        detectedTxt.setText(
                getString(R.string.detected_on, TimeFormatter.formatDate(this, detectionTime)));
        TextView descriptionTxt = verificationDialogView.findViewById(R.id.tv_description);
        // Chooses the phone or tablet wording depending on whether the "screen.res.tablet"
        // property is set.
        descriptionTxt.setText(
                getString(
                        !DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                                ? R.string.security_verification_app_harmful_phone
                                : R.string.security_verification_app_harmful_tablet));
        TextView learnMoreTxt = verificationDialogView.findViewById(R.id.tv_learn_more);

        // The click listener is attached in every case, but the view is hidden below when the URL
        // is null or empty, so a click can only reach openLearnMore with a non-empty URL.
        TextViewHelper.applyLinkStyle(learnMoreTxt);
        learnMoreTxt.setOnClickListener(view -> openLearnMore(learnMoreUrl, view));
        learnMoreTxt.setMovementMethod(LinkMovementMethod.getInstance());
        if (learnMoreUrl == null || learnMoreUrl.isEmpty()) {
            learnMoreTxt.setVisibility(View.GONE);
        } else {
            learnMoreTxt.setVisibility(View.VISIBLE);
        }
        dialogBuilder.setView(verificationDialogView);

        handler = new Handler();
        expirationRunnable = new ExpirationRunnable(this);
        SemLog.d(TAG,
                "AppVerificationDialog.onCreate() - expiration = " + expiration + ". current = "
                        + SystemClock.elapsedRealtime());
        // The delay is recomputed from the current clock, so time spent building the view is taken
        // off; with the default deadline the delay is just under 3,600,000 ms.
        handler.postDelayed(expirationRunnable,
                expiration - SystemClock.elapsedRealtime());

        dialogBuilder.setPositiveButton(R.string.security_dialog_positive_btn,
                new PositiveClickListener(this));
        dialogBuilder.setNegativeButton(R.string.security_dialog_negative_btn,
                new NegativeClickListener(this));
        // A back press or an outside touch cancels the dialog and reaches CancelListener;
        // setCanceledOnTouchOutside below enables the outside-touch case.
        dialogBuilder.setOnCancelListener(new CancelListener(this));
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity, whether the
        // activity ended through sendResponse or through the system.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (iconView != null) {
            iconView.setImageDrawable(null);
            iconView = null;
        }
        dialogBuilder = null;
        // handler and expirationRunnable are still null when onCreate returned early on expiry,
        // hence the check.
        if (handler != null && expirationRunnable != null) {
            handler.removeCallbacks(expirationRunnable);
        }

        handler = null;
        expirationRunnable = null;
        super.onDestroy();
    }

    /**
     * Leaving the screen through a user action such as Home counts as a rejection, so the pending
     * verification gets an answer instead of waiting for expiry.
     */
    @Override
    public void onUserLeaveHint() {
        SemLog.d(TAG, "AppVerificationDialog.onUserLeaveHint");
        sendResponse("VERIFICATION_REJECT");
    }
}
