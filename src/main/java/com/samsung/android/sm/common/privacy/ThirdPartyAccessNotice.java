/*
 * Shows a notice screen with two sections, each with a title, a body and clickable terms and
 * policy links, and lets the user withdraw consent. The int extra "show_pp_type" picks the mode.
 * With -1, which is also the result when the intent or extra is absent, each section's visibility
 * comes from current state, the second section is rechecked on every resume, and a withdraw menu
 * item is offered. With 1 or 2 only that section is shown and there is no menu, and any other
 * value hides both. Withdrawal goes through an AlertDialog whose confirm button is locked for a
 * ten-second countdown.
 */
package com.samsung.android.sm.common.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.base.DcAppCompatActivity;
import app.context.PrivacyGate;
import app.security3.SecurityEulaManager;
import app.threat2.SecurityUtils;

import com.samsung.android.sm_cn.R;

import app.util5.AppUtils;

public class ThirdPartyAccessNotice extends DcAppCompatActivity {
    /**
     * Set to this activity in onCreate; the anonymous dialog listeners read it through
     * getContextOf.
     */
    public Context context;
    /**
     * The withdraw dialog while it is showing, otherwise null; dismissDialog clears it.
     */
    public AlertDialog dialog;

    /**
     * Value of the "show_pp_type" extra; -1 selects the state-driven mode with the withdraw menu.
     */
    public int noticeType;

