/*
 * Shows the mobile data usage summary for one subscription: the header figure, today's usage, a
 * clickable billing-cycle link, a progress ring and a calibration button. onAttach gets the plan,
 * subscription and calibration managers, and onCreateView inflates and binds the views. onResume
 * then calls switchSubscription, which syncs the policy and redraws everything through
 * refreshAllViews. The calibration manager reports progress through onCalibrationChanged, which
 * stores the state and subscription id that updateCalibrationUi later reads. Edits from the
 * cycle-day link and the edit icon are written to DataPlanManager and applied, and when applying
 * finishes the callback redraws through switchSubscription if the view still exists.
 */
package com.samsung.android.sm.datausage.ui.datausagesummary;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm.datausage.ui.BillingCycle.SetCycleDayDialogFragment;
import com.samsung.android.sm.datausage.ui.BillingCycle.SetUsedDataDialogFragment;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.datausage.wrapper.UpdatePolicyCallback;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import datausage.DataCalibrationManager;

import app.datausage.plan.DataPlanManager;

import java.util.Locale;
import java.util.Optional;

import app.util5.DeviceInfoUtils;
import app.util5.RoundCornerColors;

import theme.AnimationSettings;

import app.context.AppContextHolder;

import app.logging4.SaLogger;

import app.util6.DeviceFeatures;

/**
 * Acts as its own click handler, calibration listener and cycle-day listener, so every callback
 * lands on the same fields and the same subscriptionId.
 */
public class DataUsageInformationFragment extends Fragment implements View.OnClickListener, DataCalibrationManager.CalibrationListener, SetCycleDayDialogFragment.CycleDayListener {
    public static String TAG = "DataUsageInformationFragment";
    public Context context;
    public View rootView;
    public ImageView editIconImage;
    public LinearLayout editIconContainer;
    public TextView billingCycleText;
    public TextView maxValueText;
    public TextView updateDescription;
    public FixButtonView updateButton;
    public SeslProgressBar headerMainProgress;
    public SeslProgressBar monthUsedProgress;
    public LinearLayout informationLayout;
    public DataPlanManager dataUsageManager;
    public TextView headerMainText;
    public TextView headerSubText;
    public TextView usedTodayText;
    public TextView monthUsedText;
    public ProgressBar usageProgress;
    public DataCalibrationManager presenter;
    public SmSubscriptionManager subscriptionManager;
    public String screenId;
    public int subscriptionId;
    public LinearLayout updateButtonContainer;
    public RelativeLayout minMaxLayout;

