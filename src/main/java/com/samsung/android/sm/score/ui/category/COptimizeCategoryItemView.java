/*
 * A dashboard category card: it reads its title, icon, issue title and fix-button text from XML
 * attributes, inflates its layout and then takes main info text, progress values, a row of
 * issue-app icons and an optional extra-function section from callers. updateVisibility runs the
 * main-info, issue and extra-function updates in that order, because the extra-function step reads
 * the issue container's visibility. The issue and extra-function sections exclude each other, and
 * both toggle a padding view that is shown only when neither section is. The extra-function views
 * exist only after inflateExtraFunction runs. onMeasure moves a wrapping "more apps" count into
 * its own container.
 */
package com.samsung.android.sm.score.ui.category;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm.common.util.AppIconLoader;
import app.util5.FileSizeFormatter;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.SecurityProgressBar;
import com.samsung.android.sm.core.data.AppData;
import styleable.StyleableAttrs;
import com.samsung.android.sm.score.data.IconInfo;
import com.samsung.android.sm_cn.R;

import java.util.List;
import java.util.Optional;

public class COptimizeCategoryItemView extends LinearLayout {
    /**
     * Context from the constructor, used for inflation, resources and colors throughout.
     */
    private final Context context;

    /**
     * Holds the issue-app icons and the optional "more" count view; updateIssueVisibility shows
     * the issue section only when this has children.
     */
    private LinearLayout issueAppIconContainer;

    /**
     * This field and the three below are filled by setStyleable before inflation and are applied
     * to views only once, in initViews.
     */
    private String title;

    private Drawable titleDrawable;

    private String issueTitle;

    private String issueFixText;

    private ProgressBar progressBar;

    private SecurityProgressBar securityProgressBar;
    private TextView issueFixSubText;
    private TextView mainInfoDescText;
    private View progressContainer;

    private View issueContainer;
    private ImageView titleImage;

    // extra function container
    private View extraFunctionContainer;
    private TextView extraFunctionTitleText;
    private TextView extraFunctionDescText;
    private Button extraFunctionButton;

    /**
     * Visible only while neither the issue section nor the extra-function section is shown.
     */
    private View mainInfoPaddingView;

    private Button issueFixButton;

    /**
     * Gate read only by updateExtraFunctionVisibility; it defaults to false, so the extra-function
     * section stays hidden until a caller opts in.
     */
    private boolean shouldExtraFunctionVisible = false;

    public COptimizeCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Clears any existing children so the inflated layout is the only content of this view.
        removeAllViews();

        // Must run before inflation, because the attribute values are pushed into the views right
        // after the layout is inflated.
        setStyleable(attrs);

        LayoutInflater.from(context).inflate(R.layout.c_dashboard_category_item_view, this);

        RoundedCornerLinearLayout categoryContainer = (RoundedCornerLinearLayout) findViewById(R.id.category_container);
        categoryContainer.setRoundedCorners(15);

        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(title);

        titleImage = (ImageView) findViewById(R.id.title_img);
        titleImage.setImageDrawable(titleDrawable);
        // Applies the theme icon tint; setIconColor can later replace it on the same drawable.
        titleImage.getDrawable().setTint(context.getColor(R.color.dashboard_category_icon_color_theme));


        mainInfoDescText = (TextView) findViewById(R.id.main_info_desc_text);