    /**
     * Returns early for a resId of 0, and also does nothing while the inherited collapsingToolbar
     * is null.
     */
    private void setCollapsingTitle(int resId) {
        if (resId == 0) {
            return;
        }
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(this.getResources().getString(resId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.third_party_access_notice);
        // Goes through the overridden setTitle, so the collapsing toolbar gets the same title.
        setTitle(R.string.access_notice_title_text);
        // The visibility setters below call findViewById, so they must run after setContentView or
        // their views would be null.
        noticeType = getPpTypeExtra();
        // Example: an extra of 2 hides the first section and shows the second, and an extra of 5
        // hides both.
        if (noticeType == -1) {
            setQihooNoticeVisible((new PrivacyGate(this)).isQihooNoticeNeeded());
            setTencentNoticeVisible(SecurityUtils.isPermissionUsageEnabled(context));
        } else {
            setQihooNoticeVisible(noticeType == 1);
            setTencentNoticeVisible(noticeType == 2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The withdraw item is inflated only in the -1 mode, so a screen opened for a single
        // notice cannot withdraw.
        if (noticeType == -1) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_third_party_access_notice, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.withdraw_permissions) {
            showWithdrawDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks permission usage on each resume, so a change made while the screen was in the
        // background shows or hides the second section.
        if (noticeType == -1) {
            refreshTencentNotice(SecurityUtils.isPermissionUsageEnabled(getApplicationContext()));
        }
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog that is not showing stays
     * referenced.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        setCollapsingTitle(resId);
    }

    /**
     * When disabled both views are hidden. When enabled, the section is rebuilt only if its body
     * is not already visible, so repeated resumes do not reset its link text.
     */
    public final void refreshTencentNotice(boolean isPermissionUsageEnabled) {
        final View tencentTitle = findViewById(R.id.tencent_notice_title);
        final View tencentView = findViewById(R.id.tencent_access_notice);
        if (!isPermissionUsageEnabled) {
            tencentTitle.setVisibility(View.GONE);
            tencentView.setVisibility(View.GONE);
        } else if (tencentView.getVisibility() != View.VISIBLE) {
            setTencentNoticeVisible(true);
        }
    }

    /**
     * Returns -1 when there is no intent or it carries no "show_pp_type" extra.
     */
    public final int getPpTypeExtra() {
        final Intent intent = getIntent();
        if (intent == null) {
            return -1;
        }
        return intent.getIntExtra("show_pp_type", -1);
    }

    /**
     * Reads a secure setting, with 0 when it is absent; the withdraw flow treats 0 as off.
     */
    public final int getDeviceProtectionSetting() {
        return Settings.Secure.getInt(getContentResolver(), "rampart_enabled_device_protection", 0);
    }

    /**
     * Hiding sets both the title and the body to GONE. Showing also builds each link as an HTML
     * anchor around a string resource. LinkMovementMethod makes those anchors respond to taps, and
     * the link colour comes from the current theme.
     */
    public final void setQihooNoticeVisible(boolean isVisible) {
        final View qihooTitle = findViewById(R.id.qihoo_notice_title);
        final View qihooView = findViewById(R.id.qihoo_access_notice);
        if (!isVisible) {
            qihooTitle.setVisibility(View.GONE);
            qihooView.setVisibility(View.GONE);
        } else {
            qihooTitle.setVisibility(View.VISIBLE);
            qihooView.setVisibility(View.VISIBLE);
            TextView terms = findViewById(R.id.qihoo_terms);
            TextView policy = findViewById(R.id.qihoo_policy);
            terms.setLinkTextColor(getResources().getColor(R.color.dc_main_text_color_on_content_bg_theme, getTheme()));
            // qihoo
            terms.setText(Html.fromHtml("<a href=https://shouji.360.com/about/clean/agreement.html>" + this.getString(R.string.access_notice_table_content_5) + "</a>", Html.FROM_HTML_MODE_LEGACY));
            terms.setMovementMethod(LinkMovementMethod.getInstance());
            policy.setLinkTextColor(getResources().getColor(R.color.dc_main_text_color_on_content_bg_theme, getTheme()));
            // qihoo
            policy.setText(Html.fromHtml("<a href=http://shouji.360.com/about/privacy/andrcleansdksum_2.0.html>" + this.getString(R.string.access_notice_table_content_6) + "</a>", Html.FROM_HTML_MODE_LEGACY));
            policy.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Same structure as setQihooNoticeVisible, applied to the second section's views and links.
     */
    public final void setTencentNoticeVisible(boolean isVisible) {
        final View tencentTitle = findViewById(R.id.tencent_notice_title);
        final View tencentView = findViewById(R.id.tencent_access_notice);
        if (!isVisible) {
            tencentTitle.setVisibility(View.GONE);
            tencentView.setVisibility(View.GONE);
        } else {
            tencentTitle.setVisibility(View.VISIBLE);
            tencentView.setVisibility(View.VISIBLE);
            TextView terms = findViewById(R.id.tencent_terms);
            TextView policy = findViewById(R.id.tencent_policy);
            terms.setLinkTextColor(getResources().getColor(R.color.dc_main_text_color_on_content_bg_theme, getTheme()));
            // tencent
            terms.setText(Html.fromHtml("<a href=https://luban.m.qq.com/api/public/agreement/agreement?id=55>" + this.getString(R.string.access_notice_table_content_5) + "</a>", Html.FROM_HTML_MODE_LEGACY));
            terms.setMovementMethod(LinkMovementMethod.getInstance());
            policy.setLinkTextColor(getResources().getColor(R.color.dc_main_text_color_on_content_bg_theme, getTheme()));
            // tencent
            policy.setText(Html.fromHtml("<a href=https://privacy.qq.com/document/preview/37ef61b4e68b4eba90f5d6f14fbf752c>" + this.getString(R.string.access_notice_table_content_6) + "</a>", Html.FROM_HTML_MODE_LEGACY));
            policy.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Any earlier withdraw dialog is closed first. The show listener is set before show() so the
     * countdown starts as the dialog appears. The confirm button is disabled only after show(),
     * because AlertDialog creates its buttons during show.
     */
    public void showWithdrawDialog() {
        dismissDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getString(R.string.access_notice_withdraw_permissions_dialog_title));
        alertDialogBuilder.setMessage(getString(R.string.access_notice_withdraw_permissions_dialog_body));
        alertDialogBuilder.setPositiveButton(R.string.access_notice_withdraw_permissions_dialog_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        (new PrivacyGate(getContextOf(ThirdPartyAccessNotice.this))).setAutoCleanJunkFile(false);
                        // Consent is withdrawn: the dashboard shows the onboarding again.
                        (new PrivacyGate(getContextOf(ThirdPartyAccessNotice.this))).setRuntimePermissionCheck(false);
                        // If the setting is 0, function usage is turned off. Otherwise function
                        // usage is left as it is and a toast asks the user to turn off enhanced
                        // security.
                        if (getDeviceProtectionSettingOf(ThirdPartyAccessNotice.this) == 0) {
                            (new SecurityEulaManager(ThirdPartyAccessNotice.this.getApplicationContext())).setFunctionUsage(false);
                        } else {
                            Toast.makeText(getContextOf(ThirdPartyAccessNotice.this),
                                    ThirdPartyAccessNotice.this.getString(R.string.security_show_toast_turn_off_enhanced_security),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Closes the dialog, opens the dashboard through
                        // AppUtils.startActivitySafely, then finishes this screen.
                        dismissDialogOf(ThirdPartyAccessNotice.this);
                        AppUtils.startActivitySafely(getContextOf(ThirdPartyAccessNotice.this), "com.samsung.android.sm.ACTION_DASHBOARD");
                        ThirdPartyAccessNotice.this.finish();
                    }
                });
        // Cancelling only closes the dialog and changes no setting.
        alertDialogBuilder.setNegativeButton(getString(R.string.access_notice_withdraw_permissions_dialog_negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialogOf(ThirdPartyAccessNotice.this);
                    }
                });
        // Together with setCanceledOnTouchOutside(false), only the two buttons can close the
        // dialog.
        alertDialogBuilder.setCancelable(false);
        dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new WithdrawCountdownListener(context));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // the positive button stays disabled until the countdown finishes
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Static accessors that the anonymous listeners call with this activity as the argument.
     */
    public static Context getContextOf(ThirdPartyAccessNotice instance) {
        return instance.context;
    }

    public static void dismissDialogOf(ThirdPartyAccessNotice instance) {
        instance.dismissDialog();
    }

    public static int getDeviceProtectionSettingOf(ThirdPartyAccessNotice instance) {
        return instance.getDeviceProtectionSetting();
    }

    /**
     * Drives the confirm-button countdown. It keeps the timer in a field so onDismiss can cancel
     * it.
     */
    public static class WithdrawCountdownListener
            implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
        public Context context;
        public CountDownTimer countDownTimer;

        public WithdrawCountdownListener(Context context) {
            this.context = context;
        }

        public static Context getContextOf(WithdrawCountdownListener instance) {
            return instance.context;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Stops the countdown so no more tick or finish calls reach the button.
            countDownTimer.cancel();
        }

        @Override
        public void onShow(DialogInterface dialog) {
            final Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            // Runs for 10000 ms and ticks every 1000 ms.
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 + 1 rounds the remaining time up. For example,
                    // 9990 ms shows 10 and 500 ms shows 1, so the label counts 10 down to 1 rather
                    // than 9 to 0.
                    button.setText(String.format(getContextOf(WithdrawCountdownListener.this)
                                    .getString(R.string.access_notice_withdraw_permissions_dialog_count_down),
                            millisUntilFinished / 1000 + 1));
                }

                @Override
                public void onFinish() {
                    // Puts back the normal confirm label and enables the button, so withdrawal
                    // becomes possible only after the countdown ends.
                    button.setText(R.string.access_notice_withdraw_permissions_dialog_positive);
                    button.setEnabled(true);
                }
            };
            countDownTimer.start();
        }
    }
}
