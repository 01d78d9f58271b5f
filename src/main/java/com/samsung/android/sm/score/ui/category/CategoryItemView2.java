/*
 * Builds a dashboard category card by inflating a layout into itself, reading an icon and three
 * strings from XML attributes, and exposing setters for the title, main info text, progress bar,
 * issue section and an optional extra-function section. The visibility of the description, the
 * issue area and the extra-function area is coordinated. updateMainInfoVisibility runs those three
 * checks in that order, and the extra-function area appears only while the issue container is not
 * visible. The issue container shows only when loaded and the app icon container already holds
 * icons, so setAppList should run before visibility updates. inflateExtraFunction must be called
 * before any extra-function setter or updateExtraTitleVisibility, because those view fields stay
 * null until then. A padding view fills the gap whenever neither the issue area nor the
 * extra-function area is shown.
 */
package com.samsung.android.sm.score.ui.category;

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

import app.dashboard.model.FixItemIds;
import app.dashboard.model.ScanItem;

import app.common.settings.UiUtils;

import com.samsung.android.sm.common.view.CMultiIconView;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.common.view.style.CTextAppearanceSpan;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.SecurityStatusView;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.List;
import java.util.Optional;

import styleable.StyleableAttrs;

import app.util5.FileSizeFormatter;
import app.util5.RoundCornerColors;

public class CategoryItemView2 extends LinearLayout {
    /**
     * Kept for color, string, dimension and inflation lookups after construction.
     */
    private Context context;
    RoundedCornerRelativeLayout categoryContainer;
    private ImageView titleImg;
    private String titleString;
    private String issueTitleString;
    private String issueFixTitleString;
    private TextView titleText;
    private TextView mainInfoDescText;
    private TextView issueFixSubText;
    private Button issueFixButton;
    private View extraFunctionContainer;
    private TextView extraFunctionTitleText;
    private TextView extraFunctionDescText;
    private Button extraFunctionButton;
    private View extraFunctionContent;
    private View specialExtraLayout;
    private View categoryProgressContainer;
    private View menuContainer;
    private View issueContainer;
    private View issueFixButtonContainer;
    private ProgressBar rcProgress;
    private SecurityStatusView rcSecurityStatusView;
    private Drawable iconDrawable;
    private TextView issueTitleText;

    private View mainInfoPaddingView;
    private int issueLevelLowColor;
    private int issueLevelMiddleColor;
    private int issueLevelHighColor;

    /**
     * When true, updateExtraFunctionVisibility hides extraFunctionContent and shows
     * specialExtraLayout. When false it does the reverse.
     */
    private boolean extraFunctionVisible = false;
    /**
     * Gates whether the extra-function container may appear at all. setExtraFunctionVisible(true)
     * sets it, but only setShouldExtraFunctionVisible can clear it.
     */
    private boolean shouldExtraFunctionVisible;
    private CMultiIconView issueAppIconContainer;

