/*
 * Shows one risky app, passed as the "risk_app" parcelable extra, and lets the user restrict,
 * unrestrict or uninstall it. The restriction state is kept in the RccApp name field as "0" or
 * "1", and is mirrored into RiskAppRepo. Restricting also queues AutoRevokeService for the current
 * user. Threat details are read from the threat content provider; the stored path is then passed
 * to RiskAppRepo.checkRiskAsync, whose callback fills in the virus name and risk level.
 * Uninstalling goes through AppManagerUtils.deletePackage, which reports back through
 * DeleteResultHandler. That handler shows a summary toast and then either the admin dialog or a
 * back navigation.
 */
package com.samsung.android.sm.security.riskcontrol.ui;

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

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;
import app.threat.AppInfo;
import app.security.ProviderUris;
import app.context.AppContextHolder;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;

import com.samsung.android.sm.common.dialog.UninstallFailAdminDialog;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.security.riskcontrol.model.RccApp;
import com.samsung.android.sm.security.riskcontrol.service.AutoRevokeService;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import riskcontrol.RiskAppRepo;
import riskcontrol.RiskResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RccAppDetailActivity extends AppBarActivity implements View.OnClickListener {
    /**
     * These are static so the static DeleteResultHandler can update them. uninstallDetectedApps
     * resets them before each run.
     */
    private static int deletedCount, pendingCount;
    private static boolean adminRequired;

    public final String keyRiskApp = "risk_app";
    /**
     * Column names in the threat provider cursor, read by queryRiskInfo.
     */
    private final String keyThreatName = "threat_name";
    private final String keyCategory = "category";
    private final String keyRisk = "risk";
    private final String keyUrl = "url";
    private final String keyTime = "time";

    private RccApp riskApp;
    private PkgUtils appLabelHelper;
    private SeslProgressBar nameProgressBar;
    private SeslProgressBar riskLevelProgressBar;
    private TextView virusNameView;
    private TextView riskLevelView;
    private TextView descriptionView;
    private TextView suggestView;
    private Button restrictButton;
    private Button uninstallButton;
    private Context context;
    private String appLabel;
    private DeleteResultHandler deleteHandler;

    /**
     * Results may arrive off the main thread, so each callback posts its view update through
     * runOnUiThread. Until one arrives, both progress bars stay visible.
     */
    RiskResultListener riskCallback = new RiskResultListener() {
        @Override
        public void onRiskFound(String appName, String riskLevel) {
            runOnUiThread(() -> showRiskInfo(appName, riskLevel));
        }

        @Override
        public void onRiskError() {
            runOnUiThread(() -> showUnknownRisk());
        }

        private void showUnknownRisk() {
            if (virusNameView != null && riskLevelView != null) {
                virusNameView.setText(R.string.unknow_damaged_apk);
                riskLevelView.setText(R.string.unknow_damaged_apk);
                nameProgressBar.setVisibility(View.GONE);
                riskLevelProgressBar.setVisibility(View.GONE);
            }
        }

        private void showRiskInfo(String appName, String riskLevel) {
            if (virusNameView != null && riskLevelView != null) {
                virusNameView.setText(appName);
                riskLevelView.setText(riskLevel);
                nameProgressBar.setVisibility(View.GONE);
                riskLevelProgressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * OK clears the restriction through onUnrestrictConfirmed. Cancel only closes the dialog.
     */
    private void showUnrestrictDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.rcc_unrestrict_dialog_title);
        alertDialog.setMessage(R.string.rcc_unrestrict_dialog_msg);
        alertDialog.setPositiveButton(R.string.ok,
                (dialog, which) -> onUnrestrictConfirmed(dialog, which));
        alertDialog.setNegativeButton(R.string.cancel,
                RccAppDetailActivity::dismissDialog);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Appends the package name to URI_THREAT and reads only the first row. The result is null when
     * there is no row or when any exception occurs while querying or reading.
     */
    private AppInfo queryRiskInfo(String pkgName) {
        Uri uri = Uri.withAppendedPath(ProviderUris.URI_THREAT, pkgName);
        AppInfo result = null;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                result = new AppInfo(cursor.getString(cursor.getColumnIndex("package_name")));
                // Arguments go to AppInfo.update in this order: threat name, category, risk, url,
                // time. The url value is what getPath later returns.
                result.update(cursor.getString(cursor.getColumnIndex(keyThreatName)),
                        cursor.getInt(cursor.getColumnIndex(keyCategory)),
                        cursor.getInt(cursor.getColumnIndex(keyRisk)),
                        cursor.getString(cursor.getColumnIndex(keyUrl)),
                        cursor.getLong(cursor.getColumnIndex(keyTime)));
            }
        } catch (Exception e1) {
            Log.d("RisKAppDetailActivity", "getMalwareInfo: error " + e1);
        }
        return result;
    }

    private void initView() {
        ((RoundedCornerLinearLayout) findViewById(R.id.ll_risk_app_info)).setRoundedCorners(15);
        ((RoundedCornerLinearLayout) findViewById(R.id.ll_risk_app_info_detail)).setRoundedCorners(15);

        // Needs riskApp and appLabelHelper, which onCreate sets before calling initView.
        Drawable icon = appLabelHelper.getDrawable(riskApp);
        appLabel = appLabelHelper.getLabel(riskApp);
        ImageView appIcon = findViewById(R.id.app_icon);
        TextView appName = findViewById(R.id.app_name);
        suggestView = findViewById(R.id.suggest_textview);
        virusNameView = findViewById(R.id.virus_name);
        TextView riskType = findViewById(R.id.risk_type);
        riskLevelView = findViewById(R.id.risk_level);
        descriptionView = findViewById(R.id.description);
        TextView risk_detail = findViewById(R.id.detail);

        restrictButton = findViewById(R.id.restrict_btn);
        nameProgressBar = findViewById(R.id.name_progressbar);
        riskLevelProgressBar = findViewById(R.id.risk_level_progressbar);

        // Must come after appLabel, suggestView, descriptionView and restrictButton are assigned,
        // because updateButtons uses all four.
        updateButtons(riskApp.getName());

        restrictButton.setOnClickListener(this);

        uninstallButton = findViewById(R.id.uninstall_btn);
        uninstallButton.setOnClickListener(this);

        appIcon.setImageDrawable(icon);
        appName.setText(appLabel);
        // A summary of "2" selects the aasa label; any other value, including null, selects the
        // malware label.
        riskType.setText("2".equals(riskApp.getSummary())
                ? R.string.security_threat_attribute_aasa : R.string.security_threat_attribute_malware);

        AppInfo appInfo = queryRiskInfo(riskApp.getPackageName());
        if (appInfo != null) {
            // The detail link is shown, underlined and made clickable only when a path exists.
            if (!TextUtils.isEmpty(appInfo.getPath())) {
                risk_detail.setText(appInfo.getPath());
                risk_detail.setPaintFlags(risk_detail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                risk_detail.setOnClickListener(view -> openUrl(appInfo, view));
            }
            // Runs even when the path is empty. If appInfo is null there is no check, and the
            // progress bars are never hidden.
            RiskAppRepo.getInstance(AppContextHolder.getAppContext())
                    .checkRiskAsync(appInfo.getPath(), riskCallback);
        }
        Log.d("RisKAppDetailActivity", "initView: " + queryRiskInfo(riskApp.getPackageName()));
    }

    /**
     * Only the stored flag and the buttons change here; no permissions are granted back.
     */
    private void onUnrestrictConfirmed(DialogInterface dialog, int which) {
        riskApp.setName("0");
        RiskAppRepo.getInstance(AppContextHolder.getAppContext()).updateRestrict(riskApp.getPackageName(), "0");
        dialog.dismiss();
        updateButtons(riskApp.getName());
    }

    /**
     * A URL with no matching handler is logged and otherwise ignored.
     */
    private void openUrl(AppInfo appInfo, View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appInfo.getPath()));
            startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            SemLog.e("RisKAppDetailActivity", "ActivityNotFoundException ", e1);
        }
    }

    private void startAutoRevokeService(ArrayList<PkgUid> detectedApps) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_REVOKE_SERVICE");
        // This key must match the one AutoRevokeService reads, or the job returns without work.
        intent.putParcelableArrayListExtra("ley_detected_app_list", detectedApps);
        AutoRevokeService.enqueueRevoke(context, intent);
    }

    /**
     * "0" draws the unrestricted state, which offers the restrict action. Any other value,
     * including null, draws the restricted state. The two description strings take the font tags
     * in different argument orders: (open, close, label) versus (open, label, close). The tablet
     * or phone wording is chosen by the "screen.res.tablet" property.
     */
    private void updateButtons(String restrict) {
        String textMessage;
        if ("0".equals(restrict)) {
            restrictButton.setBackground(context.getDrawable(R.drawable.fix_now_button_bg));
            restrictButton.setTextColor(context.getColor(R.color.rcc_button_text_color));
            restrictButton.setText(R.string.rcc_restrict_this_app);
            suggestView.setText(R.string.rcc_app_unrestrict_type);
            textMessage = !DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                    getResources().getString(R.string.rcc_restrict_description_phone_new,
                            "<font color=#B00020>", "</font>", appLabel) :
                    getResources().getString(R.string.rcc_restrict_description_tablet_new,
                            "<font color=#B00020>", "</font>", appLabel);
        } else {
            restrictButton.setBackground(context.getDrawable(R.drawable.rcc_unselect_btn_bg));
            restrictButton.setTextColor(context.getColor(R.color.power_share_sub_display_background_color));
            restrictButton.setText(R.string.rcc_unrestrict_this_app);
            suggestView.setText(R.string.rcc_app_under_control);
            textMessage = !DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                    getResources().getString(R.string.rcc_unrestrict_description_phone_new,
                            "<font color=#B00020>", appLabel, "</font>") :
                    getResources().getString(R.string.rcc_unrestrict_description_tablet_new,
                            "<font color=#B00020>", appLabel, "</font>");
        }
        // Html.fromHtml turns the font tags inside the formatted string into colored text.
        descriptionView.setText(Html.fromHtml(textMessage));
    }

    /**
     * pendingCount starts at 1 because exactly one package is deleted. Each handler message lowers
     * it, and the summary is shown at zero.
     */
    private void uninstallDetectedApps() {
        deletedCount = 0;
        pendingCount = 1;
        adminRequired = false;
        // With no package name, the counters are reset but no message ever reaches the handler, so
        // no toast appears.
        if (riskApp.getPackageName() != null) {
            AppManagerUtils.deletePackage(AppContextHolder.getAppContext(),
                    deleteHandler, riskApp.getPackageName(), riskApp.getPackageName());
        } else {
            SemLog.e("RisKAppDetailActivity", "the pkgName is null");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.restrict_btn) {
            // "1" means the app is restricted now, so the user must confirm before unrestricting.
            // Otherwise the app is restricted at once: flag set, revoke queued, repo updated,
            // buttons redrawn.
            if ("1".equals(riskApp.getName())) {
                showUnrestrictDialog();
            } else {
                riskApp.setName("1");
                // A one-entry list, paired with the current user's id.
                startAutoRevokeService(new ArrayList<PkgUid>() {{
                    add(new PkgUid(riskApp.getPackageName(), SepGlobalCompat.getMyUserId()));
                }});
                RiskAppRepo.getInstance(context.getApplicationContext())
                        .updateRestrict(riskApp.getPackageName(), "1");
                updateButtons(riskApp.getName());
            }
        } else if (id == R.id.uninstall_btn) {
            uninstallDetectedApps();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcc_app_detail_activity);
        setTitle(R.string.rcc_unrestrict_malware_detail);
        // updateButtons and startAutoRevokeService use this field, so it must be set before
        // initView runs.
        context = this;
        riskApp = getIntent().getParcelableExtra(keyRiskApp);
        // Without the extra the activity closes before any view is set up.
        if (riskApp == null) {
            SemLog.d("RisKAppDetailActivity", "mRiskApp null onCreate finish");
            finish();
            return;
        }
        appLabelHelper = new PkgUtils(getApplicationContext());
        initView();
        deleteHandler = new DeleteResultHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued delete results so none is handled after the activity is gone.
        if (deleteHandler != null) {
            deleteHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static void dismissDialog(DialogInterface i, int w) {
        i.dismiss();
    }

    /**
     * Holds the activity weakly so pending delete results do not keep it alive.
     */
    private static class DeleteResultHandler extends Handler {

        private WeakReference<RccAppDetailActivity> activityRef;

        public DeleteResultHandler(RccAppDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakReference<String> weakRef = new WeakReference<>((String)msg.obj);
            // Each result lowers pendingCount. For example, with one package, what=1 gives
            // deletedCount 1, pending 0, the single-app toast and then back. With what=-2 the
            // count stays 0, so the no-app toast is shown, followed by the admin dialog.
            pendingCount--;
            switch (msg.what) {
                case 1:
                    deletedCount = deletedCount + 1;
                    break;
                case -2:
                    adminRequired = true;
                    break;
                default:
                    SemLog.d("RisKAppDetailActivity",
                            "pkg deletion failed for " + weakRef + ". Error code = " + msg.what);
                    break;
            }
            if (pendingCount <= 0) {
                String toastMsg;
                // Counts above one use the plural string, formatted with the count.
                if (deletedCount > 1) {
                    toastMsg = String.format(AppContextHolder.getAppContext()
                                    .getString(R.string.uninstall_apps_message),
                            deletedCount);
                } else if (deletedCount == 1) {
                    toastMsg = AppContextHolder.getAppContext().getString(R.string.uninstall_app_message);
                } else {
                    toastMsg = AppContextHolder.getAppContext().getString(R.string.uninstall_no_app_message);
                }
                Toast.makeText(AppContextHolder.getAppContext(), toastMsg, Toast.LENGTH_SHORT).show();
                if (adminRequired) {
                    new UninstallFailAdminDialog()
                            .show(activityRef.get().getSupportFragmentManager(), null);
                } else {
                    activityRef.get().onBackPressed();
                }
            }
        }
    }
}
