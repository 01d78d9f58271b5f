/*
 * Builds a dashboard category card: construction inflates a layout, caches its child views in
 * public fields and sets starting visibility, with icon, title and button text from XML attributes
 * or defaults. Callers push data through setters such as setMainInfo, bind and setIssueAppList,
 * then call refreshAll or the update*Visibility methods to choose which of the main info, issue
 * row and extra-function section appear. refreshAll runs them as main info, issue, extra function,
 * since the last reads the issue row's visibility and the later two share one padding view.
 * Extra-function views exist only after inflateExtraFunction; until then their fields are null.
 */
package dashboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.care.report.DashBoardItemInfo;

import com.samsung.android.sm.common.view.CMultiIconView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.common.view.style.CTextAppearanceSpan;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.SecurityStatusView;
import com.samsung.android.sm_cn.R;

import scanconfig.ScanItemIds.Level2;

import java.util.List;
import java.util.Optional;

import styleable.StyleableAttrs;

import theme.AnimationSettings;

/** @noinspection DataFlowIssue*/
public class CategoryItemView2 extends LinearLayout {
    public Context context;

    /**
     * When true the extra function counts as expanded: updateExtraFunctionVisibility then hides
     * extraFunctionContent and shows any special extra layout, and does the reverse when false.
     */
    public boolean extraFunctionShown = false;
    /**
     * Gate for showing the extra-function container at all; setExtraFunctionExpanded(true) forces
     * it on, but collapsing never clears it.
     */
    public boolean shouldExtraFunctionVisible;

    /**
     * Text colours for the LOW, MIDDLE and HIGH issue levels, resolved once at the end of
     * initView; applyIssueLevelColor chooses among them.
     */
    public int issueTitleColor;
    public int issueMiddleColor;
    public int issueHighColor;


    public RoundedCornerRelativeLayout categoryContainer;

    public ImageView titleImage;
    public TextView titleText;
    public TextView mainInfoDescText;

    public View mainInfoPaddingView;

    public View categoryProgressContainer;
    public ProgressBar rcProgress;

    public SecurityStatusView securityStatusView;


    public View issueContainer;
    public View issueFixButtonContainer;

    public CMultiIconView issueAppIconContainer;
    public TextView issueTitleText;
    public Button issueFixButton;
    public TextView issueFixSubText;

    public View specialExtraLayout;

    public View extraFunctionContainer;
    public TextView extraFunctionTitleText;
    public TextView extraFunctionDescText;
    public Button extraFunctionButton;

    public View extraFunctionContent;

    /**
     * Filled by setStyleable before inflation and copied into the views by initView; the later
     * setters change only the views, not these fields.
     */
    public Drawable iconDrawable;
    public String titleString;
    public String issueTitleString;
    public String issueFixTitleString;