    public CategoryItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    /**
     * setStyleable must run before the inflated views are filled, since it supplies the icon and
     * the title, issue and fix strings. removeAllViews clears any existing children so only this
     * layout's views remain. The view starts with the progress hidden, the security status, issue
     * and fix subtext gone, and the padding view visible.
     */
    private void initViews(AttributeSet attrs) {
        this.removeAllViews();

        setStyleable(attrs);
        LayoutInflater.from(context).inflate(R.layout.c_dashboard_category_item_view, this);

        categoryContainer = findViewById(R.id.category_container);
        categoryContainer.setRoundedCorners(15);

        menuContainer = findViewById(R.id.menu_container);

        titleText = findViewById(R.id.title_text);
        titleText.setText(titleString);

        titleImg = findViewById(R.id.title_img);
        titleImg.setImageDrawable(iconDrawable);

        mainInfoDescText = findViewById(R.id.main_info_desc_text);

        categoryProgressContainer = findViewById(R.id.category_progress_container);
        // INVISIBLE rather than GONE keeps the progress area's space reserved, so the card does
        // not change height when it appears.
        categoryProgressContainer.setVisibility(INVISIBLE);

        rcProgress = findViewById(R.id.rc_progress);
        // Starts at zero progress with the moderate color. bind later replaces both values.
        rcProgress.setProgressColor(context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        rcProgress.setProgress(0.0f);

        rcSecurityStatusView = findViewById(R.id.rc_security_status_view);
        rcSecurityStatusView.setVisibility(GONE);

        issueContainer = findViewById(R.id.issue_container);
        issueContainer.setVisibility(GONE);

        issueAppIconContainer = findViewById(R.id.issue_app_icon_container);
        issueTitleText = findViewById(R.id.issue_title_text);
        issueTitleText.setText(issueTitleString);

        issueFixButton = findViewById(R.id.issue_fix_button);
        issueFixButton.setText(issueFixTitleString);

        issueFixSubText = findViewById(R.id.issue_fix_sub_text);
        issueFixSubText.setVisibility(GONE);

        mainInfoPaddingView = findViewById(R.id.main_info_padding_view);
        mainInfoPaddingView.setVisibility(VISIBLE);

        issueFixButtonContainer = findViewById(R.id.issue_fix_button_container);
        // The listener fires on every global layout pass, so the widened touch area is recomputed
        // whenever the button's bounds may have moved.
        issueFixButtonContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateTouchDelegate());

        issueLevelLowColor = context.getColor(R.color.c_dashboard_category_issue_title_text_color_theme);
        issueLevelMiddleColor = context.getColor(R.color.c_dashboard_category_issue_title_level_middle_text_color_theme);
        issueLevelHighColor = context.getColor(R.color.c_dashboard_category_issue_title_level_high_text_color_theme);
    }

