/*
 * Drives the dashboard status area (smile layout, status text, description text and fix button)
 * from an integer error level read from ErrorStatusViewModel. setRootView and then bindViews must
 * run before any update, because every view field and the summary are set there. A score result
 * becomes a handler message that carries the level, and handleMessage turns it into the scanning
 * view, an animated reveal or an immediate result. The flag set in onResume and cleared in onPause
 * stops results and animation callbacks from drawing while the activity is hidden.
 */
package dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.visualeffect.ProgressTextView;
import com.samsung.android.sm.score.ui.SmileLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.care.report.CareReportSummaryData;
import app.common.MessageCallback;
import app.common.WeakMessageHandler;
import app.logging4.SaLogger;

import dashboard2.ErrorStatusViewModel;
import dashboard2.ScoreResult;

import app.util5.TextSpanUtils;

public class StatusViewController implements View.OnClickListener, MessageCallback {
    private static final String TAG = "DashBoard.StatusView";
    public final Context context;
    /**
     * Messages sent here come back to handleMessage through the MessageCallback this controller
     * implements.
     */
    public final WeakMessageHandler handler = new WeakMessageHandler(this);
    public final ErrorStatusViewModel viewModel;
    /**
     * True only between onResume and onPause. While it is false, results are dropped and animation
     * callbacks skip their view changes.
     */
    public boolean activityVisible;
    public FixActionListener listener;
    public View rootView;
    public String screenId;
    public SmileLayout smileLayout;
    public TextView statusText;
    public TextView statusDescriptionText;
    public ProgressTextView animatingStatusText;
    public FixButtonView fixButton;
    public View bottomContainer;
    public View fixButtonContainer;
    /**
     * bindViews sets an empty instance, so the isAvailable checks have an object to call before
     * the first updateSummary.
     */
    public CareReportSummaryData summary;