    public CategoryItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    /**
     * Runs on every global layout pass, so it falls back to findViewById while the fields are
     * still unassigned, then hands the button, its container and the two touch-delegate inset
     * dimensions to AnimationSettings.
     */
    private void setIssueFixTouchDelegate() {
        View container = issueFixButtonContainer == null
                ? findViewById(R.id.issue_fix_button_container) : issueFixButtonContainer;
        View button = issueFixButton == null
                ? findViewById(R.id.issue_fix_button) : issueFixButton;
        AnimationSettings.setButtonContainerInsets(container, button,
                context.getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_btn_touch_delegate_horizontal_inset),
                context.getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_btn_touch_delegate_vertical_inset));
    }

    private void setExtraVisibility(View view) {
        view.setVisibility(extraFunctionShown ? View.VISIBLE : View.GONE);
    }

    private void setProgress(int value) {
        rcProgress.setProgressWithMinCheck(value);
    }

    private void setProgressColor(int color) {
        rcProgress.setProgressColor(color);
    }

    /**
     * Without attributes the defaults are a grey battery icon and empty strings. With attributes,
     * any attribute that is not set yields null from the TypedArray. The array is recycled at the
     * end, so it must not be read after that.
     */
    private void setStyleable(AttributeSet attrs) {
        if (attrs == null) {
            iconDrawable = this.getResources().getDrawable(R.drawable.ic_battery_gray);
            titleString = "";
            issueTitleString = "";
            issueFixTitleString = "";
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CategoryItemView);
            // The indexes are positions within StyleableAttrs.CategoryItemView: 1 is the icon, 4
            // the title, 3 the issue title and 2 the fix button text. Reordering that array
            // changes which attribute feeds which field.
            iconDrawable = typedArray.getDrawable(1);
            titleString = typedArray.getString(4);
            issueTitleString = typedArray.getString(3);
            issueFixTitleString = typedArray.getString(2);
            typedArray.recycle();
        }
    }

    /**
     * Replaces the ViewStub with its layout, then looks the container up again by the stub's id,
     * so the inflated layout must carry that same id. A second call fails because the stub is gone
     * after the first inflation.
     */
    public void inflateExtraFunction() {
        ((ViewStub) this.findViewById(R.id.extra_function_container)).inflate();
        extraFunctionContainer = this.findViewById(R.id.extra_function_container);
        extraFunctionTitleText = this.findViewById(R.id.extra_function_title_text);
        extraFunctionDescText = this.findViewById(R.id.extra_function_desc_text);
        extraFunctionButton = this.findViewById(R.id.extra_function_button);
        extraFunctionContent = this.findViewById(R.id.extra_function_content);
    }

    /**
     * Removing all children first keeps a repeat call from stacking a second copy of the layout.
     * Initial state: progress area invisible but still taking space, security status, issue row
     * and fix sub-text gone, padding view visible.
     */
    public final void initView(AttributeSet attrs) {
        this.removeAllViews();
        this.setStyleable(attrs);

        LayoutInflater.from(context).inflate(R.layout.c_dashboard_category_item_view, this);

        categoryContainer = this.findViewById(R.id.category_container);
        categoryContainer.setRoundedCorners(15);
        titleText = this.findViewById(R.id.title_text);
        titleText.setText(titleString);

        titleImage = this.findViewById(R.id.title_img);
        titleImage.setImageDrawable(iconDrawable);

        mainInfoDescText = this.findViewById(R.id.main_info_desc_text);

        categoryProgressContainer = this.findViewById(R.id.category_progress_container);
        // INVISIBLE rather than GONE keeps the card's height stable until updateMainInfoVisibility
        // reveals the progress area.
        categoryProgressContainer.setVisibility(INVISIBLE);
        rcProgress = this.findViewById(R.id.rc_progress);
        // Starts at the moderate colour with zero progress; bind later overwrites both.
        rcProgress.setProgressColor(context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        rcProgress.setProgress(0.0f);

        securityStatusView = this.findViewById(R.id.rc_security_status_view);
        securityStatusView.setVisibility(GONE);

        issueContainer = this.findViewById(R.id.issue_container);
        issueContainer.setVisibility(GONE);

        issueAppIconContainer = this.findViewById(R.id.issue_app_icon_container);
        issueTitleText = this.findViewById(R.id.issue_title_text);
        issueTitleText.setText(issueTitleString);

        issueFixButton = this.findViewById(R.id.issue_fix_button);
        issueFixButton.setText(issueFixTitleString);

        issueFixSubText = this.findViewById(R.id.issue_fix_sub_text);
        issueFixSubText.setVisibility(GONE);

        mainInfoPaddingView = this.findViewById(R.id.main_info_padding_view);
        mainInfoPaddingView.setVisibility(VISIBLE);

        issueFixButtonContainer = this.findViewById(R.id.issue_fix_button_container);
        // The listener is never removed, so the insets are reapplied after every layout of the
        // view tree and follow size changes.
        issueFixButtonContainer.getViewTreeObserver().addOnGlobalLayoutListener(this::setIssueFixTouchDelegate);

        issueTitleColor = context.getColor(R.color.c_dashboard_category_issue_title_text_color_theme);
        issueMiddleColor = context.getColor(R.color.c_dashboard_category_issue_title_level_middle_text_color_theme);
        issueHighColor = context.getColor(R.color.c_dashboard_category_issue_title_level_high_text_color_theme);
    }

    /**
     * A level outside these three cases leaves the text colour unchanged; a null level throws, as
     * switching on a null enum does.
     */
    public final void applyIssueLevelColor(TextView textView, Level2 level) {
        switch (level) {
            case LOW:
                textView.setTextColor(issueTitleColor);
                break;
            case MIDDLE:
                textView.setTextColor(issueMiddleColor);
                break;
            case HIGH:
                textView.setTextColor(issueHighColor);
                break;
        }
    }

    public SecurityStatusView getSecurityStatusView() {
        return this.securityStatusView;
    }

    /**
     * Builds a styled description. Example: "12.5GB" starts with a digit, so "12.5" gets the main
     * info style and "GB" the sub style. Text that does not start with a digit takes the text-only
     * style as one span. subText is then appended in the sub style.
     */
    public void setMainInfo(String infoText, String subText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        int textLength = 0;
        if (!TextUtils.isEmpty(infoText)) {
            // Numeric text: digits and dots use the main style, other characters (units) the sub style
            if (infoText.charAt(0) >= '0' && infoText.charAt(0) <= '9') {
                // Span indexes use i directly. This holds only because the builder starts empty
                // and receives exactly one character per iteration.
                for (int i = 0; i < infoText.length(); ++i) {
                    if (infoText.charAt(i) == '.' || (infoText.charAt(i) >= '0' && infoText.charAt(i) <= '9')) {
                        spannableStringBuilder.append(infoText.charAt(i));
                        spannableStringBuilder.setSpan(new CTextAppearanceSpan(this.getContext(), R.style.CategoryItemMainInfoDescInfoStyle, true), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStringBuilder.append(infoText.charAt(i));
                        spannableStringBuilder.setSpan(new CTextAppearanceSpan(this.getContext(), R.style.CategoryItemMainInfoDescInfoSubStyle, true), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                spannableStringBuilder.append(infoText);
                spannableStringBuilder.setSpan(new CTextAppearanceSpan(this.getContext(), R.style.CategoryItemMainInfoDescTextOnlyStyle, true), 0, infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Marks where the info part ends, so the subText span starts right after it. It stays
            // 0 when infoText is empty, and the subText span then covers the whole text.
            textLength = spannableStringBuilder.length();
        }

        if (!TextUtils.isEmpty(subText)) {
            spannableStringBuilder.append(subText);
            spannableStringBuilder.setSpan(new CTextAppearanceSpan(this.getContext(), R.style.CategoryItemMainInfoDescInfoSubStyle, true), textLength, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainInfoDescText.setText(spannableStringBuilder);
        mainInfoDescText.setContentDescription(infoText + subText);
    }

    /**
     * The issue step must come before the extra-function step, which reads issueContainer's
     * visibility to stay hidden while issues are shown.
     */
    public void refreshAll(boolean isValid, boolean willAnimate) {
        updateMainInfoVisibility(isValid, willAnimate);
        updateIssueVisibility(isValid, willAnimate);
        updateExtraFunctionVisibility(isValid, willAnimate);
    }

    /**
     * Invalid data hides both views with INVISIBLE so the card keeps its size. Valid data fades
     * them in, or shows them at once when willAnimate is false.
     */
    public void updateMainInfoVisibility(boolean isValid, boolean willAnimate) {
        if (isValid) {
            if (willAnimate) {
                fadeIn(mainInfoDescText);
                fadeIn(categoryProgressContainer);
            } else {
                mainInfoDescText.setVisibility(VISIBLE);
                categoryProgressContainer.setVisibility(VISIBLE);
            }
        } else {
            mainInfoDescText.setVisibility(INVISIBLE);
            categoryProgressContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * The issue row appears only with valid data and at least one app icon in the container. The
     * padding view fills the gap whenever the row is hidden and is removed when the row shows.
     */
    public void updateIssueVisibility(boolean isValid, boolean willAnimate) {
        if (isValid) {
            if (issueAppIconContainer.getAppIconCount() > 0) {
                if (willAnimate) {
                    fadeIn(issueContainer);
                } else {
                    issueContainer.setVisibility(VISIBLE);
                }
                mainInfoPaddingView.setVisibility(GONE);
            } else {
                issueContainer.setVisibility(GONE);
                mainInfoPaddingView.setVisibility(VISIBLE);
            }
        } else {
            issueContainer.setVisibility(GONE);
            mainInfoPaddingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing until inflateExtraFunction has run. When the container is hidden, the padding
     * view comes back unless the issue row is still visible.
     */
    public void updateExtraFunctionVisibility(boolean isValid, boolean willAnimate) {
        if (extraFunctionContainer != null) {
            // fadeIn sets VISIBLE immediately, so an issue row that is still fading in already
            // counts as visible here and suppresses the extra function.
            if (isValid && issueContainer.getVisibility() != VISIBLE && shouldExtraFunctionVisible) {
                if (willAnimate) {
                    fadeIn(extraFunctionContainer);
                } else {
                    extraFunctionContainer.setVisibility(VISIBLE);
                }
                extraFunctionContent.setVisibility(extraFunctionShown ? GONE : VISIBLE);
                // A special extra layout is optional; when one is set, it follows
                // extraFunctionShown, the opposite of extraFunctionContent.
                Optional.ofNullable(specialExtraLayout).ifPresent(view -> setExtraVisibility(view));
                mainInfoPaddingView.setVisibility(GONE);
            } else {
                extraFunctionContainer.setVisibility(GONE);
                mainInfoPaddingView.setVisibility(issueContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        }
    }

    /**
     * Views that are already visible are left alone, so repeated refreshes do not restart the
     * fade. Otherwise the view starts at alpha 0 and reaches 1 over 150 ms after a 150 ms delay.
     * Each view reuses its animator, so the null listener drops any listener left from an earlier
     * animation.
     */
    public final void fadeIn(View view) {
        if (view.getVisibility() != VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(VISIBLE);
            view.animate()
                    .alpha(1f)
                    .setDuration(150L)
                    .setStartDelay(150L)
                    .setListener(null);
        }
    }

    /**
     * Title and summary become the main info text; level and count go unchanged to setProgress and
     * setProgressColor.
     */
    public void bind(DashBoardItemInfo itemInfo) {
        setMainInfo(itemInfo.getTitle(), itemInfo.getSummary());
        setProgress(itemInfo.getLevel());
        setProgressColor(itemInfo.getCount());
    }

    public void setExtraFunctionDesc(String desc) {
        extraFunctionDescText.setText(desc);
    }

    /**
     * The end padding dimension can change with the configuration. When the container's right
     * padding no longer matches it, the left padding is reset to the horizontal touch inset and
     * the right to the new value, keeping top and bottom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int extraPadding = getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_padding_end);
        if (issueFixButtonContainer != null && issueFixButtonContainer.getPaddingRight() != extraPadding) {
            issueFixButtonContainer.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_btn_touch_delegate_horizontal_inset),
                    issueFixButtonContainer.getPaddingTop(),
                    extraPadding,
                    issueFixButtonContainer.getPaddingBottom());
        }
    }

    /**
     * Empty or null title text removes the title from the layout; call this after
     * setExtraFunctionTitle.
     */
    public void updateExtraFunctionTitleVisibility() {
        if (TextUtils.isEmpty(extraFunctionTitleText.getText())) {
            extraFunctionTitleText.setVisibility(GONE);
        } else {
            extraFunctionTitleText.setVisibility(VISIBLE);
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        titleImage.setImageDrawable(iconDrawable);
    }

    public void setTitleString(String title) {
        titleText.setText(title);
    }

    public void setIssueTitleString(String issueTitle) {
        issueTitleText.setText(issueTitle);
    }

    public void setIssueFixTitleString(String issueFixTitle) {
        issueFixButton.setText(issueFixTitle);
    }

    /**
     * Only null hides the sub-text; an empty string still leaves it visible.
     */
    public void setIssueFixSubText(String issueFixSubText) {
        if (issueFixSubText != null) {
            this.issueFixSubText.setVisibility(VISIBLE);
            this.issueFixSubText.setText(issueFixSubText);
        } else {
            this.issueFixSubText.setVisibility(GONE);
        }
    }

    public void setIssueLevel(Level2 level) {
        applyIssueLevelColor(issueTitleText, level);
    }

    public void setExtraFunctionIssueLevel(Level2 level) {
        applyIssueLevelColor(extraFunctionTitleText, level);
    }

    public void setExtraFunctionTitle(String text) {
        extraFunctionTitleText.setText(text);
    }

    public void setShouldExtraFunctionVisible(boolean isVisible) {
        shouldExtraFunctionVisible = isVisible;
    }

    /**
     * Expanding also forces shouldExtraFunctionVisible on, and collapsing leaves it unchanged.
     * Neither touches the views, so updateExtraFunctionVisibility has to follow.
     */
    public void setExtraFunctionExpanded(boolean isExpanded) {
        if (isExpanded) {
            shouldExtraFunctionVisible = true;
        }

        extraFunctionShown = isExpanded;
    }

    public void setExtraFunctionButtonText(String buttonTitleText) {
        extraFunctionButton.setText(buttonTitleText);
    }

    public void setExtraFunctionButtonEnable(boolean enable) {
        extraFunctionButton.setEnabled(enable);
    }

    /**
     * With no action required the button is dimmed to 40% alpha but stays enabled;
     * setExtraFunctionButtonEnable controls that separately.
     */
    public void setExtraFunctionButtonAppearance(boolean requiresAction) {
        extraFunctionButton.setAlpha(requiresAction ? 1.0f : 0.4f);
    }


    /**
     * A non-empty list fills the icons and, if the main info is already visible, reruns refreshAll
     * with animation so the issue row can appear. Otherwise the row waits for a later refresh. A
     * null or empty list clears the icons, hides the row and restores the padding.
     */
    public void setIssueAppList(List appList) {
        if (appList != null && !appList.isEmpty()) {
            issueAppIconContainer.setAppList(appList);

            if (mainInfoDescText.getVisibility() == VISIBLE) {
                refreshAll(true, true);
            }
        } else {
            issueAppIconContainer.removeAllViews();
            updateIssueVisibility(false, false);
        }
    }

    public void setSpecialExtraLayout(View specialExtraLayout) {
        this.specialExtraLayout = specialExtraLayout;
    }

    /**
     * Tints the image view's current drawable, not the iconDrawable field; with no drawable set,
     * getDrawable returns null and this throws.
     */
    public void setIconColor(int color) {
        titleImage.getDrawable().setTint(color);
    }

    /**
     * true swaps the progress bar for the security status view; false restores the progress bar
     * and hides the status view.
     */
    public void setSecurityStatusView(boolean validPassword) {
        if (validPassword) {
            securityStatusView.setVisibility(VISIBLE);
            rcProgress.setVisibility(GONE);
        } else {
            securityStatusView.setVisibility(GONE);
            rcProgress.setVisibility(VISIBLE);
        }
    }
}
