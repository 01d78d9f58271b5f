/*
 * Lays out a content area between two side panes whose widths keep it centered on wide screens.
 * The constructor inflates a base layout into this view, finds the content frame and sizes the
 * panes. While the frame is still null, the inflated views go to the container itself. Once the
 * frame is set, every addView overload forwards the one allowed child into it. Pane widths come
 * from either an explicit content ratio or screen-size thresholds, and are recomputed on each
 * configuration change.
 */
package com.samsung.android.sm.iafd.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.util.SemLog;

import app.resources.Dimen;
import app.resources.ResLayoutIds;
import app.resources.ResRetryIds;
import app.resources.ViewIds;

public class FlexibleSpaceContainer extends RelativeLayout {
    /**
     * Null until initLayout finds it; canAddToContent relies on that null so the base layout's own
     * views are added to the container itself.
     */
    public ViewGroup contentFrame;
    /**
     * The default -1 lies outside (0, 1] and so selects the screen-size rules; a new value is used
     * only on the next updateContentWidth call.
     */
    public float contentRatio = -1f;

    public FlexibleSpaceContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlexibleSpaceContainer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Runs before any XML children of this view are added, so those children land in the
        // content frame rather than beside the panes.
        initLayout();
    }

    @Override
    public void addView(View child) {
        if (canAddToContent()) {
            contentFrame.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (canAddToContent()) {
            contentFrame.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (canAddToContent()) {
            contentFrame.addView(child, width, height);
        } else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        if (canAddToContent()) {
            contentFrame.addView(child, index, layoutParams);
        } else {
            super.addView(child, index, layoutParams);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams layoutParams) {
        if (canAddToContent()) {
            contentFrame.addView(child, layoutParams);
        } else {
            super.addView(child, layoutParams);
        }
    }

    public final float toPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // Children go into the content frame once it exists; it may hold a single child only.
    public final boolean canAddToContent() {
        ViewGroup viewGroup = this.contentFrame;
        if (viewGroup == null) {
            return false;
        }
        if (viewGroup.getChildCount() == 0) {
            return true;
        }
        // A second child, whether added from XML or from code, ends in this exception instead of
        // being added.
        throw new IllegalStateException("FlexibleSpaceContainer can host only one direct child");
    }

    public final void initLayout() {
        // Inflating with this view as root passes the base layout's views through the addView
        // overrides while contentFrame is still null, so they attach to the container directly.
        inflate(getContext(), ResLayoutIds.base_flexible_space_layout, this);
        this.contentFrame = (ViewGroup) findViewById(ViewIds.content_frame);
        updateContentWidth();
    }

    // Sizes the start and end panes so that the content stays centered.
    public final void updateContentWidth() {
        View startPane = findViewById(ViewIds.content_start_pane);
        View endPane = findViewById(ViewIds.content_end_pane);
        if (startPane != null && endPane != null && this.contentFrame != null) {
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenWidthPx = (int) toPx(screenWidthDp);
            int screenHeightPx = (int) toPx(configuration.screenHeightDp);
            float ratio = getContentRatio();
            int spaceWidthPx;
            // Without a ratio in (0, 1], the content width depends on the screen size.
            if (!(ratio > 0.0f && ratio <= 1.0f)) {
                // The large check looks only at width, while the middle check needs both width and
                // height at or above their thresholds; large wins when both hold.
                boolean islargeScreen = screenWidthPx >= getResources().getDimensionPixelSize(Dimen.common_flexible_space_large_screen_threshold_width);
                boolean islMdiumScreen = screenWidthPx >= getResources().getDimensionPixelSize(Dimen.common_flexible_space_middle_screen_threshold_width) &&
                    screenHeightPx >= getResources().getDimensionPixelSize(Dimen.common_flexible_space_middle_screen_threshold_height);

                int applicationContentWidth = screenWidthPx;
                if (islargeScreen) {
                    applicationContentWidth = getResources().getDimensionPixelSize(Dimen.common_flexible_space_large_screen_content_width_dp);
                } else if (islMdiumScreen) {
                    // Scales the pixel screen width by a fraction resource; e.g. a fraction of 0.9
                    // on a 1000 px screen gives 900 px of content and 50 px per pane.
                    applicationContentWidth = (int) getResources().getFraction(ResRetryIds.common_flexible_space_middle_screen_content_width_ratio, screenWidthPx, 1);
                }
                spaceWidthPx = (screenWidthPx - applicationContentWidth) / 2;
            } else {
                // Each pane takes half of the unused share; e.g. ratio 0.8 on a 1000 px screen
                // gives (1 - 0.8) / 2 * 1000 = 100 px per side.
                spaceWidthPx = (int) (((1 - ratio) / 2) * ((float) screenWidthPx));
            }
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) startPane.getLayoutParams();
            layoutParam.width = spaceWidthPx;
            startPane.setLayoutParams(layoutParam);
            RelativeLayout.LayoutParams layoutParam2 = (RelativeLayout.LayoutParams) endPane.getLayoutParams();
            layoutParam2.width = spaceWidthPx;
            endPane.setLayoutParams(layoutParam2);
            SemLog.i("Dc.FlexibleSpace", "measureContentFrame : spaceWidthPx, " + spaceWidthPx + ". w dp: " + screenWidthDp + ", w px: " + screenWidthPx);
        }
    }

    public float getContentRatio() {
        return this.contentRatio;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateContentWidth();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setContentRatio(float contentRatio) {
        this.contentRatio = contentRatio;
    }

    /**
     * Replaces whatever the frame holds and does nothing before the frame exists. The inflater
     * adds to the frame directly, so this path skips the container's single-child check.
     */
    public void setContentView(int layoutResId) {
        ViewGroup viewGroup = this.contentFrame;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            LayoutInflater.from(getContext()).inflate(layoutResId, this.contentFrame);
        }
    }
}
