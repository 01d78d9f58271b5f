/*
 * Compound view for one dashboard category row. It has a titled header with a tinted icon, an info
 * area with a styled main line, sub-info texts and a progress bar, and an issue area with up to
 * three app icons. The constructor reads the XML attributes, inflates the layout and wires the
 * views, hiding both areas at first. bind fills the info area from a ScanItem, setIssueApps fills
 * the icon strip, and updateVisibility then reveals the areas, optionally with a fade.
 * initProgress, initSubInfoViews, setProgress and setSubInfo are package-private hooks that
 * subclasses override to swap the progress and sub-info parts.
 */
package com.samsung.android.sm.score.ui.category;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dashboard.model.ScanItem;
import app.util5.AppIconLoader;
import app.util5.RoundCornerColors;
import app.util3.SpanUtils;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.List;

import styleable.StyleableAttrs;

public class CategoryItemView extends LinearLayout {
    private ViewGroup infoContainer;
    private TextView mainInfoText;
    private ProgressBar progressBar;
    private LinearLayout subInfoLayout;
    private TextView subInfoText;
    private TextView subInfoTextSub;
    private ViewGroup issueContainer;
    private LinearLayout issueIconContainer;
    private Drawable icon;
    private String title;
    private String issueTitle;
    private String issueFixText;
    private boolean showDivider = true;
    private final Context context;

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // init runs inside the constructor, so hooks overridden in subclasses execute before the
        // subclass's own field initializers.
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        removeAllViews();
        // Attributes are read before inflation because the steps below copy the title, icon,
        // divider flag and issue texts into the new views.
        setStyleable(attrs);

        LayoutInflater.from(context).inflate(R.layout.dashboard_category_item_view, this);

        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(title);
        findViewById(R.id.divider_line).setVisibility(showDivider ? VISIBLE : GONE);

        ImageView titleImg = findViewById(R.id.title_img);
        titleImg.setImageDrawable(icon);
        // The icon attribute must be set: getDrawable returns null otherwise and the tint call
        // throws.
        titleImg.getDrawable().setTint(context.getColor(R.color.dashboard_category_icon_color_theme));

        // Info container
        infoContainer = findViewById(R.id.category_info_container);
        // INVISIBLE keeps the info area's space reserved until updateVisibility shows it, while
        // the issue area below uses GONE and takes no space while hidden.
        infoContainer.setVisibility(View.INVISIBLE);
        mainInfoText = findViewById(R.id.main_info_desc_text);
        initSubInfoViews();
        initProgress();