    public StatusViewController(Context context, FragmentActivity activity) {
        this.context = context;
        this.screenId = context.getString(R.string.screenID_ScoreBoard);
        // A ViewModel scoped to the activity is shared with any other code that asks the same
        // activity's provider for ErrorStatusViewModel.
        this.viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ErrorStatusViewModel.class);
    }

    public void updateSummary(CareReportSummaryData summaryData) {
        this.summary = summaryData;
        // Only level 100 shows the care-report text. At other levels the description holds the fix
        // or memory text from updateStatusText, so it is left alone.
        if (this.viewModel.getErrorLevel() == 100) {
            if (this.summary.isAvailable()) {
                this.statusDescriptionText.setText(getCareReportText());
                bindDescriptionClick();
                // The check is only for GONE, so a description made INVISIBLE during scanning
                // stays hidden until the result is shown.
                if (this.statusDescriptionText.getVisibility() == View.GONE) {
                    this.statusDescriptionText.setVisibility(View.VISIBLE);
                }
            } else {
                this.statusDescriptionText.setVisibility(View.GONE);
            }
        }
    }

    public final void updateFixButton(int errorLevel) {
        SemLog.d(TAG, "updateFixNowBtn(), errorStatus : " + errorLevel);
        updateFixButtonLabel(errorLevel);
        // Fixable levels open both containers to wrap content (-2 is WRAP_CONTENT), which undoes a
        // height shrunk by collapseView.
        if (hasFixableIssue(errorLevel)) {
            this.bottomContainer.setVisibility(View.VISIBLE);
            this.fixButtonContainer.setVisibility(View.VISIBLE);
            this.fixButton.setEnabled(true);
            this.fixButton.setVisibility(View.VISIBLE);
            this.statusText.getLayoutParams().height = -2;
            this.bottomContainer.getLayoutParams().height = -2;
            this.fixButtonContainer.getLayoutParams().height = -2;
            return;
        }
        // At levels 100 and -1 this only disables and hides the button; the containers keep
        // whatever state they had.
        this.fixButton.setEnabled(false);
        this.fixButton.setVisibility(View.GONE);
    }

    public void updateResult(ScoreResult result, boolean withAnimation) {
        if (result == null) {
            Log.e(TAG, "scoreResult null");
        } else if (this.activityVisible) {
            sendStatusMessage(result.getType(), withAnimation);
        } else {
            Log.e(TAG, "activity not visible");
        }
    }

    public final void updateStatusText(int level) {
        // Levels 0 and 10 both use a fix title. Level 10 also counts errors across all flags for a
        // plural text; 3 errors picks the plural form for 3. Any level not handled here, such as
        // -1, leaves both texts unchanged.
        if (level == 0) {
            this.statusDescriptionText.setText(getFixTitleResId());
            this.statusText.setText(this.context.getString(R.string.dashboard_desc_issue_found));
        } else if (level == 10) {
            this.statusDescriptionText.setText(getFixTitleResId());
            int errorCount = this.viewModel.countErrors(this.viewModel.getAllFlags());
            this.statusText.setText(this.context.getResources().getQuantityString(R.plurals.dashboard_desc_hmm, errorCount, Integer.valueOf(errorCount)));
        } else if (level == 90) {
            this.statusText.setText(this.context.getString(R.string.dashboard_desc_good));
            this.statusDescriptionText.setText(this.context.getString(R.string.optimize_memory));
        } else if (level == 100) {
            // At 100 the description text, its click handler and an event log with the report type
            // are set only when a report is available. The status text is set in either case.
            if (this.summary.isAvailable()) {
                this.statusDescriptionText.setText(getCareReportText());
                bindDescriptionClick();
                SaLogger.insertEventLog(this.screenId, this.context.getString(R.string.eventID_ScoreBoard_Great), getCareReportType());
            }
            this.statusText.setText(this.context.getString(R.string.dashboard_desc_great));
        }
    }

    public final boolean hasFixableIssue(int level) {
        // Only 100 and -1 mean there is nothing to fix; every other level, including 0, 10 and 90,
        // shows the fix button.
        return (level == 100 || level == -1) ? false : true;
    }

    public final void updateFixButtonLabel(int level) {
        // Levels 0 and 10 use the fix-now label; 90 and any other level use the scoreboard label.
        if (level == 0 || level == 10) {
            this.fixButton.setText(R.string.fix_now);
        } else {
            this.fixButton.setText(R.string.scoreboard_fix_now_btn);
        }
    }

    public final void sendStatusMessage(ScoreResult.ResultType resultType, boolean withAnimation) {
        // The level is read when the message is sent and carried in arg1, so the handling uses
        // that value even if the model changes in the meantime.
        int errorLevel = this.viewModel.getErrorLevel();
        SemLog.d(TAG, "updateViews, status : " + resultType + ", error status : " + errorLevel + ", isAnimate : " + withAnimation);
        Message msg = new Message();
        msg.arg1 = errorLevel;
        // Result types other than SCANNING and SCANNED send nothing.
        if (resultType == ScoreResult.ResultType.SCANNING) {
            msg.what = 1000;
        } else if (resultType == ScoreResult.ResultType.SCANNED) {
            msg.what = withAnimation ? 1001 : 1002;
        } else {
            return;
        }
        this.handler.sendMessage(msg);
    }

    public void setListener(FixActionListener listener) {
        this.listener = listener;
    }

    public void showStatus(int errorStatus) {
        updateFixButtonLabel(errorStatus);
        updateStatusText(errorStatus);
        // Fixable levels reopen both containers and fade in the description and the button
        // together over 200 ms.
        if (hasFixableIssue(errorStatus)) {
            this.bottomContainer.getLayoutParams().height = -2;
            this.fixButtonContainer.getLayoutParams().height = -2;
            this.bottomContainer.setVisibility(View.VISIBLE);
            this.fixButtonContainer.setVisibility(View.VISIBLE);
            this.fixButton.setEnabled(true);
            animateFadeIn(this.statusDescriptionText, 200);
            animateFadeIn(this.fixButton, 200);
            return;
        }
        this.fixButton.setEnabled(false);
        // Level -1, or 100 with a care report, fades in the description and collapses only the fix
        // container. Level 100 without a report collapses the whole bottom area.
        if (shouldShowDescription(errorStatus)) {
            animateFadeIn(this.statusDescriptionText, 200);
            collapseView(this.fixButtonContainer);
            return;
        }
        collapseView(this.bottomContainer);
    }

    @Override
    public void handleMessage(Message msg) {
        SemLog.d(TAG, "handleMessage : " + msg.what + ", " + msg.arg1);
        int status = msg.arg1;
        // 1000: scanning, 1001: animated result, 1002: result without animation
        switch (msg.what) {
            case 1002:
                showResultView(status);
                return;
            case 1000:
                showScanningView();
                return;
            case 1001:
                playScannedAnimation(status);
                return;
            default:
                return;
        }
    }

    public final void playScannedAnimation(final int errorStatus) {
        // Fades the animating text out over 500 ms; the listener then reveals the result in its
        // place.
        this.animatingStatusText.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            private void delayHaptic(int errorStatus) {
                StatusViewController.this.smileLayout.performHapticDelayed(errorStatus);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is checked when the fade starts. If the activity is visible, haptic
                // feedback is posted to the main looper 120 ms later.
                if (StatusViewController.this.activityVisible) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> this.delayHaptic(errorStatus), 120);
                } else {
                    Log.w(StatusViewController.TAG, "scannedAnimation start but activity is invisible");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the activity was hidden during the fade, the result views, smile and fix
                // button are left untouched.
                if (StatusViewController.this.activityVisible) {
                    StatusViewController.this.animatingStatusText.setVisibility(View.GONE);
                    StatusViewController.this.smileLayout.showOnce(errorStatus);
                    StatusViewController.this.animateFadeIn(StatusViewController.this.statusText, 150);
                    StatusViewController.this.showStatus(errorStatus);
                    return;
                }
                Log.w(StatusViewController.TAG, "scannedAnimation end but activity is invisible");
            }
        });
    }

    public final void showResultView(int errorStatus) {
        // The path without animation sets the final visibilities at once, then the texts, the
        // static smile and the button state.
        this.animatingStatusText.setVisibility(View.GONE);
        this.statusText.setVisibility(View.VISIBLE);
        this.bottomContainer.setVisibility(View.VISIBLE);
        updateStatusText(errorStatus);
        if (shouldShowDescription(errorStatus)) {
            this.statusDescriptionText.setVisibility(View.VISIBLE);
        } else {
            this.statusDescriptionText.setVisibility(View.GONE);
        }
        this.smileLayout.showStatic(errorStatus);
        updateFixButton(errorStatus);
    }

    public final boolean shouldShowDescription(int errorStatus) {
        // False only for level 100 with no available care report, where there is no description to
        // show.
        return errorStatus != 100 || this.summary.isAvailable();
    }

    public final void showScanningView() {
        this.smileLayout.showOnce(-100);
        this.animatingStatusText.setAlpha(1.0f);
        this.animatingStatusText.setVisibility(View.VISIBLE);
        this.bottomContainer.setVisibility(View.VISIBLE);
        this.fixButtonContainer.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the description and button taking up their space while
        // scanning.
        this.statusDescriptionText.setVisibility(View.INVISIBLE);
        this.fixButton.setVisibility(View.INVISIBLE);
        this.fixButton.setEnabled(false);
    }

    public final CharSequence getCareReportText() {
        int color = this.context.getColor(R.color.color_primary_blue_on_appbar_bg_theme);
        // The hex string drops its first two characters to leave RRGGBB for the font tag; for an
        // opaque color such as 0xFF1A73E8 this gives "1a73e8".
        String openTag = String.format("<b/><font color='#%s'>", Integer.toHexString(color).substring(2));
        String closeTag = "</font>";
        int number = this.summary.getAppNumber();
        String message = "";
        // Types 1005 to 1007 pick a plural message with the app count wrapped in the colored tags,
        // then parsed as HTML. Any other type returns a two-part styled update text instead.
        switch (this.summary.getType()) {
            case 1005:
                message = this.context.getResources().getQuantityString(R.plurals.apps_to_put_sleep_type_not_used, number, new Object[]{openTag, Integer.valueOf(number), closeTag});
                break;
            case 1006:
                message = this.context.getResources().getQuantityString(R.plurals.apps_to_put_sleep_type_issue_founded, number, new Object[]{openTag, Integer.valueOf(number), closeTag});
                break;
            case 1007:
                message = this.context.getResources().getQuantityString(R.plurals.apps_to_put_sleep_type_frequent_alert, number, new Object[]{openTag, Integer.valueOf(number), closeTag});
                break;
            default:
                String mainText = this.context.getString(R.string.care_report_update);
                return TextSpanUtils.buildTwoPartText(this.context, mainText, this.context.getString(R.string.care_report_update_description), R.style.CareReportStatusTextStyle, R.style.DashBoardCategoryMainSubInfoStyle);
        }
        return Html.fromHtml(message, 0);
    }

    // Shrinks the view's height to zero, then hides it.
    public static void collapseView(final View view) {
        // The height is read once at the start. Each frame sets it to that height times (1 -
        // progress), so 200 px at progress 0.25 gives 150 px. The final frame hides the view
        // instead.
        final int origheight = view.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.getLayoutParams().height = origheight - ((int) (((float) origheight) * interpolatedTime));
                view.requestLayout();
            }
        };
        anim.setDuration(400);
        view.startAnimation(anim);
    }

    public final void animateFadeIn(View view, long duration) {
        // Alpha is set to zero before VISIBLE so the view does not flash fully opaque. Clearing
        // the listener stops one left on this view's animator by an earlier call from firing
        // again.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0f).setDuration(duration).setListener(null);
    }

    // Uses the plural title when more than one category has errors.
    public final int getFixTitleResId() {
        int i = 0;
        // Counts the memory, junk and app categories that have errors. For example, memory and app
        // errors give 1 + 1 = 2, which picks the multi-issue title.
        int count = this.viewModel.hasErrors(this.viewModel.getMemoryFlags()) ? 0 + 1 : 0;
        if (this.viewModel.hasErrors(this.viewModel.getJunkFlags())) {
            count++;
        }
        if (this.viewModel.hasErrors(this.viewModel.getAppFlags())) {
            i = 0 + 1;
        }
        if (count + i > 1) {
            return R.string.check_fix_multi_issue;
        }
        return R.string.check_fix_issue;
    }

    public final String getCareReportType() {
        // Report types 1005, 1006 and 1007 map to "1", "2" and "3" for the event log; any other
        // type logs "0".
        String type = "0";
        switch (this.summary.getType()) {
            case 1005:
                return "1";
            case 1006:
                return "2";
            case 1007:
                return "3";
            default:
                return type;
        }
    }

    @Override
    public void onClick(View v) {
        // bindViews registers this controller as the fix button's click listener, so every press
        // of the button arrives here.
        this.listener.onFixClicked();
    }

    public final void bindDescriptionClick() {
        // A tap on the description starts the care-report activity by its action string, using the
        // stored context.
        this.statusDescriptionText.setOnClickListener((v) -> {
            openCareReport(v);
        });
    }

    private void openCareReport(View v) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY");
        this.context.startActivity(intent);
    }

    public void bindViews() {
        // setRootView must run first. This also wires the fix button to this controller and resets
        // summary to an empty report.
        this.smileLayout = (SmileLayout) this.rootView.findViewById(R.id.smile);
        this.statusText = (TextView) this.rootView.findViewById(R.id.status_text);
        this.statusDescriptionText = (TextView) this.rootView.findViewById(R.id.status_description_text);
        this.animatingStatusText = (ProgressTextView) this.rootView.findViewById(R.id.status_text_animating);
        this.fixButton = (FixButtonView) this.rootView.findViewById(R.id.clean_up_btn);
        this.fixButton.setOnClickListener(this);
        this.summary = new CareReportSummaryData();
        this.bottomContainer = this.rootView.findViewById(R.id.bottom_dashboard_view_container);
        this.fixButtonContainer = this.rootView.findViewById(R.id.fix_button_view_container);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void resetToScanning() {
        // Sets the same visibilities as showScanningView, but does not restart the smile animation
        // or reset the animating text's alpha.
        this.animatingStatusText.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.GONE);
        this.statusDescriptionText.setVisibility(View.INVISIBLE);
        this.fixButton.setVisibility(View.INVISIBLE);
        this.bottomContainer.setVisibility(View.VISIBLE);
        this.fixButtonContainer.setVisibility(View.VISIBLE);
        this.fixButton.setEnabled(false);
    }

    public void onResume() {
        this.activityVisible = true;
    }

    public void onPause() {
        this.activityVisible = false;
    }

    public void releaseListener() {
        if (this.listener != null) {
            this.listener = null;
        }
    }
}
