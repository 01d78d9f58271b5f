/*
 * Draws a horizontal storage bar in one of two ways: a small rounded marker that sweeps back and
 * forth while usage is being searched, or per-category segments with a progress fill from
 * BaseProgressBar. The animType field picks the mode. A value of 1 draws only the marker; any
 * other value draws the clipped category segments. A typical run starts with startSearchAnimation,
 * which defers the sweep to the next measure pass. setCategories then loads the percentages, and
 * fadeOutAnimation fades the marker and chains into startProgressAnimation up to usagePercent.
 * Each phase reports numeric status codes and progress levels to the optional ProgressListener.
 */
package com.samsung.android.sm.storage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm.common.visualeffect.progress.BaseProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.function.Consumer;

import app.category.StorageCategory;

import theme.AnimationSettings;

import app.category.item.SizeInfo;

public class UsageProgressBar extends BaseProgressBar {
    private static final String TAG = "UsageProgressBar";
    public final float barRadius;
    public final float barWidth;
    public final Paint categoryPaint;
    /**
     * Set by startSearchAnimation and cleared in onMeasure, so the sweep starts only after a
     * layout pass runs with a positive mMaxHeight.
     */
    public boolean pendingSearch = false;
    /**
     * Flips at the end of every sweep, so consecutive sweeps alternate direction.
     */
    public boolean searchReversed = false;
    /**
     * Marker alpha: fadeOutAnimation drives it from 255 to 0, and searchAnimation resets it to
     * 255.
     */
    public int alpha = 255;
    /**
     * Used space as a percent of total. It is never below getMinSupportPercent once
     * updateTotalPercent has run, and it is the end point of the fill animation.
     */
    public float usagePercent = 0.0f;
    public float barOffset = 0.0f;
    /**
     * Percent of total space per category, indexed by SizeInfo.unit. onDraw reads slots 0 to 6 in
     * that order.
     */
    public float[] categoryLengths = new float[7];
    /**
     * Holds 1 during the search sweep, 2 while a fade or fill runs, and 0 after detach or a
     * finished fill. Only 1 changes how onDraw paints, and only 1 keeps the sweep loop running.
     */
    public int animType = 0;
    public final Paint animPaint = new Paint();
    public ProgressListener listener = null;

