/*
 * Shows the detail screen for one flagged app passed in as a parcelable extra. It reads the app's
 * threat record from a content provider by package name, fills the views, and asks the risk
 * repository for a risk level, whose callback fills the name and level fields on the UI thread.
 * The restrict button flips the app's label between "0" and "1", stores it through the repository,
 * and when restricting also starts the auto-revoke service. The uninstall button resets static
 * counters and deletes the package; UninstallResultHandler receives the result, counts it, and
 * once nothing is pending shows a summary toast and then either the admin dialog or a back press.
 */
package com.samsung.android.sm.security.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslProgressBar;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.UninstallFailAdminDialog;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.security.model.riskcontrolcenter.RccApp;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.context.AppContextHolder;
import app.base.DcAppCompatActivity;
import app.highcpu.contract.SecurityProvider;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;
import app.riskcontrol.RiskAppRepo;
import app.riskcontrol.RiskCallback;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;
import app.threat.ThreatInfo;

public class RccAppDetailActivity extends DcAppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RisKAppDetailActivity";

    /**
     * Intent extra key for the RccApp parcelable; the five keys below are column names read from
     * the threat cursor.
     */
    private static final String RCC_APP = "risk_app";
    private static final String THREAT_NAME = "threat_name";
    private static final String CATEGORY = "category";
    private static final String RISK = "risk";
    private static final String URL = "url";
    private static final String TIME = "time";

    /**
     * These three counters are static, so every instance of the activity and the handler share one
     * set; uninstallApp resets them before each deletion.
     */
    private static int pendingCount = 0;
    private static boolean isNeedAdminDialog = false;
    private static int uninstalledCount = 0;
    private Button restrictButton;
    private Button uninstallButton;
    private PkgUtils appInfoHelper;
    private String appName;
    private TextView suggestView;
    private TextView virusNameView;
    private TextView riskLevelView;
    private TextView descriptionView;
    private SeslProgressBar nameProgressBar;
    private SeslProgressBar riskLevelProgressBar;
    private UninstallResultHandler uiHandler;
    /**
     * The label on this object drives the UI: "1" is treated as restricted, and anything else goes
     * through the unrestricted branch in updateButtons.
     */
    public RccApp mRiskApp;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcc_app_detail_activity);
        setTitle(R.string.malware_app);

        mContext = this;
        Intent data = getIntent();
        mRiskApp = data.getParcelableExtra(RCC_APP);
        // Without the extra there is nothing to show; the return is needed because initView and
        // PkgUtils calls would dereference the null app.
        if (mRiskApp == null) {
            SemLog.d(TAG, "mRiskApp null onCreate finish");
            finish();
            return;
        }
        appInfoHelper = new PkgUtils(getApplicationContext());
        initView();
        // Deletion only starts from a button click, which cannot happen before onCreate ends, so
        // the handler always exists by the time uninstallApp passes it on.
        uiHandler = new UninstallResultHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Dropping queued messages keeps a deletion result from being handled after the
            // activity is gone.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, and holding the activity only through a weak reference, so a queued message does not
     * keep the destroyed activity alive.
     */
    private static class UninstallResultHandler extends Handler {
        private WeakReference activityRef;

        public UninstallResultHandler(RccAppDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WeakReference<String> packageName = new WeakReference<>((String) msg.obj);
            // Each message is one finished deletion, so the pending count drops by one before the
            // outcome is sorted.
            setPendingCount(getPendingCount() - 1);
            switch (msg.what) {
                case 1:
                    // The package was removed
                    setUninstalledCount(getUninstalledCount() + 1);
                    break;
                case -2:
                    // This failure is reported to the user through the admin dialog
                    setNeedAdminDialog(true);
                    break;
                default:
                    SemLog.d(TAG, "pkg deletion failed for " + packageName +
                            ". Error code = " + msg.what);
                    break;
            }
            // The summary runs only after the last outstanding result; with uninstallApp setting
            // the count to 1, the first message takes it to 0 and triggers it.
            if (getPendingCount() <= 0) {
                String toastMessage;
                // Example: 3 removed gives the plural string formatted with 3, 1 gives the
                // singular message, and 0 gives the no-app message.
                if (getUninstalledCount() > 1) {
                    toastMessage = String.format(
                            AppContextHolder.getAppContext().getString(R.string.uninstall_apps_message), getUninstalledCount());
                } else if (getUninstalledCount() == 1) {
                    toastMessage = AppContextHolder.getAppContext().getString(R.string.uninstall_app_message);
                } else {
                    toastMessage = AppContextHolder.getAppContext().getString(R.string.uninstall_no_app_message);
                }
                Toast.makeText(AppContextHolder.getAppContext(), toastMessage, Toast.LENGTH_SHORT).show();
                // When an admin-related failure was seen, the screen stays open under the dialog;
                // otherwise the activity is closed through a back press.
                if (isNeedAdminDialog()) {
                    UninstallFailAdminDialog dialog = new UninstallFailAdminDialog();
                    dialog.show(((RccAppDetailActivity) activityRef.get()).getSupportFragmentManager(), null);
                } else {
                    ((RccAppDetailActivity) activityRef.get()).onBackPressed();
                }
            }
        }
    }

    /**
     * The repository may call back off the main thread, so both callbacks post their view updates
     * with runOnUiThread.
     */
    private RiskCallback malwareListener = new RiskCallback() {

        @Override
        public void onResult(String threatName, String riskLevel) {
            runOnUiThread(() -> showDamagedInfo(threatName, riskLevel));
        }

        @Override
        public void onNoResult() {
            runOnUiThread(() ->  showUnknownDamagedApk());
        }

        private void showDamagedInfo(String threatName, String riskLevel) {
            // Both progress bars are hidden once a result or a no-result arrives, replacing the
            // spinners with text.
            if (virusNameView != null && riskLevelView != null) {
                virusNameView.setText(threatName);
                riskLevelView.setText(riskLevel);
                nameProgressBar.setVisibility(View.GONE);
                riskLevelProgressBar.setVisibility(View.GONE);
            }
        }

        private void showUnknownDamagedApk() {
            if (virusNameView != null && riskLevelView != null) {
                virusNameView.setText(R.string.unknow_damaged_apk);
                riskLevelView.setText(R.string.unknow_damaged_apk);
                nameProgressBar.setVisibility(View.GONE);
                riskLevelProgressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Appends the package name to the threat URI and reads only the first row. Returns null when
     * the cursor is null or empty or when any exception is thrown; try-with-resources closes the
     * cursor either way.
     */
    private ThreatInfo queryMalwareInfo(String packageName) {
        Uri uri = Uri.withAppendedPath(SecurityProvider.threatUri, packageName);
        ThreatInfo info = null;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                info = new ThreatInfo(cursor.getString(cursor.getColumnIndex("package_name")));

                info.setDetails(
                        cursor.getString(cursor.getColumnIndex(THREAT_NAME)),
                        cursor.getInt(cursor.getColumnIndex(CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(RISK)),
                        cursor.getString(cursor.getColumnIndex(URL)),
                        cursor.getLong(cursor.getColumnIndex(TIME)));
            }
        } catch (Exception e) {
            Log.d(TAG, "getMalwareInfo: error " + e);
        }
        return info;
    }

    /**
     * Views are looked up before updateButtons runs because it writes to restrictButton,
     * suggestView and descriptionView, and appName must be set first because the description text
     * embeds it.
     */
    private void initView() {

        ((RoundedCornerLinearLayout) findViewById(R.id.ll_risk_app_info))
                .setRoundedCorners(15);
        ((RoundedCornerLinearLayout) findViewById(R.id.ll_risk_app_info_detail))
                .setRoundedCorners(15);

        Drawable appIcon = appInfoHelper.getDrawable(mRiskApp);
        appName = appInfoHelper.getLabel(mRiskApp);

        ImageView mAppIconImageView = findViewById(R.id.app_icon);
        TextView mAppTitleTextView = findViewById(R.id.app_name);
        suggestView = findViewById(R.id.suggest_textview);
        virusNameView = findViewById(R.id.virus_name);
        riskLevelView = findViewById(R.id.risk_level);
        descriptionView = findViewById(R.id.description);
        final TextView detailView = findViewById(R.id.detail);
        restrictButton = findViewById(R.id.restrict_btn);
        nameProgressBar = findViewById(R.id.name_progressbar);
        riskLevelProgressBar = findViewById(R.id.risk_level_progressbar);
        updateButtons(mRiskApp.getLabel());
        restrictButton.setOnClickListener(this);
        uninstallButton = findViewById(R.id.uninstall_btn);
        uninstallButton.setOnClickListener(this);

        mAppIconImageView.setImageDrawable(appIcon);
        mAppTitleTextView.setText(appName);
        // When no threat row exists, no risk-level query is made, so neither callback runs and the
        // progress bars keep their layout visibility.
        final ThreatInfo threatInfo = queryMalwareInfo(mRiskApp.getPackageName());
        if (threatInfo != null) {
            // The detail link is shown only for a non-empty URL; the underline flag is OR'd in so
            // existing paint flags are kept.
            if (!TextUtils.isEmpty(threatInfo.getUrl())) {
                detailView.setText(threatInfo.getUrl());
                detailView.setPaintFlags(detailView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                detailView.setOnClickListener(v -> {
                    openUrl(threatInfo, v);
                });
            }
            // The URL is passed to the risk query even when it is empty, since only the link above
            // depends on it being non-empty.
            RiskAppRepo.getInstance(AppContextHolder.getAppContext())
                    .queryRiskLevelAsync(threatInfo.getUrl(), malwareListener);
        }
        Log.d(TAG, "initView: " + queryMalwareInfo(mRiskApp.getPackageName()));
    }

    /**
     * Opens the threat URL in whatever app handles ACTION_VIEW; if none does, the
     * ActivityNotFoundException is logged and the screen stays as it is.
     */
    private void openUrl(ThreatInfo threatInfo, View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(threatInfo.getUrl()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e("RisKAppDetailActivity", "ActivityNotFoundException ",e);
        }
    }

    /**
     * Builds an explicit service intent limited to this app's own package and attaches the list of
     * restricted apps under the extra key.
     */
    private void startAutoRevokeService(ArrayList<PkgUid> restrictedLabelAppList) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_REVOKE_SERVICE");
        intent.setPackage(getPackageName());
        intent.putParcelableArrayListExtra("ley_detected_app_list", restrictedLabelAppList);
        startService(intent);
    }

    /**
     * A state of "0" styles the button to offer restricting; any other value, including null,
     * styles it to offer unrestricting. Phone or tablet strings are picked by the system property.
     */
    private void updateButtons(String currentState) {
        String description;
        if ("0".equals(currentState)) {
            restrictButton.setBackground(mContext.getDrawable(R.drawable.fix_now_button_bg));
            restrictButton.setTextColor(mContext.getColor(R.color.rcc_button_text_color));
            restrictButton.setText(R.string.rcc_restrict_this_app);
            suggestView.setText(R.string.rcc_app_unrestrict_type);

            if (!DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                // The restrict strings take the open font tag, close tag, then app name, while the
                // unrestrict strings below take open tag, app name, close tag, so the format
                // placeholders must follow these orders.
                description = getResources().getString(R.string.rcc_restrict_description_phone_new,
                        "<font color=#B00020>", "</font>",
                        appName);
            } else {
                description = getResources().getString(R.string.rcc_restrict_description_tablet_new,
                        "<font color=#B00020>", "</font>",
                        appName);
            }
        } else {
            restrictButton.setBackground(mContext.getDrawable(R.drawable.rcc_unselect_btn_bg));
            restrictButton.setTextColor(mContext.getColor(R.color.power_share_sub_display_background_color));
            restrictButton.setText(R.string.rcc_unrestrict_this_app);
            suggestView.setText(R.string.rcc_app_under_control);

            if (!DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                description = getResources().getString(R.string.rcc_unrestrict_description_phone_new,
                        "<font color=#B00020>", appName, "</font>");
            } else {
                description = getResources().getString(R.string.rcc_unrestrict_description_tablet_new,
                        "<font color=#B00020>", appName, "</font>");
            }
        }
        // fromHtml turns the font tags inserted above into styled text.
        descriptionView.setText(Html.fromHtml(description));
    }

    private static void setPendingCount(int value) {
        pendingCount = value;
    }

    private static int getPendingCount() {
        return pendingCount;
    }

    private static int getUninstalledCount() {
        return uninstalledCount;
    }

    private static void setUninstalledCount(int value) {
        uninstalledCount = value;
    }

    private static boolean isNeedAdminDialog() {
        return isNeedAdminDialog;
    }

    private static void setNeedAdminDialog(boolean value) {
        isNeedAdminDialog = value;
    }

    /**
     * Pending is set to 1 because one package is deleted, and the handler receives the result. If
     * the package name is null nothing is deleted and pending stays 1, so no summary toast
     * appears.
     */
    private void uninstallApp() {
        setUninstalledCount(0);
        setPendingCount(1);
        setNeedAdminDialog(false);
        if (mRiskApp.getPackageName() != null) {
            AppManagerUtils.deletePackage(AppContextHolder.getAppContext(), uiHandler, mRiskApp.getPackageName(), mRiskApp.getPackageName());
        } else {
            SemLog.e(TAG, "the pkgName is null");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.restrict_btn:
                // An app labelled "1" needs confirmation before unrestricting; otherwise it is
                // restricted at once: the label is set, the auto-revoke service gets a one-item
                // list for the current user, the repository stores "1", and the buttons are
                // redrawn.
                if ("1".equals(mRiskApp.getLabel())) {
                    showUnrestrictDialog();
                } else {
                    mRiskApp.setLabel("1");
                    // An anonymous ArrayList subclass with an initializer block builds the
                    // single-entry list in place.
                    startAutoRevokeService(new ArrayList<PkgUid>() {
                        {
                            add(new PkgUid(mRiskApp.getPackageName(), SepGlobalCompat.getMyUserId()));
                        }
                    });
                    RiskAppRepo.getInstance(mContext.getApplicationContext())
                            .updateRestrictState(mRiskApp.getPackageName(), "1");
                    updateButtons(mRiskApp.getLabel());
                }
                break;
            case R.id.uninstall_btn:
                uninstallApp();
                break;
            default:
                break;
        }
    }

    /**
     * OK runs unrestrictApp; Cancel only closes the dialog, leaving the label at "1".
     */
    private void showUnrestrictDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rcc_unrestrict_dialog_title);
        builder.setMessage(R.string.rcc_unrestrict_dialog_msg);
        builder.setPositiveButton(R.string.ok, (dialog, which) ->
                unrestrictApp(dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dismissDialog(dialog, which);
        });
        builder.create().show();
    }

    /**
     * Label, stored state and buttons are changed together so the screen and repository agree on
     * "0".
     */
    private void unrestrictApp(DialogInterface dialog, int which) {
        mRiskApp.setLabel("0");
        RiskAppRepo.getInstance(AppContextHolder.getAppContext())
                .updateRestrictState(mRiskApp.getPackageName(), "0");
        dialog.dismiss();
        updateButtons(mRiskApp.getLabel());
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes the screen directly.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
