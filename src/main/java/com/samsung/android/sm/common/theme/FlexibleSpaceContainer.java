/*
 * RelativeLayout that inflates a content frame with a start pane and an end pane, and routes views
 * added to it into that frame. Pane widths are computed from the screen size at construction, on
 * configuration change and in setContentRatioAndUpdate. They come either from the content ratio or
 * from screen-size thresholds. Through the addView overloads the frame takes one child, and a
 * second one throws. setContentView and setDataBindingView replace the frame's content directly.
 */
package com.samsung.android.sm.common.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class FlexibleSpaceContainer extends RelativeLayout {
    public ViewGroup contentFrame;
    /**
     * The default of -1 is outside (0, 1], so the threshold rules size the panes; a value in that
     * range is the share of the width given to content.
     */
    public float contentRatio;

    public FlexibleSpaceContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Returns false while the frame is not yet set, so views go to this layout itself. Returns
     * true for an empty frame, and throws once the frame already holds a child.
     */
    public final boolean hasContentFrame() {
        ViewGroup viewGroup = this.contentFrame;
        if (viewGroup == null) {
            return false;
        }
        if (viewGroup.getChildCount() != 0) {
            throw new IllegalStateException("FlexibleSpaceContainer can host only one direct child");
        }
        return true;
    }

    public final void initView() {
        // While this inflates, contentFrame is still null, so addView falls through to super and
        // the layout is attached to this container itself.
        View.inflate(getContext(), R.layout.dc_app_compat_flexible_space_layout, this);
        this.contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        updateContentWidth();
    }

    // Sizes the side panes so the content frame keeps the configured or screen-dependent width
    public final void updateContentWidth() {
        View startPane = findViewById(R.id.content_start_pane);
        View endPane = findViewById(R.id.content_end_pane);
        if (startPane == null || endPane == null) {
            return;
        }
        if (this.contentFrame == null) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int widthPx = (int) dpToPx(((float) screenWidthDp) * 1.0f);
        int heightPx = (int) dpToPx((float) configuration.screenHeightDp);
        float ratio = getContentRatio();
        int spaceWidth = 0;
        // With ratio 0.8 and widthPx 1000, each pane is (0.2 / 2) * 1000 = 100 px, leaving 800 px
        // between them.
        if (ratio > 0.0f && ratio <= 1.0f) {
            spaceWidth = (int) (((1.0f - ratio) / 2.0f) * ((float) widthPx));
        } else if (widthPx < getResources().getDimensionPixelSize(R.dimen.common_flexible_space_large_screen_threshold_width)) {
            if (widthPx >= getResources().getDimensionPixelSize(R.dimen.common_flexible_space_middle_screen_threshold_width) && heightPx >= getResources().getDimensionPixelSize(R.dimen.common_flexible_space_middle_screen_threshold_height)) {
                // getFraction scales the fraction by widthPx, so a fraction of 80% on a 1000 px
                // width gives 800 px and panes of 100 px each.
                spaceWidth = (widthPx - ((int) getResources().getFraction(R.fraction.common_flexible_space_middle_screen_content_width_ratio, widthPx, 1))) / 2;
            }
        } else {
            // At or above the large threshold, content gets a fixed width; with 2000 px of screen
            // and 1200 px of content each pane is 400 px.
            spaceWidth = (widthPx - getResources().getDimensionPixelSize(R.dimen.common_flexible_space_large_screen_content_width_dp)) / 2;
        }
        // Both panes get the same width.
        RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startPane.getLayoutParams();
        startParams.width = spaceWidth;
        startPane.setLayoutParams(startParams);
        RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endPane.getLayoutParams();
        endParams.width = spaceWidth;
        endPane.setLayoutParams(endParams);
        SemLog.i("Dc.FlexibleSpace", "measureContentFrame : spaceWidthPx, " + spaceWidth + ". w dp: " + screenWidthDp + ", w px: " + widthPx);
    }

    @Override
    public void addView(View view) {
        if (hasContentFrame()) {
            this.contentFrame.addView(view);
        } else {
            super.addView(view);
        }
    }

    /**
     * Uses the display density, so 360 dp at density 3 gives 1080 px.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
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

    public FlexibleSpaceContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The ratio must be set before initView, because initView already calls
        // updateContentWidth.
        this.contentRatio = -1.0f;
        initView();
    }

    @Override
    public void addView(View view, int index) {
        if (hasContentFrame()) {
            this.contentFrame.addView(view, index);
        } else {
            super.addView(view, index);
        }
    }

    @Override
    public void addView(View view, int width, int height) {
        if (hasContentFrame()) {
            this.contentFrame.addView(view, width, height);
        } else {
            super.addView(view, width, height);
        }
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        if (hasContentFrame()) {
            this.contentFrame.addView(view, layoutParams);
        } else {
            super.addView(view, layoutParams);
        }
    }

    /**
     * Inflates straight into the frame rather than through addView, so the one-child check does
     * not apply; nothing happens if the frame is absent.
     */
    public void setContentView(int layoutResId) {
        ViewGroup viewGroup = this.contentFrame;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            LayoutInflater.from(getContext()).inflate(layoutResId, this.contentFrame);
        }
    }

    /**
     * setContentRatio alone leaves the panes as they are; this also recomputes their widths.
     */
    public void setContentRatioAndUpdate(float ratio) {
        setContentRatio(ratio);
        updateContentWidth();
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        if (hasContentFrame()) {
            this.contentFrame.addView(view, index, layoutParams);
        } else {
            super.addView(view, index, layoutParams);
        }
    }

    /**
     * Replaces whatever the frame held with the binding's root view.
     */
    public void setDataBindingView(ViewDataBinding viewDataBinding) {
        ViewGroup viewGroup = this.contentFrame;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            this.contentFrame.addView(viewDataBinding.getRoot());
            DataBindingUtil.findBinding(viewDataBinding.getRoot());
        }
    }
}