    public UsageProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.barWidth = getResources().getDimension(R.dimen.progress_anim_bar_width);
        this.barRadius = getResources().getDimension(R.dimen.progress_anim_bar_radius);
        this.animPaint.setStyle(Paint.Style.FILL);
        int color = getResources().getColor(R.color.round_corner_progress_bar_anim_color_theme, getContext().getTheme());
        this.animPaint.setColor(color);
        this.categoryPaint = new Paint();
        this.categoryPaint.setStyle(Paint.Style.FILL);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving search mode here means the next sweep end stops the loop in searchAnimation
        // instead of starting another sweep.
        this.animType = 0;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Search mode draws only the marker: a rounded rect barWidth wide at barOffset, inset by
        // barWidth from the top and bottom.
        if (this.animType == 1) {
            float left = this.barOffset;
            RectF rect = new RectF(left, this.barWidth, left + this.barWidth, this.mMaxHeight - this.barWidth);
            float radius = this.barRadius;
            canvas.drawRoundRect(rect, radius, radius, this.animPaint);
            this.animPaint.setAlpha(this.alpha);
            return;
        }
        // Both base-class paths clip the segments to the bar's shape. save and restore drop the
        // clip afterwards.
        canvas.save();
        canvas.clipPath(this.mBgPath);
        canvas.clipPath(this.mRadiusSubPath);
        float from = 0.0f;
        // Segments are laid end to end from x = 0. With mProgressSize 800 and lengths 25 and 10,
        // category 0 covers 0 to 200 and category 1 covers 200 to 280. Zero-length categories are
        // skipped and leave no gap.
        for (int i = 0; i < 7; i++) {
            this.categoryPaint.setColor(getContext().getColor(StorageCategory.fromCode(i).getColorRes()));
            float length = percentToSize(this.categoryLengths[i]);
            if (length > 0.0f) {
                canvas.drawRect(from, 0.0f, from + length, this.mMaxHeight, this.categoryPaint);
                if (this.mGradientTopCoat) {
                    // The gradient is rebuilt for each segment so it spans that segment's width
                    // rather than the whole bar.
                    this.mTopGradientPaint.setShader(new LinearGradient(from, 0.0f, from + length, 0.0f, this.mGradientColorArray, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
                    canvas.drawRect(from, 0.0f, from + length, this.mMaxHeight, this.mTopGradientPaint);
                }
                from += length;
            }
            if (this.animType == 0) {
                SemLog.d(TAG, "onDraw Anim Type : " + this.animType + ", category : " + i + ", from : " + from + ", length : " + length);
            }
        }
        canvas.restore();
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sweep needs mMaxHeight for the marker rect, so it waits for a measure with a
        // positive height. pendingSearch is cleared first so later passes do not start a second
        // sweep.
        if (this.mMaxHeight > 0.0f && this.pendingSearch) {
            this.pendingSearch = false;
            searchAnimation();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fills categoryLengths from each entry, then usagePercent, then sets the progress color to
     * the OTHER category color. Slots with no entry in the list keep their earlier value.
     */
    public void setCategories(List<SizeInfo> categories, long totalSpace, long usedSpace) {
        categories.forEach(new Consumer() {
            @Override // java.util.function.Consumer
            public final void accept(Object obj) {
                setCategoryLength(totalSpace, (SizeInfo) obj);
            }
        });
        updateTotalPercent(usedSpace, totalSpace);
        setProgressColor(getContext().getColor(StorageCategory.OTHER.getColorRes()));
    }

    public void updateTotalPercent(long updatedSpace, long totalSpace) {
        // For example, 48 of 128 units gives 37.5. A total of zero gives 0, which the clamp below
        // then raises to the minimum.
        this.usagePercent = totalSpace == 0 ? 0.0f : (updatedSpace * 100.0f) / totalSpace;
        if (this.usagePercent < getMinSupportPercent()) {
            this.usagePercent = getMinSupportPercent();
        }
    }

    private void setCategoryLength(long totalSpace, SizeInfo category) {
        float length = 0.0f;
        if (totalSpace != 0) {
            length = (category.bytes * 100.0f) / totalSpace;
        }
        // Shares of 0.1 percent or less are dropped. For example, 100 MB of 128 GB is about 0.078
        // and draws nothing.
        if (length <= 0.1f) {
            length = 0.0f;
        }
        // unit must lie in 0 to 6, or this store throws ArrayIndexOutOfBoundsException.
        this.categoryLengths[category.unit] = length;
    }

    public final float percentToSize(float value) {
        // Converts a percent to pixels along the bar; for example, 25 percent of an mProgressSize
        // of 800 is 200.
        return (this.mProgressSize * value) / 100.0f;
    }

    private float getSearchArea() {
        // The width the marker can travel while its left edge stays inside the bar.
        return this.mMaxWidth - this.barWidth;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void startSearchAnimation() {
        // Ignored while a sweep is running. It is also skipped when
        // AnimationSettings.isAnimationEnabled returns false, leaving animType unchanged.
        if (this.animType == 1) {
            Log.i(TAG, "it is in search. just return");
            return;
        }
        SemLog.d(TAG, "startSearchAnimation");
        if (!AnimationSettings.isAnimationEnabled(getContext())) {
            Log.w(TAG, "Remove animation setting is on. so skip");
            return;
        }
        this.animType = 1;
        this.pendingSearch = true;
        // requestLayout forces onMeasure, which starts the sweep once the size is known.
        requestLayout();
    }

    public void startProgressAnimation(float point) {
        SemLog.d(TAG, "startProgressAnim:" + point);
        this.animType = 2;
        this.alpha = 0;
        setProgress(0.0f);
        // The animator runs in tenths of a percent, so rounding in updateProgressLevel gives 0.1
        // steps. Duration is 20 ms per percent, so point 45 animates 0 to 450 over 900 ms.
        float rawValue = point * 10.0f;
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, rawValue);
        progressAnimator.setDuration((long) ((2000.0f * point) / 100.0f));
        progressAnimator.setInterpolator(new SineInOut90());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateProgressLevel(valueAnimator);
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                SemLog.d(UsageProgressBar.TAG, "EndProgressAnim");
                // Resetting animType returns onDraw to segment mode before status 5 is sent.
                UsageProgressBar.this.animType = 0;
                UsageProgressBar.this.notifyAnimStatus(5);
            }
        });
        progressAnimator.start();
    }