        // Issue container
        issueContainer = findViewById(R.id.issue_container);
        issueContainer.setVisibility(View.GONE);
        issueIconContainer = findViewById(R.id.issue_app_icon_container);
        TextView issueTitleText = findViewById(R.id.issue_title_text);
        issueTitleText.setText(issueTitle);
        Button issueFixButton = findViewById(R.id.issue_fix_button);
        issueFixButton.setText(issueFixText);
    }

    private void updateInfoVisibility(boolean show, boolean animate) {
        if (show) {
            if (animate) {
                fadeInGroup(infoContainer);
            } else {
                infoContainer.setVisibility(VISIBLE);
            }
        } else {
            infoContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void updateIssueVisibility(boolean show, boolean animate) {
        // The issue area is shown only when setIssueApps has added at least one icon, so an empty
        // app list keeps it collapsed even when show is true.
        boolean hasIssues = show && issueIconContainer.getChildCount() > 0;

        if (hasIssues) {
            if (animate) {
                fadeInGroup(issueContainer);
            } else {
                issueContainer.setVisibility(VISIBLE);
            }
        } else {
            issueContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts fully transparent and becomes visible before animating, so it does not flash at full
     * opacity; the fade lasts 150 ms after a 150 ms delay, and setListener(null) clears any
     * listener left on the view's animator.
     */
    private void fadeInGroup(ViewGroup container) {
        container.setAlpha(0f);
        container.setVisibility(VISIBLE);
        container.animate()
                .alpha(1f)
                .setDuration(150)
                .setStartDelay(150)
                .setListener(null);
    }

    private void setStyleable(AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.CategoryItemView);

        // Attribute indexes map as 0 to the divider flag (default true), 1 to the icon, 2 to the
        // fix button text, 3 to the issue title and 4 to the title.
        icon = ta.getDrawable(1);
        title = ta.getString(4);

        issueTitle = ta.getString(3);
        issueFixText = ta.getString(2);

        showDivider = ta.getBoolean(0, true);
        ta.recycle();
    }

    private void setSubInfoDescTextSub(String subInfoDesc) {
        subInfoTextSub.setText(subInfoDesc);
        subInfoTextSub.setVisibility(VISIBLE);
    }

    void initProgress() {
        progressBar = findViewById(R.id.rc_progress);
        // Starts at 0 with the excellent color; setProgress later replaces both with the
        // ScanItem's rank and priority color.
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgressColor(
                context.getColor(R.color.round_corner_progress_bar_state_excellent_color));
        progressBar.setProgress(0.0F);
    }

    void initSubInfoViews() {
        subInfoLayout = findViewById(R.id.sub_info_desc_layout);
        subInfoText = findViewById(R.id.sub_info_desc_text);
        subInfoTextSub = findViewById(R.id.sub_info_desc_text_sub);
    }

    public void setMainInfo(String pkgName, String title) {
        CharSequence mainInfoTxt = SpanUtils.buildStyledText(
                context,
                pkgName,
                title,
                R.style.DashBoardCategoryMainInfoStyle,
                R.style.DashBoardCategoryMainSubInfoStyle);
        mainInfoText.setText(mainInfoTxt);
    }

    public void updateVisibility(boolean show, boolean animate) {
        updateInfoVisibility(show, animate);
        updateIssueVisibility(show, animate);
    }

    public void bind(ScanItem scanItem) {
        setMainInfo(scanItem.getPackageName(), scanItem.getTitle());
        setSubInfo(scanItem);
        setProgress(scanItem);
    }

    /**
     * Rebuilds the icon strip from scratch but does not change visibility, so updateVisibility
     * must follow for the change to show.
     */
    public void setIssueApps(List<AppData> issueApps) {
        issueIconContainer.removeAllViews();
        if (issueApps.isEmpty()) return;

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int maxIconCount = 3;
        // Example: 5 apps give 3 icons and a "+2" badge; exactly 3 apps give 3 icons and no badge,
        // since remainingCount is then 0.
        int remainingCount = issueApps.size() - maxIconCount;
        int loopIteration = Math.min(issueApps.size(), maxIconCount);
        for (int i = 0; i < loopIteration; i++) {
            ImageView iconView =
                    (ImageView) inflater
                            .inflate(R.layout.dashboard_issue_container_app_icon, this, false)
                            .findViewById(R.id.imageView);
            AppIconLoader.getInstance().showAppIcon(issueApps.get(i).toPkgUid(), iconView);

            // first imageView has no margin
            if (i == 0) {
                // The icon is inflated against this LinearLayout, so its params are
                // LinearLayout.LayoutParams and the cast holds.
                LayoutParams params = (LayoutParams) iconView.getLayoutParams();
                params.setMarginStart(0);
                iconView.setLayoutParams(params);
            }
            issueIconContainer.addView(iconView);
        }

        if (remainingCount > 0) {
            View finalIcon =
                    inflater.inflate(R.layout.dashboard_issue_container_final_icon, this, false);
            TextView txt = finalIcon.findViewById(R.id.textView);
            txt.setText("+" + remainingCount);
            issueIconContainer.addView(finalIcon);
        }
    }

    void setProgress(ScanItem scanItem) {
        setProgressLevel(scanItem.getRank());
        setProgressColor(RoundCornerColors.getRoundCornerColor(context, RoundCornerColors.ProgressType.PROGRESS, scanItem.getPriority()));
    }

    void setSubInfo(ScanItem scanItem) {
        setSubInfoDescText(scanItem.getSubtitle());
        // Always makes the secondary sub-info text visible, whatever label it is given.
        setSubInfoDescTextSub(scanItem.getActionLabel());
        // The summary goes only to the sub-info layout's content description for screen readers,
        // not to visible text.
        setDescriptionTTS(scanItem.getSummary());
    }

    private void setProgressColor(int color) {
        progressBar.setProgressColor(color);
    }

    private void setProgressLevel(int progress) {
        progressBar.setProgress(progress);
    }

    private void setSubInfoDescText(String subInfoDesc) {
        subInfoText.setText(subInfoDesc);
    }

    public void setDescriptionTTS(CharSequence description) {
        subInfoLayout.setContentDescription(description);
    }
}