    /**
     * Subscription id from the last calibration callback; -1 means none pending, and it is reset
     * to -1 once a finished calibration has been drawn.
     */
    public int pendingSubscriptionId = -1;
    /**
     * Last calibration state received; 2 disables the update button and shows loading views, while
     * -1 and 1 start the finishing animation.
     */
    public int calibrationState = 0;
    /**
     * Set in onCreateView and passed to both dialogs; the policy callbacks also check it before
     * redrawing.
     */
    public Fragment hostFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context keeps the singleton from holding onto the activity.
        this.dataUsageManager = DataPlanManager.getInstance(context.getApplicationContext());
        this.context = context;
        subscriptionManager = SmSubscriptionManager.getInstance(this.context);
        // The manager gets this fragment as its listener; onDestroy removes it so no callback
        // reaches a destroyed fragment.
        presenter = new DataCalibrationManager(this.context.getApplicationContext(), this);
        screenId = this.context.getResources().getString(R.string.screenID_DataUsage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_button) {
            Log.i(TAG, "onClick: " + subscriptionId);
            // For this carrier only a toast is shown and no calibration or event log happens;
            // updateUpdateButtonAlpha also dims the button for the same check.
            if (DeviceInfoUtils.isCarrier46015(context, subscriptionId)) {
                Toast.makeText(context, R.string.auto_calibration_not_support, Toast.LENGTH_LONG).show();
            } else {
                // The cast requires the host activity to be an AppCompatActivity, otherwise a
                // ClassCastException is thrown here.
                presenter.requestCalibration(subscriptionId, (AppCompatActivity) context);
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_DataUsage_Update));
            }
        } else if (v.getId() == R.id.edit_icon_image) {
            openUsedDataDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default subscription is read each time the view is created, before any view is
        // bound.
        subscriptionId = subscriptionManager.getDefaultSubscriptionId(context);
        rootView = inflateAndBindViews(inflater, container);
        // Runs after inflateAndBindViews, so every view that refreshAllViews touches is already
        // assigned.
        presenter.refreshStatus();
        hostFragment = this;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usageProgress != null) {
            // Null check because onDestroy can run without a view ever having been created.
            usageProgress.stopSearchAnimation();
        }
        presenter.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView makes the pending applyPolicy callbacks return early instead of
        // redrawing detached views.
        rootView = null;
        if (presenter != null) {
            presenter.stopCalibrationService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-syncs the policy and redraws without layout animation.
        switchSubscription(subscriptionId);
    }

    @Override
    public void onCalibrationChanged(int subscriptionId, int state) {
        // State and id are stored even for another subscription, so updateCalibrationUi can match
        // them when that subscription is shown.
        calibrationState = state;
        pendingSubscriptionId = subscriptionId;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only a change for the displayed subscription redraws, and it does so with animated
            // layout changes.
            if (subscriptionId == this.subscriptionId) {
                setLayoutTransitionEnabled(true);
                refreshAllViews();
            }
        }
        if (getActivity() != null && updateButton != null) {
            // The button is disabled only while the state is 2, whichever subscription the change
            // came from.
            updateButton.setEnabled(2 != calibrationState);
        }
    }

    public void switchSubscription(int subscriptionId) {
        this.subscriptionId = subscriptionId;
        // The policy is synced before redrawing so the views read current values; transitions are
        // off because this is a plain refresh, not a calibration result.
        dataUsageManager.syncPolicyState(subscriptionId);
        setLayoutTransitionEnabled(false);
        refreshAllViews();
    }

    public final void bindUsageSummary() {
        // isPolicySet may be forced to false below when the warning switch is off, which sends the
        // header to the plain used-amount branch.
        boolean isPolicySet = dataUsageManager.isPlanActive(subscriptionId);
        String planType = dataUsageManager.getPlanChoice(subscriptionId);
        boolean isLimitEnabled = dataUsageManager.isWarningSwitchOn(subscriptionId);
        // The used-today figure is taken from getStartTime and formatted as a file size; the
        // second format argument is empty.
        usedTodayText.setText(getString(R.string.mobile_data_usage_used_today, FormatterWrapper.formatFileSize(getContext(),
                dataUsageManager.getStartTime(subscriptionId), 8), ""));
        usedTodayText.setVisibility(View.VISIBLE);
        // The cycle link shows only for monthly or unlimited plans, and the edit icon also needs
        // the user.owner property.
        if ("monthly".equals(planType) || "unlimited".equals(planType)) {
            billingCycleText.setVisibility(View.VISIBLE);
            editIconContainer.setVisibility(DeviceFeatures.isSystemPropertySet("user.owner")
                    ? View.VISIBLE : View.GONE);
            billingCycleText.setText(buildCycleSummary());
        } else {
            billingCycleText.setVisibility(View.GONE);
            editIconContainer.setVisibility(View.GONE);
        }
        if (isLimitEnabled) {
            maxValueText.setText(
                    FormatterWrapper.formatFileSize(context, dataUsageManager.getLimitBytes(subscriptionId), 8));
        } else {
            // Clearing the flag here means a plan with its warning switch off is always shown as
            // plain usage, with no limit or ring.
            isPolicySet = false;
            headerSubText.setText(getString(R.string.data_usage_header_sub_used).toLowerCase(Locale.getDefault()));
        }

        // For example, an unlimited plan with the warning switch on still takes this branch: the
        // header shows the amount used with spaces removed, and the min/max row, month text and
        // ring are hidden.
        if (!isPolicySet || "unlimited".equals(planType)) {
            headerMainText.setText(FormatterWrapper.formatFileSize(context, dataUsageManager.getCycleStart(subscriptionId), 8).replace(" ", ""));
            minMaxLayout.setVisibility(View.GONE);
            monthUsedText.setVisibility(View.GONE);
            usageProgress.setVisibility(View.GONE);
            headerSubText.setText(getString(R.string.data_usage_header_sub_used).toLowerCase(Locale.getDefault()));
        } else {
            // The plan value is shown with spaces stripped so the header fits as one token.
            headerMainText.setText(dataUsageManager.getPlanType(subscriptionId).replace(" ", ""));
            if ("monthly".equals(planType)) {
                monthUsedText.setText(getString(R.string.data_used_month_used,
                        FormatterWrapper.formatFileSize(context, dataUsageManager.getCycleStart(subscriptionId), 8), ""));
                monthUsedText.setVisibility(View.VISIBLE);
            } else {
                monthUsedText.setVisibility(View.GONE);
            }
            minMaxLayout.setVisibility(View.VISIBLE);
            usageProgress.setVisibility(View.VISIBLE);
            // The subtitle switches between exceeded and remaining depending on whether usage is
            // over the limit.
            if (dataUsageManager.isOverLimit(subscriptionId)) {
                headerSubText.setText(getString(R.string.data_usage_header_sub_exceeded, "").toLowerCase(Locale.getDefault()));
            } else {
                headerSubText.setText(getString(R.string.data_usage_header_sub_remaining).toLowerCase(Locale.getDefault()));
            }
        }
    }

    public final void updateCalibrationUi() {
        // While calibration state 2 applies to the shown subscription, the figures are blanked and
        // spinners are shown in their place; returning early skips the final-state reset below.
        if (pendingSubscriptionId == subscriptionId && 2 == calibrationState) {
            headerMainText.setText("");
            updateButton.setText(R.string.getting_data_usage_info);
            billingCycleText.setEnabled(false);
            editIconContainer.setVisibility(View.GONE);
            headerMainProgress.setVisibility(View.VISIBLE);
            usedTodayText.setText("");
            usedTodayText.setVisibility(View.GONE);
            // The search animation starts only when bindUsageSummary left the ring visible, which
            // happens in the plan branch.
            if (usageProgress.getVisibility() == View.VISIBLE) {
                usageProgress.startSearchAnimation();
            }
            if ("monthly".equals(dataUsageManager.getPlanChoice(subscriptionId))) {
                monthUsedProgress.setVisibility(View.VISIBLE);
                monthUsedText.setText(getString(R.string.data_used_month_used, "", "").trim());
            }
            return;
        }
        // A finished state (-1 or 1) for this subscription hides the header until the ring's
        // listener fades it in after the progress animation.
        if (pendingSubscriptionId == subscriptionId
                && (-1 == calibrationState
                || 1 == calibrationState)) {
            headerMainText.setAlpha(0f);
            usageProgress.stopSearchAnimation();
            setupProgressListener(dataUsageManager.getRemainingPercent(subscriptionId));
            usageProgress.startProgressAnim(dataUsageManager.getRemainingPercent(subscriptionId));
            updateButton.setText(R.string.calibrate_data_usage);
            monthUsedProgress.setVisibility(View.GONE);
            headerMainProgress.setVisibility(View.GONE);
            billingCycleText.setEnabled(true);
            // Resetting the pending id makes later refreshes take the default path below instead
            // of replaying this animation.
            pendingSubscriptionId = -1;
            return;
        }
        usageProgress.stopSearchAnimation();
        // Posting defers the animation until the ring has been laid out; runProgressAnimation
        // re-checks the activity when it runs.
        usageProgress.post(this::runProgressAnimation);
        updateButton.setText(R.string.calibrate_data_usage);
        monthUsedProgress.setVisibility(View.GONE);
        headerMainProgress.setVisibility(View.GONE);
        billingCycleText.setEnabled(true);
    }

    public final void updateUpdateButtonAlpha() {
        // While state is 2 and the carrier check fails, the alpha is left as it was.
        if (DeviceInfoUtils.isCarrier46015(context, subscriptionId)) {
            updateButton.setAlpha(0.4f);
        } else if (2 != calibrationState) {
            updateButton.setAlpha(1f);
        }
    }

    public final void updateProgressColor() {
        long totalBytes = dataUsageManager.getLimitBytes(subscriptionId);
        // The percent used is the value from getCycleStart divided by the limit; for example 3 GB
        // of a 5 GB limit gives 60 and the default bar color, 4 GB gives 80 and level 2, and 4.5
        // GB gives 90 and level 3.
        if (0L < totalBytes && Long.MAX_VALUE != totalBytes) {
            float percentUsed = (float) dataUsageManager.getCycleStart(subscriptionId) / totalBytes * 100f;
            if (percentUsed <= 60f) {
                usageProgress.setProgressColor(context.getColor(R.color.c_dashboard_memory_progress_bar_color));
            } else if (percentUsed <= 85f) {
                usageProgress.setProgressColor(RoundCornerColors.getRoundCornerColor(context,
                        RoundCornerColors.ProgressType.PROGRESS, 2));
            } else {
                usageProgress.setProgressColor(RoundCornerColors.getRoundCornerColor(context,
                        RoundCornerColors.ProgressType.PROGRESS, 3));
            }
        } else {
            // A zero, negative or Long.MAX_VALUE limit has no meaningful ratio, so the level-3
            // color is used.
            usageProgress.setProgressColor(RoundCornerColors.getRoundCornerColor(context,
                    RoundCornerColors.ProgressType.PROGRESS, 3));
        }
    }

    public final void updateAutoCalibrationVisibility() {
        // Without the trafficmanager_auto property, both the button and its container are hidden.
        if (!DeviceFeatures.isSystemPropertySet("trafficmanager_auto")) {
            updateButton.setVisibility(View.GONE);
            updateButtonContainer.setVisibility(View.GONE);
        }
    }

    public final void updateOwnerVisibility() {
        // Without the user.owner property, editing is blocked: the icon is hidden, the cycle link
        // is disabled and the update button is disabled and hidden.
        if (!DeviceFeatures.isSystemPropertySet("user.owner")) {
            editIconContainer.setVisibility(View.GONE);
            billingCycleText.setEnabled(false);
            updateButton.setEnabled(false);
            updateButtonContainer.setVisibility(View.GONE);
        }
    }

    public final void refreshAllViews() {
        // The order matters: updateCalibrationUi overrides texts and visibility set by
        // bindUsageSummary, and updateOwnerVisibility runs last so its hiding wins over the edit
        // icon shown earlier.
        updateDescription.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                ? R.string.data_usage_disclaimer_tablet : R.string.data_usage_disclaimer_phone);
        updateAutoCalibrationVisibility();
        bindUsageSummary();
        updateProgressColor();
        updateCalibrationUi();
        updateUpdateButtonAlpha();
        updateOwnerVisibility();
    }

    public final View inflateAndBindViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_data_usage_summary, container, false);
        headerMainText = rootView.findViewById(R.id.header_main_text);
        headerSubText = rootView.findViewById(R.id.header_sub_text);
        usedTodayText = rootView.findViewById(R.id.value_used_today);
        minMaxLayout = rootView.findViewById(R.id.value_min_max);
        monthUsedText = rootView.findViewById(R.id.month_used_value);
        maxValueText = rootView.findViewById(R.id.value_max);
        usageProgress = rootView.findViewById(R.id.datausage_progress);
        updateButton = rootView.findViewById(R.id.update_button);
        updateButtonContainer = rootView.findViewById(R.id.update_button_container);
        // Widens the update button's touch area within its container by the horizontal inset
        // dimension.
        AnimationSettings.expandTouchArea(updateButtonContainer,
                updateButton,
                context.getResources().getDimensionPixelSize(R.dimen.data_usage_update_btn_touch_delegate_horizontal_inset));
        editIconImage = rootView.findViewById(R.id.edit_icon_image);
        editIconContainer = rootView.findViewById(R.id.edit_icon_image_container);
        billingCycleText = rootView.findViewById(R.id.billing_cycle_text);
        updateDescription = rootView.findViewById(R.id.update_description);
        headerMainProgress = rootView.findViewById(R.id.header_main_progress);
        monthUsedProgress = rootView.findViewById(R.id.month_used_progress);
        informationLayout = rootView.findViewById(R.id.data_usage_information_ll);
        updateButton.setOnClickListener(this);
        editIconImage.setOnClickListener(this);
        // Enlarges the edit icon's tap target inside its container by the given inset.
        AnimationSettings.expandTouchArea(editIconContainer,
                editIconImage,
                context.getResources().getDimensionPixelSize(R.dimen.data_usage_head_edit_icon_touch_delegate_inset));
        // The link movement method is what lets the ClickableSpan from buildCycleSummary receive
        // taps; a transparent highlight hides the press tint.
        billingCycleText.setMovementMethod(LinkMovementMethod.getInstance());
        billingCycleText.setHighlightColor(getResources().getColor(R.color.color_transparent));
        return rootView;
    }

    public void applyHeaderMaxWidth() {
        // Does nothing if the view has not been created yet.
        Optional.ofNullable(headerMainText).ifPresent(v -> limitMaxWidth(v));
    }

    private void limitMaxWidth(TextView textView) {
        // The max width is applied only when the text sits directly in a RelativeLayout.
        if (textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            float maxWidth = getContext().getResources().getDimension(R.dimen.data_usage_heard_text_max_width);
            textView.setMaxWidth((int) maxWidth);
        }
    }

    public final SpannableStringBuilder buildCycleSummary() {
        int startDay = dataUsageManager.getStartDay(subscriptionId);
        String[] summaries = getResources().getStringArray(R.array.data_usage_billing_cycle_summary);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // startDay is used as a 1-based index: day 1 reads summaries[0], and a day outside the
        // array's range throws.
        CharSequence summary = summaries[startDay - 1];
        builder.append(getString(R.string.data_usage_cycle_editor_title));
        builder.append(" ");
        builder.append(summary);
        builder.append(" ");
        // Only the summary part is clickable; for example, a title "Cycle" and summary "1st" give
        // "Cycle 1st " with length 10, so the span runs from 6 to 9, covering "1st" and not the
        // trailing space.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openCycleDayDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link takes the theme highlight color with no underline or shadow, unlike
                // default link styling.
                super.updateDrawState(ds);
                ds.setColor(getContext().getColor(R.color.c_link_highlight_color_theme));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, builder.length() - summary.length() - 1, builder.length() - 1, 33);
        return builder;
    }

    private void runProgressAnimation() {
        // The posted runnable may run after the activity has started finishing, so it is skipped
        // then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            usageProgress.startProgressAnim(dataUsageManager.getRemainingPercent(subscriptionId));
        }
    }

    public final void setLayoutTransitionEnabled(boolean enabled) {
        if (enabled) {
            // A new LayoutTransition is created on each enable, so visibility changes made during
            // the refresh animate.
            informationLayout.setLayoutTransition(new LayoutTransition());
        } else {
            informationLayout.setLayoutTransition(null);
        }
    }

    public final void setupProgressListener(int percent) {
        // The listener is installed only once, so the percent captured is the one from the first
        // call, not later ones.
        if (usageProgress.getListener() == null) {
            usageProgress.setListener(new ProgressListener() {
                @Override
                public void onAnimStatusChanged(int status) {
                    // On status 4 the header is made visible and faded in over percent × 20 ms;
                    // for example, 45% remaining gives 900 ms.
                    if (status == 4) {
                        long delay = percent * 2000L / 100L;
                        headerMainText.setAlpha(1f);
                        AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);
                        fadeAnimation.setDuration(delay);
                        headerMainText.startAnimation(fadeAnimation);
                    }
                }

                @Override
                public void onProgressLevelUpdated(int level) {
                }
            });
        }
    }

    public final void openCycleDayDialog() {
        int startDay = dataUsageManager.getStartDay(subscriptionId);
        // The dialog reports the chosen day back through onCycleDaySelected on this fragment.
        SetCycleDayDialogFragment.showCycleDayDialog((AppCompatActivity) context,
                hostFragment,
                startDay,
                rootView,
                this);
    }

    @Override
    public void onCycleDaySelected(int day) {
        // A new cycle start day also resets the set time and off-peak time to 0 before the policy
        // is applied.
        DataPlanManager usageManager = DataPlanManager.getInstance(AppContextHolder.getAppContext());
        usageManager.setStartDayOf(subscriptionId, day);
        usageManager.setSetTime(subscriptionId, 0L);
        usageManager.setOffPeakTime(subscriptionId, 0L);
        usageManager.applyPolicy(subscriptionId, new UpdatePolicyCallback() {
            @Override
            public void onUpdatePolicyFinished() {
                // The callback can arrive after onDestroyView has cleared rootView, so it skips
                // redrawing.
                if (hostFragment == null || rootView == null) {
                    return;
                }
                switchSubscription(subscriptionId);
            }
        });
    }

    public final void openUsedDataDialog() {
        SetUsedDataDialogFragment.show((AppCompatActivity) context,
                hostFragment,
                subscriptionId,
                false,
                rootView,
                new SetUsedDataDialogFragment.UsedDataListener() {
                    @Override
                    public void onUsedDataSet(float usedMb) {
                        // The entered amount in MB is saved, then the policy is applied, and the
                        // view redraws once that finishes.
                        dataUsageManager.setUsedDataMb(subscriptionId, usedMb);
                        dataUsageManager.applyPolicy(subscriptionId, new UpdatePolicyCallback() {
                            @Override
                            public void onUpdatePolicyFinished() {
                                if (hostFragment == null || rootView == null) {
                                    return;
                                }
                                switchSubscription(subscriptionId);
                            }
                        });
                    }

                    @Override
                    public void onUsedDataCancelled(int subId) {
                        // Cancelling starts a calibration for the dialog's subscription through a
                        // new manager built from just the context.
                        new DataCalibrationManager(context).requestCalibration(subId, (AppCompatActivity) context);
                    }
                });
    }
}