    public void fadeOutAnimation() {
        SemLog.d(TAG, "startFadeOutAnimBar");
        this.animType = 2;
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
        alphaAnimator.setDuration(170L);
        alphaAnimator.setInterpolator(new SineInOut90());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateAlpha(valueAnimator);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the 170 ms fade, a 200 ms pause on the main thread comes before status 4
                // and the fill animation to usagePercent.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        finishFadeOut();
                    }
                }, 200L);
            }

            private void finishFadeOut() {
                UsageProgressBar.this.notifyAnimStatus(4);
                UsageProgressBar usageProgressBar = UsageProgressBar.this;
                usageProgressBar.startProgressAnimation(usageProgressBar.usagePercent);
            }
        });
        notifyAnimStatus(2);
        alphaAnimator.start();
    }

    public void resetToPercent() {
        // Only search mode is cancelled. A fade or fill in progress keeps animType 2 and keeps
        // driving the progress.
        if (this.animType == 1) {
            this.animType = 0;
        }
        setProgress(this.usagePercent);
    }

    public final void searchAnimation() {
        SemLog.d(TAG, "searchAnimation:" + (this.animType == 1));
        // This check is the only exit from the sweep loop: once animType is no longer 1, the next
        // sweep end calls here and nothing restarts.
        if (this.animType != 1) {
            return;
        }
        this.alpha = 255;
        setProgress(0.0f);
        // The marker travels between points 3 barWidth in from each end of the search area. With
        // mMaxWidth 1000 and barWidth 10, the range is 30 to 960, reversed on alternate sweeps.
        ValueAnimator searchAnimator = this.searchReversed ? ValueAnimator.ofFloat(getSearchArea() - (this.barWidth * 3.0f), this.barWidth * 3.0f) : ValueAnimator.ofFloat(this.barWidth * 3.0f, getSearchArea() - (this.barWidth * 3.0f));
        searchAnimator.setDuration(1000L);
        searchAnimator.setInterpolator(new SineInOut90());
        searchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateBarOffset(valueAnimator);
            }
        });
        searchAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reverse direction and keep sweeping while still in search mode
                UsageProgressBar usageProgressBar = UsageProgressBar.this;
                usageProgressBar.searchReversed = !usageProgressBar.searchReversed;
                UsageProgressBar.this.searchAnimation();
            }
        });
        searchAnimator.start();
    }

    private void updateProgressLevel(ValueAnimator animation) {
        // Rounding the tenth-scaled value and dividing by 10 keeps one decimal, so 227.6 becomes
        // 22.8. The listener gets the truncated whole level, 22.
        float progress = Math.round(((Float) animation.getAnimatedValue()).floatValue()) / 10.0f;
        setProgress(progress);
        notifyProgressLevel((int) progress);
    }

    private void updateAlpha(ValueAnimator animation) {
        this.alpha = ((Integer) animation.getAnimatedValue()).intValue();
        invalidate();
    }

    private void updateBarOffset(ValueAnimator animation) {
        // The offset is rounded to whole pixels, and invalidate repaints the marker at it.
        this.barOffset = Math.round(((Float) animation.getAnimatedValue()).floatValue());
        invalidate();
    }

    public final void notifyProgressLevel(int level) {
        // Both notifiers do nothing when no listener is set.
        ProgressListener listener = this.listener;
        if (listener != null) {
            listener.onProgressLevelUpdated(level);
        }
    }

    public final void notifyAnimStatus(int status) {
        ProgressListener listener = this.listener;
        if (listener != null) {
            listener.onAnimStatusChanged(status);
        }
    }
}