        progressContainer = findViewById(R.id.category_progress_container);
        // INVISIBLE rather than GONE keeps the card's height stable until updateMainInfoVisibility
        // activates it.
        progressContainer.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.rc_progress);
        progressBar.setProgressColor(context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        progressBar.setProgress(0.0F);

        securityProgressBar = (SecurityProgressBar) findViewById(R.id.rc_security_progressbar);
        // The security bar starts hidden; setSecurityProgressBar swaps it with the regular bar.
        securityProgressBar.setVisibility(View.GONE);

        issueContainer = findViewById(R.id.issue_container);
        // Stays hidden until updateIssueVisibility is activated and finds at least one icon.
        issueContainer.setVisibility(View.GONE);
        issueAppIconContainer = (LinearLayout) findViewById(R.id.issue_app_icon_container);

        TextView issueTitleText = (TextView) findViewById(R.id.issue_title_text);
        issueTitleText.setText(issueTitle);

        issueFixButton = (Button) findViewById(R.id.issue_fix_button);
        issueFixButton.setText(issueFixText);

        issueFixSubText = (TextView) findViewById(R.id.issue_fix_sub_text);
        // Shown only when setCleanableSize receives a non-null size.
        issueFixSubText.setVisibility(View.GONE);

        mainInfoPaddingView = findViewById(R.id.main_info_padding_view);
        // Visible at the start because both sections it stands in for begin hidden.
        mainInfoPaddingView.setVisibility(View.VISIBLE);

    }

    /**
     * Returns early for an already visible view so repeated calls do not restart the fade.
     * Otherwise it sets alpha to 0, shows the view and fades it to 1 over 150 ms after a 150 ms
     * delay. Clearing the listener keeps any earlier listener on the view's animator from firing.
     */
    private void fadeInView(View view) {
        if (view.getVisibility() == View.VISIBLE) return;

        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setDuration(150)
                .setStartDelay(150)
                .setListener(null);
    }

    private static void hideView(ViewGroup container) {
        container.setVisibility(View.GONE);
    }

    /**
     * The count picks the plural form and is also the format argument; for example, 5 apps give 2
     * here.
     */
    private static void setMoreAppCountText(TextView textView, int finalIconCount, Resources resources) {
        textView.setText(resources.getQuantityString(R.plurals.more_app, finalIconCount, finalIconCount));
    }



    private void setProgress(int iconPercent) {
        progressBar.setProgress(iconPercent);
    }

    private void setProgressColor(int color) {
        progressBar.setProgressColor(color);
    }

    private void setStyleable(AttributeSet attr) {
        // Indices are positions in the StyleableAttrs.CategoryItemView array. Absent
        // attributes read as null. The array must be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.CategoryItemView);
        titleDrawable = typedArray.getDrawable(1);
        title = typedArray.getString(4);
        issueTitle = typedArray.getString(3);
        issueFixText = typedArray.getString(2);
        typedArray.recycle();
    }

    /**
     * Call this before any extra-function setter; until then those fields are null and
     * updateExtraFunctionVisibility does nothing. The stub leaves the hierarchy once it is
     * inflated, so this is a one-time step.
     */
    public void inflateExtraFunction(){
        ViewStub stub = (ViewStub) findViewById(R.id.extra_function_container);
        stub.inflate();

        extraFunctionContainer = findViewById(R.id.extra_function_container);
        extraFunctionTitleText = (TextView) findViewById(R.id.extra_function_title_text);
        extraFunctionDescText = (TextView) findViewById(R.id.extra_function_desc_text);
        extraFunctionButton = (Button) findViewById(R.id.extra_function_button);
    }

    /**
     * Copies the main and sub text, the progress level and the progress color from the IconInfo
     * into the card.
     */
    public void bindData(IconInfo iconInfo) {
        setMainInfo(iconInfo.getMainInfo(), iconInfo.getMainInfoSub());
        setProgress(iconInfo.getProgressLevel());
        setProgressColor(iconInfo.getProgressColor());
    }

    /**
     * A null size hides the sub-text. Otherwise the size is formatted as a file size and inserted
     * into the cleanable_text string.
     */
    public void setCleanableSize(Long cleanableSize) {
        if (cleanableSize != null){
            issueFixSubText.setVisibility(VISIBLE);
            Resources resources = context.getResources();
            issueFixSubText.setText(resources.getString(R.string.cleanable_text,
                    FileSizeFormatter.formatFileSize(context, cleanableSize.longValue())));
        }else {
            issueFixSubText.setVisibility(GONE);
        }

    }

    public void setExtraFunctionDesc(String description){
        extraFunctionDescText.setText(description);
    }

    /**
     * Builds one styled string from main and sub. When main starts with a digit, each character
     * gets its own span: digits and '.' get the info style and anything else gets the sub style.
     * For example, "85%" puts the info style on '8' and '5' and the sub style on '%'. Any other
     * main text gets the text-only style as a whole, and sub is appended with the sub style.
     */
    public void setMainInfo(String main, String sub) {
        SpannableStringBuilder mainInfoSpanBuilder = new SpannableStringBuilder();
        int currentSpanIndex = 0;
        if (!TextUtils.isEmpty(main)) {
            if (main.charAt(0) >= '0' && main.charAt(0) <= '9') {
                // if first char is number, then use different style
                for (int i = 0; i < main.length(); i++) {
                    // True when the character is '.' or a digit from 0 to 9.
                    if (main.charAt(i) == '.' || !(main.charAt(i) < '0' || main.charAt(i) > '9')) {
                        mainInfoSpanBuilder.append(main.charAt(i));
                        // The span range i to i+1 matches the builder position, because the
                        // builder starts empty and receives main one character at a time.
                        mainInfoSpanBuilder.setSpan(
                                new TextAppearanceSpan(getContext(), R.style.CategoryItemMainInfoDescInfoStyle),
                                i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        mainInfoSpanBuilder.append(main.charAt(i));
                        mainInfoSpanBuilder.setSpan(
                                new TextAppearanceSpan(getContext(), R.style.CategoryItemMainInfoDescInfoSubStyle),
                                i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                mainInfoSpanBuilder.append(main);
                mainInfoSpanBuilder.setSpan(
                        new TextAppearanceSpan(getContext(), R.style.CategoryItemMainInfoDescTextOnlyStyle),
                        0, main.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Marks where sub will begin, so its span covers only the appended sub text.
            currentSpanIndex = mainInfoSpanBuilder.length();
        }
        if (!TextUtils.isEmpty(sub)) {
            mainInfoSpanBuilder.append(sub);
            mainInfoSpanBuilder.setSpan(
                    new TextAppearanceSpan(getContext(), R.style.CategoryItemMainInfoDescInfoSubStyle),
                    currentSpanIndex, mainInfoSpanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainInfoDescText.setText(mainInfoSpanBuilder);
        mainInfoDescText.setContentDescription(main + sub);

    }

    /**
     * Replaces the icon row with at most 3 app icons, plus a "more" entry when the list is longer.
     * For example, 5 apps give 3 icons and a count of 2. An empty list only clears the row.
     */
    public void setIssueApps(List<AppData> iconInfos) {
        issueAppIconContainer.removeAllViews();
        // The desc container is absent from the layout until onMeasure has moved a count into it;
        // clearing it drops a count left over from an earlier list.
        Optional.ofNullable((ViewGroup) findViewById(R.id.issue_app_desc_container))
                .ifPresent(ViewGroup::removeAllViews);
        if (iconInfos.isEmpty()) {
            if (mainInfoDescText.getVisibility() == View.VISIBLE) {
                // Refreshes only when main info is already shown, so a card still in its inactive
                // state is not revealed early. With no icons, the issue section is hidden again.
                updateVisibility(true, true);
            }
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        int iconCount = Math.min(iconInfos.size(), 3);
        // Positive only when there are more than 3 apps; zero or negative means no "more" entry is
        // added.
        int finalIconCount = iconInfos.size() - 3;

        ImageView firstAppIcon = null;
        ImageView iconView = null;
        for (int i = 0; i < iconCount; i++) {
            // Passing this as the parent with attach set to false gives the inflated view layout
            // params without adding it.
            View iconContainer = inflater.inflate(
                    R.layout.c_dashboard_issue_container_app_icon, this, false);

            iconView = iconContainer.findViewById(R.id.imageView);

            AppIconLoader.getInstance().loadAppIcon(iconInfos.get(i).getPkgUid(), iconView, false);

            if (i == 0) {
                firstAppIcon = iconView;

                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) firstAppIcon.getLayoutParams();
                // Zeroes the first icon's start margin so the row lines up with the container's
                // edge, while the later icons keep their spacing.
                layoutParams.setMarginStart(0);
                firstAppIcon.setLayoutParams(layoutParams);
            }

            issueAppIconContainer.addView(iconView);
        }

        if (finalIconCount > 0) {
            View finalIconContainer = inflater.inflate(
                    R.layout.c_dashboard_issue_container_final_icon, this, false);
            TextView moreAppText = finalIconContainer.findViewById(R.id.textView);
            // The count text is set only when resources are available.
            Optional.ofNullable(context.getResources())
                    .ifPresent(r -> setMoreAppCountText(moreAppText, finalIconCount, r));

            issueAppIconContainer.addView(finalIconContainer);
        }

        if (mainInfoDescText.getVisibility() == View.VISIBLE){
            updateVisibility(true, true);
        }
    }

    /**
     * The order matters: the extra-function step reads the issue container's visibility, which the
     * issue step has just set.
     */
    public void updateVisibility(boolean activate, boolean animate) {
        updateMainInfoVisibility(activate, animate);
        updateIssueVisibility(activate, animate);
        updateExtraFunctionVisibility(activate, animate);
    }

    /**
     * Hides an empty title so it does not leave a blank line in the section.
     */
    public void updateExtraFunctionTitleVisibility(){
        if (TextUtils.isEmpty(extraFunctionTitleText.getText())){
            extraFunctionTitleText.setVisibility(View.GONE);
        }else {
            extraFunctionTitleText.setVisibility(View.VISIBLE);
        }
    }

    public void setExtraFunctionButtonText(String text){
        extraFunctionButton.setText(text);
    }

    /**
     * Deactivation uses INVISIBLE, so space is kept, and is never animated; activation fades in
     * only when animate is true.
     */
    public void updateMainInfoVisibility(boolean activate, boolean animate){
        if (activate) {
            if (animate) {
                fadeInView(mainInfoDescText);
                fadeInView(progressContainer);
            } else {
                mainInfoDescText.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(VISIBLE);
            }
        }else {
            mainInfoDescText.setVisibility(View.INVISIBLE);
            progressContainer.setVisibility(INVISIBLE);
        }
    }

    public void updateIssueVisibility(boolean activate, boolean animate){
        // An activated call with no icons still hides the section and restores the padding.
        if (activate && issueAppIconContainer.getChildCount() > 0) {
            if (animate) {
                fadeInView(issueContainer);
            } else {
                issueContainer.setVisibility(View.VISIBLE);
            }
            mainInfoPaddingView.setVisibility(View.GONE);
        } else {
            issueContainer.setVisibility(View.GONE);
            mainInfoPaddingView.setVisibility(View.VISIBLE);
        }
    }

    public void updateExtraFunctionVisibility(boolean activate, boolean animate){
        // Does nothing until inflateExtraFunction has run.
        if (extraFunctionContainer == null) return;
        // Shown only when activated, when the caller has allowed it and when the issue section is
        // not on screen, so the two sections never appear together.
        if (activate && issueContainer.getVisibility() != VISIBLE && shouldExtraFunctionVisible) {
            if (animate) {
                fadeInView(extraFunctionContainer);
            } else {
                extraFunctionContainer.setVisibility(View.VISIBLE);
            }
            mainInfoPaddingView.setVisibility(View.GONE);
        } else {
            extraFunctionContainer.setVisibility(View.GONE);
            // Leaves the padding hidden while the issue section is visible, keeping what
            // updateIssueVisibility set.
            if (issueContainer.getVisibility() != VISIBLE) {
                mainInfoPaddingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public SecurityProgressBar getSecurityProgressBar() {
        return securityProgressBar;
    }

    /**
     * After the normal measure, a count text that wraps to more than one line is moved from the
     * icon row into the desc container, which is then shown. Adding the view requests a new
     * layout, so the next pass sees the moved text. On that pass the filter below keeps the
     * container visible, because it now holds the count.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LinearLayout issueAppIconContainer = findViewById(R.id.issue_app_icon_container);
        if (issueAppIconContainer != null) {
            // R.id.textView is the count text from the "more" entry that setIssueApps adds.
            TextView appCountTextView = issueAppIconContainer.findViewById(R.id.textView);
            if (appCountTextView != null) {
                if (appCountTextView.getLineCount() > 1) {
                    // If count starts wrapping to new line, separate to own header
                    LinearLayout appDescContainer =
                            (LinearLayout) findViewById(R.id.issue_app_desc_container);
                    appDescContainer.removeAllViews();
                    appDescContainer.setVisibility(View.VISIBLE);

                    ViewGroup textViewParent = (ViewGroup) appCountTextView.getParent();
                    textViewParent.removeView(appCountTextView);

                    appDescContainer.addView(appCountTextView);
                    return;
                }
            }
        }

        // Hides the desc container unless it already holds the count text moved on an earlier pass.
        Optional.ofNullable((ViewGroup) findViewById(R.id.issue_app_desc_container))
                .filter(c -> c.findViewById(R.id.textView) == null)
                .ifPresent(COptimizeCategoryItemView::hideView);
    }

    public void setExtraFunctionButtonAppearance(boolean able){
        // Changes only the look, dimming to 0.4 alpha; clickability is set separately by
        // setExtraFunctionButtonEnable.
        extraFunctionButton.setAlpha(able ? 1 : 0.4f);
    }

    public void setExtraFunctionButtonEnable(boolean enabled){
        extraFunctionButton.setEnabled(enabled);
    }

    public void setExtraFunctionTitle(String title){
        extraFunctionTitleText.setText(title);
    }

    public void setIconColor(int color){
        titleImage.getDrawable().setTint(color);
    }


    /**
     * Sets plain text, replacing the styled spans that setMainInfo builds.
     */
    public void setMainInfoDescText(String string){
        mainInfoDescText.setText(string);
    }

    /**
     * Exactly one of the two progress bars is visible after this call.
     */
    public void setSecurityProgressBar(boolean visible){
        if (visible){
            securityProgressBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }else {
            securityProgressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Takes effect at the next updateExtraFunctionVisibility or updateVisibility call.
     */
    public void setShouldExtraFunctionVisible(boolean visible) {
        shouldExtraFunctionVisible = visible;
    }

    public void setTitleIconDrawable(Drawable drawable) {
        titleImage.setImageDrawable(drawable);
    }
}
