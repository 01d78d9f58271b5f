/*
 * Shows a dialog asking the user whether to continue installing an app flagged as a threat, filled
 * from the launching intent's package name, version, icon, detection time and optional link. Every
 * decision path ends in updateVerification, which writes ALLOW or REJECT for the intent's
 * verification ID to the app_verification content provider path and then finishes the activity.
 * The buttons, cancelling the dialog and leaving the activity all report a decision. The
 * expiration timer and an already expired request finish without writing one. onDestroy dismisses
 * the dialog and removes the pending timeout so it cannot fire after the activity is gone.
 */
package com.samsung.android.sm.security.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.DialogAppCompatActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.TextSpanUtils;
import app.util5.TimeUtils;
import app.util6.DeviceFeatures;
import util.request.SurveyLogger;

public class AppVerificationDialog extends DialogAppCompatActivity {
    private static final String TAG = "AppVerificationDialog";
    /**
     * Base provider URI; updateVerification appends the verification ID and the result to it as
     * two path segments.
     */
    public static final Uri verificationUri =
            Uri.parse("content://com.samsung.android.sm.security.devicesecurityprovider/app_verification");

    /**
     * Read from the intent with 0 as the default, and embedded into the URI that
     * updateVerification updates.
     */
    public int verificationId;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public String screenId;
    public ImageView iconView;
    /**
     * handler and timeoutRunnable are kept as fields so onDestroy can remove the pending timeout.
     */
    public Handler handler;
    public Runnable timeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        verificationId = intent.getIntExtra("android.content.pm.extra.VERIFICATION_ID", 0);
        String pkgName = intent.getStringExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_PACKAGE_NAME");

        String version = intent.getStringExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_PACKAGE_VERSION");
        String url = intent.getStringExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_URL");
        long detectedTime = intent.getLongExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_DETECTED_TIME",
                System.currentTimeMillis());
        // Falls back to one hour (3600 * 1000 ms) after now on the elapsedRealtime clock, so a
        // supplied expiration must use that same boot-relative clock, not wall-clock time.
        long pendingExpirationTime = intent.getLongExtra(
                "com.samsung.android.sm.security.appverification.EXTRA_VERIFICATION_PENDING_EXPIRATION_TIME",
                SystemClock.elapsedRealtime() + 3600 * 1000);

        // A request that has already expired closes the activity before any view is built, and no
        // result is written.
        if (SystemClock.elapsedRealtime() >= pendingExpirationTime) {
            SemLog.w(TAG, "AppVerificationDialog.onCreate(): User did not decide an action until timeout");
            finish();
            return;
        }

        screenId = getString(R.string.screenID_ThreatsAppInstallPopup);

        builder = new AlertDialog.Builder(AppVerificationDialog.this);
        builder.setCancelable(true);
        builder.setTitle(R.string.title_security);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.security_verification_dialog, null);

        // Set Icon
        Bitmap icon = intent.getParcelableExtra("com.samsung.android.sm.security.appverification.EXTRA_THREAT_PACKAGE_ICON");
        Drawable appIcon = new BitmapDrawable(icon);
        iconView = (ImageView) v.findViewById(R.id.iv_app_icon);
        iconView.setImageDrawable(appIcon);
        SurveyLogger.logExtra(this, "MWAP", pkgName);

        // Set Labels
        TextView tvAppName = (TextView) v.findViewById(R.id.tv_app_name);
        tvAppName.setText(pkgName);

        TextView tvVersion = (TextView) v.findViewById(R.id.tv_app_version);
        tvVersion.setText(getString(R.string.version, version));

        TextView tvDetected = (TextView)v.findViewById(R.id.tv_app_detected);
        tvDetected.setText(getString(R.string.detected_on, TimeUtils.formatDate(this, detectedTime)));
        TextView tvDesc = (TextView) v.findViewById(R.id.tv_description);
        // The description text depends on whether the tablet system property is set.
        tvDesc.setText(getString(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.security_verification_app_harmful_tablet : R.string.security_verification_app_harmful_phone));
        TextView tvLearnMore = (TextView) v.findViewById(R.id.tv_learn_more);
        TextSpanUtils.setStrikeThrough(tvLearnMore);
        // The lambda captures the URL; the link is visible, and so clickable, only when the URL is
        // non-null and non-empty.
        tvLearnMore.setOnClickListener((tv) -> openLearnMore(url, tv));
        tvLearnMore.setMovementMethod(LinkMovementMethod.getInstance());
        if (url == null || url.isEmpty()) {
            tvLearnMore.setVisibility(View.GONE);
        } else {
            tvLearnMore.setVisibility(View.VISIBLE);
        }
        builder.setView(v);

        // To close dialog automatically when timeout is expired
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                SemLog.w(TAG, "AppVerificationDialog.Runnable.run(): Closed automatically because user did not decide an action");
                finish();
            }
        };
        SemLog.d(TAG, "AppVerificationDialog.onCreate() - expiration = "
                + pendingExpirationTime + ". current = " + SystemClock.elapsedRealtime());
        // The delay is the time left until expiration: an expiration of 10,000 ms with now at
        // 4,000 ms gives 6,000 ms. The runnable only finishes, so a timeout records no decision.
        handler.postDelayed(timeoutRunnable, pendingExpirationTime - SystemClock.elapsedRealtime());

        builder.setPositiveButton(R.string.security_dialog_positive_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(screenId, AppVerificationDialog.this.getString(R.string.eventID_ThreatsAppInstallPopup_InstallAnyway));
                SemLog.d(TAG, "AppVerificationDialog.onClick - select positive by button");
                updateVerification("VERIFICATION_ALLOW");
            }
        });
        builder.setNegativeButton(R.string.security_dialog_negative_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(screenId, AppVerificationDialog.this.getString(R.string.eventID_ThreatsAppInstallPopup_DoNotInstall));
                SemLog.d(TAG, "AppVerificationDialog.onClick - select Negative by button");
                updateVerification("VERIFICATION_REJECT");
            }
        });
        // Cancelling counts as a rejection, whether by the back key or, through
        // setCanceledOnTouchOutside(true) below, by touching outside the dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SemLog.d(TAG, "AppVerificationDialog.onCancel - select Negative other than negative button");
                updateVerification("VERIFICATION_REJECT");
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (iconView != null) {
            iconView.setImageDrawable(null);
            iconView = null;
        }

        builder = null;

        // Removing the callback stops the timeout runnable from calling finish after the activity
        // is destroyed.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
        timeoutRunnable = null;

        super.onDestroy();
    }

    /**
     * Leaving the activity, for example by pressing Home, is reported as a rejection rather than
     * leaving the request open.
     */
    @Override
    public void onUserLeaveHint() {
        SemLog.d(TAG, "AppVerificationDialog.onUserLeaveHint");
        updateVerification("VERIFICATION_REJECT");
    }

    private void openLearnMore(String url, View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The event is logged only if startActivity did not throw. When no activity handles
            // the link, the failure is only logged and the dialog stays open.
            startActivity(intent);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_ThreatsAppInstallPopup_LearnMore));
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "start learn more ", e);
        }
    }

    public final void updateVerification(String result) {
        // With verificationId 42 and VERIFICATION_ALLOW, the update targets
        // .../app_verification/42/VERIFICATION_ALLOW. The values are empty because the path
        // carries the whole result.
        Uri appVerificationUri = Uri.withAppendedPath(verificationUri, verificationId + "/" + result);
        ContentValues values = new ContentValues();
        getContentResolver().update(appVerificationUri, values, null, null);
        // Each decision closes the activity right after the provider update.
        finish();
    }
}