    // Widens the touch area of the fix button inside its container.
    private void updateTouchDelegate() {
        // Falls back to a fresh lookup if a field has not been assigned yet.
        View view = issueFixButtonContainer != null ? issueFixButtonContainer : findViewById(R.id.issue_fix_button_container);
        View button = issueFixButton != null ? issueFixButton : findViewById(R.id.issue_fix_button);

        // Both insets come from dimension resources in pixels, so they follow the current density
        // and configuration.
        int horizontalInset = context.getResources()
                .getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_btn_touch_delegate_horizontal_inset);
        int verticalInset = context.getResources()
                .getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_btn_touch_delegate_vertical_inset);
        UiUtils.expandTouchAreaBy(view, button, horizontalInset, verticalInset);
    }

    /**
     * Only the three listed levels change the color, and any other value leaves the current color
     * as it is. A null level throws a NullPointerException, because Java switches on an enum by
     * calling ordinal().
     */
    private void applyIssueLevelColor(TextView textView, FixItemIds.PriorityLevel level) {
        switch (level) {
            case LOW:
                textView.setTextColor(issueLevelLowColor);
                break;
            case MIDDLE:
                textView.setTextColor(issueLevelMiddleColor);
                break;
            case HIGH:
                textView.setTextColor(issueLevelHighColor);
                break;
        }
    }

    /**
     * Does nothing if the view is already visible, so a repeated call does not restart the fade.
     * Alpha is set to 0 before the view is made visible so it starts transparent. It then reaches
     * full opacity over 150 ms after a 150 ms delay. setListener(null) drops any listener left on
     * the view's shared animator.
     */
    private void fadeIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1f)
                    .setDuration(150)
                    .setStartDelay(150)
                    .setListener(null);
        }
    }

    /**
     * With no attributes, defaults are used: the gray battery icon and empty strings. Otherwise,
     * indices 1 to 4 of StyleableAttrs.CategoryItemView give the icon, the fix button text, the
     * issue title and the title. An attribute that is absent yields null. recycle() returns the
     * TypedArray to the system pool, so it must not be read after that call.
     */
    private void setStyleable(AttributeSet attrs) {
        if (attrs == null) {
            iconDrawable = getResources().getDrawable(R.drawable.ic_battery_gray);
            titleString = "";
            issueTitleString = "";
            issueFixTitleString = "";
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CategoryItemView);
            iconDrawable = typedArray.getDrawable(1);
            titleString = typedArray.getString(4);
            issueTitleString = typedArray.getString(3);
            issueFixTitleString = typedArray.getString(2);
            typedArray.recycle();
        }
    }

    /**
     * Replaces the stub with its real layout and caches the inflated views. Call it only once,
     * because the stub removes itself from the hierarchy when inflated.
     */
    public void inflateExtraFunction() {
        ViewStub extraFunctionContainerStub = findViewById(R.id.extra_function_container);
        extraFunctionContainerStub.inflate();

        extraFunctionContainer = findViewById(R.id.extra_function_container);
        extraFunctionTitleText = findViewById(R.id.extra_function_title_text);
        extraFunctionDescText = findViewById(R.id.extra_function_desc_text);
        extraFunctionButton = findViewById(R.id.extra_function_button);
        extraFunctionContent = findViewById(R.id.extra_function_content);
    }

    /**
     * Example: "12.5GB" starts with a digit, so '1', '2', '.' and '5' get the info style and 'G'
     * and 'B' get the sub style. Any subtitle then gets the sub style from index 6. Span indices
     * match i because the builder starts empty and each loop step appends exactly one character. A
     * description that does not start with a digit gets the text-only style across its whole
     * length.
     */
    public void setMainInfo(String description, String subtitle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = 0;
        boolean isEmpty = TextUtils.isEmpty(description);
        if (!isEmpty) {
            // A numeric description styles digits and dots apart from its unit characters.
            if (description.charAt(0) >= '0' && description.charAt(0) <= '9') {
                for (int i = 0; i < description.length(); i++) {
                    if (description.charAt(i) != '.' && (description.charAt(i) < '0' || description.charAt(i) > '9')) {
                        builder.append(description.charAt(i));
                        builder.setSpan(
                                new CTextAppearanceSpan(
                                        getContext(), R.style.CategoryItemMainInfoDescInfoSubStyle, true),
                                i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    } else {
                        builder.append(description.charAt(i));
                        builder.setSpan(
                                new CTextAppearanceSpan(
                                        getContext(), R.style.CategoryItemMainInfoDescInfoStyle, true),
                                i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            } else {
                builder.append(description);
                builder.setSpan(
                        new CTextAppearanceSpan(
                                getContext(), R.style.CategoryItemMainInfoDescTextOnlyStyle, true),
                        0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            // Marks where the subtitle begins. It stays 0 when the description is empty.
            start = builder.length();
        }

        if (!TextUtils.isEmpty(subtitle)) {
            builder.append(subtitle);
            builder.setSpan(
                    new CTextAppearanceSpan(getContext(), R.style.CategoryItemMainInfoDescInfoSubStyle, true),
                    start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        mainInfoDescText.setText(builder);
        // The accessibility text is the plain, unstyled concatenation. Under Java string
        // concatenation, a null argument appears as the text "null".
        mainInfoDescText.setContentDescription(description + subtitle);
    }

    /**
     * The order matters: updateExtraFunctionVisibility reads issueContainer's visibility, so the
     * issue check must settle first.
     */
    public void updateMainInfoVisibility(boolean isLoaded, boolean isAnimate) {
        updateDescVisibility(isLoaded, isAnimate);
        updateIssueVisibility(isLoaded, isAnimate);
        updateExtraFunctionVisibility(isLoaded, isAnimate);
    }

    public void updateDescVisibility(boolean isLoaded, boolean isAnimate) {
        if (isLoaded) {
            if (isAnimate) {
                fadeIn(mainInfoDescText);
                fadeIn(categoryProgressContainer);
            } else {
                mainInfoDescText.setVisibility(VISIBLE);
                categoryProgressContainer.setVisibility(VISIBLE);
            }
        } else {
            // Hidden with INVISIBLE, so the space stays reserved while loading.
            mainInfoDescText.setVisibility(INVISIBLE);
            categoryProgressContainer.setVisibility(INVISIBLE);
        }
    }

    public void updateIssueVisibility(boolean isLoaded, boolean isAnimate) {
        // Shows only after loading and only if setAppList has placed at least one app icon. The
        // padding view is toggled opposite to the issue container.
        boolean availableIssueVisible = isLoaded
                && issueAppIconContainer.getAppIconCount() > 0;
        if (availableIssueVisible) {
            if (isAnimate) {
                fadeIn(issueContainer);
            } else {
                issueContainer.setVisibility(VISIBLE);
            }
            mainInfoPaddingView.setVisibility(GONE);
        } else {
            issueContainer.setVisibility(GONE);
            mainInfoPaddingView.setVisibility(VISIBLE);
        }
    }

    public void updateExtraFunctionVisibility(boolean isLoaded, boolean isAnimate) {
        // No-op until inflateExtraFunction has run.
        if (extraFunctionContainer != null) {
            // For example, if loaded is true and the flag is set but the issue container is
            // visible, this goes to the else branch and the extra section is hidden.
            if (isLoaded && issueContainer.getVisibility() != View.VISIBLE && shouldExtraFunctionVisible) {
                if (isAnimate) {
                    fadeIn(extraFunctionContainer);
                } else {
                    extraFunctionContainer.setVisibility(VISIBLE);
                }
                extraFunctionContent.setVisibility(extraFunctionVisible ? GONE : VISIBLE);
                // The special layout is optional. It is only toggled once setSpecialExtraLayout
                // has supplied one.
                Optional.ofNullable(specialExtraLayout).ifPresent(specialView -> {
                   applyExtraFunctionVisibility(specialView);
                });
                mainInfoPaddingView.setVisibility(GONE);
            } else {
                extraFunctionContainer.setVisibility(GONE);
                // The padding view returns only when the issue container is also hidden, so
                // exactly one of the three areas or the padding fills the space.
                mainInfoPaddingView.setVisibility(issueContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        }
    }

    /**
     * Rank drives the progress value. Priority picks the progress color's level.
     */
    public void bind(ScanItem item) {
        // Only sets text, progress and color. Visibility is still driven by the update methods.
        setMainInfo(item.getDescription(), item.getSubtitle());
        setProgress(item.getRank());
        setProgressColor(item.getPriority());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // On a configuration change, the fix button container's padding is reset only when its
        // right padding differs from the new padding-end resource. The left padding becomes the
        // touch inset, and the top and bottom are kept.
        super.onConfigurationChanged(newConfig);
        int paddingEnd = getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_padding_end);
        if (issueFixButtonContainer != null && issueFixButtonContainer.getPaddingRight() != paddingEnd) {
            issueFixButtonContainer.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_fix_btn_touch_delegate_horizontal_inset),
                    issueFixButtonContainer.getPaddingTop(),
                    paddingEnd,
                    issueFixButtonContainer.getPaddingBottom()
            );
        }
    }

    public void updateExtraTitleVisibility() {
        // Requires inflateExtraFunction first. An empty or null title is collapsed with GONE so it
        // takes no space.
        if (TextUtils.isEmpty(extraFunctionTitleText.getText())) {
            extraFunctionTitleText.setVisibility(View.GONE);
        } else {
            extraFunctionTitleText.setVisibility(View.VISIBLE);
        }
    }

    public void setAppList(List<AppData> apps) {
        // With no apps, the icons are cleared and the issue area is forced off, since passing
        // false as loaded hides it and restores the padding.
        if(apps == null || apps.isEmpty()) {
            issueAppIconContainer.removeAllViews();
            updateIssueVisibility(false, false);
        } else {
            issueAppIconContainer.setAppList(apps);
            // A visible description means the card has already loaded, so all three areas are
            // re-evaluated with a fade. Otherwise the next updateMainInfoVisibility call picks up
            // the new icons.
            if (mainInfoDescText.getVisibility() == VISIBLE) {
                updateMainInfoVisibility(true, true);
            }
        }
    }

    public void setCleanableSize(Long bytes) {
        // Null hides the subtext. Otherwise the byte count is formatted as a human-readable file
        // size inside the cleanable_text string.
        if (bytes == null) {
            issueFixSubText.setVisibility(GONE);
        } else {
            issueFixSubText.setVisibility(VISIBLE);
            issueFixSubText.setText(
                    context.getResources().getString(R.string.cleanable_text,
                            FileSizeFormatter.formatFileSize(context, bytes.longValue()))
            );
        }
    }

    /**
     * Shows exactly one of the security status view and the progress bar in place of the other.
     */
    public void setSecurityStatusView(boolean isConnected) {
        if (isConnected) {
            rcSecurityStatusView.setVisibility(VISIBLE);
            rcProgress.setVisibility(GONE);
        } else {
            rcSecurityStatusView.setVisibility(GONE);
            rcProgress.setVisibility(VISIBLE);
        }
    }

    public void setExtraFunctionVisible(boolean visible) {
        // Passing false clears only extraFunctionVisible and leaves shouldExtraFunctionVisible as
        // it was.
        if (visible) {
            shouldExtraFunctionVisible = true;
        }
        extraFunctionVisible = visible;
    }

    private void applyExtraFunctionVisibility(View view) {
        view.setVisibility(extraFunctionVisible ? VISIBLE : GONE);
    }

    private void setProgress(int progress) {
        // The int rank widens to float for the progress bar.
        rcProgress.setProgress(progress);
    }

    private void setProgressColor(int priority) {
        // The priority chooses the progress color from RoundCornerColors.
        rcProgress.setProgressColor(RoundCornerColors.getRoundCornerColor(context, RoundCornerColors.ProgressType.PROGRESS, priority));
    }

    public SecurityStatusView getSecurityStatusView() {
        return rcSecurityStatusView;
    }

    public void setExtraFunctionButtonText(String text) {
        extraFunctionButton.setText(text);
    }

    public void setExtraFunctionDescText(String text) {
        extraFunctionDescText.setText(text);
    }

    public void setExtraFunctionButtonAppearance(boolean isOn) {
        // Dims the button to 40% opacity when off. It does not change whether the button is
        // enabled.
        extraFunctionButton.setAlpha(isOn ? 1.0f : 0.4f);
    }

    public void setExtraFunctionButtonEnable(boolean enable) {
        extraFunctionButton.setEnabled(enable);
    }

    public void setExtraFunctionIssueLevel(FixItemIds.PriorityLevel level) {
        applyIssueLevelColor(extraFunctionTitleText, level);
    }

    public void setExtraFunctionTitle(String text) {
        extraFunctionTitleText.setText(text);
    }

    public void setIconColor(int color) {
        // Tints the drawable currently in titleImg, so a drawable set later by setIconDrawable is
        // not tinted until this is called again.
        titleImg.getDrawable().setTint(color);
    }

    public void setIconDrawable(Drawable drawable) {
        titleImg.setImageDrawable(drawable);
    }

    public void setIssueFixTitleString(String text) {
        issueFixButton.setText(text);
    }

    public void setIssueLevel(FixItemIds.PriorityLevel level) {
        applyIssueLevelColor(issueTitleText, level);
    }

    public void setIssueTitleString(String issueTitleString) {
        issueTitleText.setText(issueTitleString);
    }

    public void setShouldExtraFunctionVisible(boolean shouldVisible) {
        // Unlike setExtraFunctionVisible, this can turn the gate off. It takes effect on the next
        // updateExtraFunctionVisibility call.
        shouldExtraFunctionVisible = shouldVisible;
    }

    public void setSpecialExtraLayout(View specialLayout) {
        // Applied on the next updateExtraFunctionVisibility call, shown or hidden according to
        // extraFunctionVisible.
        specialExtraLayout = specialLayout;
    }

    public void setTitleString(String titleString) {
        titleText.setText(titleString);
    }


}
