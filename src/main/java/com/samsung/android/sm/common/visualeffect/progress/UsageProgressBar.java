/*
 * Draws a horizontal storage bar in one of two ways: as a single sliding search indicator, or as a
 * row of colored category segments. Callers supply data through setUsageData and start the sweep
 * with startSearchAnimation. startFadeOutAnimBar ends the sweep and, after a short pause, calls
 * startProgressAnim to fill up to the used percentage. mAnimType is the shared state: when it is
 * 1, onDraw paints only the sliding bar, and any other value paints the segments. The repeating
 * sweep continues only while mAnimType stays 1. A ProgressListener, if set, receives the stage
 * codes 2, 4 and 5 and each whole progress level.
 */
package com.samsung.android.sm.common.visualeffect.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;

import app.category.StorageCategory;
import app.storage.StorageItem;

import theme.AnimationSettings;

public class UsageProgressBar extends BaseProgressBar {
    private static final int ANIM_BAR_MOVE_DURATION = 1000;
    private static final float ANIM_SCALE_VALUE = 10.0f;
    private static final int ANIM_TYPE_NONE = 0;
    private static final int ANIM_TYPE_PROGRESS = 2;
    private static final int ANIM_TYPE_SEARCH = 1;
    private static final int FADE_IN_DURATION = 200;
    private static final int FADE_OUT_DURATION = 170;
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 0;
    private static final int PROGRESS_BAR_LOADING_DURATION = 2000;
    private static final String TAG = "UsageProgressBar";
    public static final int TYPE_FADE_IN = 3;
    public static final int TYPE_FADE_OUT = 2;
    public static final int TYPE_PROGRESS_FINISH = 5;
    public static final int TYPE_PROGRESS_START = 4;
    private static final float USAGE_PERCENT_THRESHOLD = 0.1f;
    /**
     * Alpha of the search bar, from 0 to 255.
     */
    private int mAlphaValue = 255;
    private float mAnimBarPosition = 0.0f;
    private final Paint mAnimBarPaint = new Paint();
    private final float mAnimBarRadius;
    private final float mAnimBarWidth = getResources().getDimension(R.dimen.progress_anim_bar_width);
    /**
     * Current mode: 0 is idle, 1 is the search sweep and 2 is the progress fill. These match the
     * ANIM_TYPE constants, though the code uses the plain numbers.
     */
    private int mAnimType = 0;
    /**
     * Direction of the next sweep, flipped each time a sweep ends.
     */
    private boolean mIsReverse = false;
    /**
     * Set by startSearchAnimation so that the next onMeasure starts the sweep.
     */
    private boolean mIsWaitSearchAnim = false;
    private ProgressListener mListener;
    private final Paint mUsagePaint;
    /**
     * Percent of used storage for each category, indexed by category id 0 to 6. onDraw lays the
     * segments out in that index order.
     */
    private float[] mUsagePercentInUsedStorageArray = new float[7];
    /**
     * Used storage as a percent of total, stored by setUsedStatus and used as the target of the
     * progress fill.
     */
    private float mUsedPercent;

    /**
     * Stage codes match the public TYPE_ constants: 2 is fade out, 4 is progress start and 5 is
     * progress finish.
     */
    private void notifyAnimStatus(int i) {
        if (this.mListener != null) {
            this.mListener.onAnimStatusChanged(i);
        }
    }

    private void notifyProgressLevel(int i) {
        if (this.mListener != null) {
            this.mListener.onProgressLevelUpdated(i);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the mode makes the search chain stop at the end of its current sweep.
        this.mAnimType = 0;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f;
        // In search mode only the sliding bar is drawn, inset top and bottom by the bar width. Its
        // alpha is set after the draw call, so a new value shows on the following frame.
        if (this.mAnimType == 1) {
            RectF rectF = new RectF(this.mAnimBarPosition, this.mAnimBarWidth, this.mAnimBarPosition + this.mAnimBarWidth, this.mMaxHeight - this.mAnimBarWidth);
            f = this.mAnimBarRadius;
            canvas.drawRoundRect(rectF, f, f, this.mAnimBarPaint);
            this.mAnimBarPaint.setAlpha(this.mAlphaValue);
            return;
        }
        // Segments are clipped to the base class background path, so the outer ends follow its
        // shape.
        canvas.save();
        canvas.clipPath(this.mBgPath);
        float fromStart = 0.0f;
        int category = 0;
        // Each category with a positive length gets a solid rectangle and then a gradient overlay
        // over the same span. Spans sit end to end: lengths 40 and 25 give the spans 0 to 40 and
        // 40 to 65.
        while (category < 7) {
            this.mUsagePaint.setColor(getContext().getColor(StorageCategory.fromId(category).getColorRes()));
            float usageSize = getUsageSize(this.mUsagePercentInUsedStorageArray[category]);
            if (usageSize > 0.0f) {
                f = fromStart;
                fromStart += usageSize;
                canvas.drawRect(f, 0.0f, fromStart, this.mMaxHeight, this.mUsagePaint);
                this.mTopGradientPaint.setShader(new LinearGradient(f, 0.0f, fromStart, 0.0f, this.mGradientColorArray, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
                canvas.drawRect(f, 0.0f, fromStart, this.mMaxHeight, this.mTopGradientPaint);
            }
            if (this.mAnimType == 0) {
                SemLog.d(TAG, "onDraw Anim Type : " + this.mAnimType + ", category : " + category + ", from : " + fromStart + ", length : " + usageSize);
            }
            category++;
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int width, int height) {
        // The sweep range is taken from the measured size, so a pending start waits until
        // mMaxHeight is positive. The flag is cleared first so that the sweep starts only once.
        if (this.mMaxHeight > 0.0f && this.mIsWaitSearchAnim) {
            this.mIsWaitSearchAnim = false;
            searchAnimation();
        }
        super.onMeasure(width, height);
    }

    /**
     * Runs one sweep of the bar and starts the next one from onAnimationEnd, reversing direction
     * each time. The chain stops at the first sweep end where mAnimType is no longer 1. The ends
     * stay three bar widths in: with mMaxWidth 500 and a bar width of 10, the search area is 490
     * and the bar moves between 30 and 460.
     */
    private void searchAnimation() {
        String str = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("searchAnimation:");
        stringBuilder.append(this.mAnimType == 1);
        SemLog.d(str, stringBuilder.toString());
        if (this.mAnimType == 1) {
            ValueAnimator ofFloat;
            this.mAlphaValue = 255;
            setProgress(0.0f);
            if (this.mIsReverse) {
                ofFloat = ValueAnimator.ofFloat(new float[]{getSearchArea() - (this.mAnimBarWidth * 3.0f), this.mAnimBarWidth * 3.0f});
            } else {
                ofFloat = ValueAnimator.ofFloat(new float[]{this.mAnimBarWidth * 3.0f, getSearchArea() - (this.mAnimBarWidth * 3.0f)});
            }
            ofFloat.setDuration(1000);
            ofFloat.setInterpolator(new SineInOut90());
            ofFloat.addUpdateListener(animation -> {
                // The position is rounded to whole pixels before each redraw.
                this.mAnimBarPosition = Math.round((Float) animation.getAnimatedValue());
                invalidate();
            });
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    UsageProgressBar.this.mIsReverse = !UsageProgressBar.this.mIsReverse;
                    UsageProgressBar.this.searchAnimation();
                }
            });
            ofFloat.start();
        }
    }

    public UsageProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Field initializers such as mAnimBarWidth run after super returns, so resources are already
     * available to them.
     */
    public UsageProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mAnimBarPaint.setStyle(Paint.Style.FILL);
        this.mAnimBarPaint.setColor(getResources().getColor(R.color.round_corner_progress_bar_anim_color_theme, getContext().getTheme()));
        this.mUsagePaint = new Paint();
        this.mUsagePaint.setStyle(Paint.Style.FILL);
        this.mAnimBarRadius = getResources().getDimension(R.dimen.progress_anim_bar_radius);
    }

    /**
     * Space available for the bar's left edge, which keeps its right edge within mMaxWidth.
     */
    private float getSearchArea() {
        return this.mMaxWidth - this.mAnimBarWidth;
    }

    /**
     * Converts a category percent into a length along mProgressSize: 25 percent of 400 gives 100.
     */
    private float getUsageSize(float f) {
        return (this.mProgressSize * f) / 100.0f;
    }

    /**
     * j is the amount that category sizes are taken as a percent of, and j2 is the total passed on
     * to setUsedStatus. A size of 50 with j at 1000 gives 5.0, and a result of exactly 0.1 is
     * stored as 0. item.category must be between 0 and 6, and slots for categories not in the list
     * keep their earlier values.
     */
    public void setUsageData(List<StorageItem> list, long j, long j2) {
        list.forEach(item -> {
            float percent = j == 0 ? 0.0f : (item.size * 100.0f) / j;
            // Categories below the threshold are not drawn
            this.mUsagePercentInUsedStorageArray[item.category] = percent > USAGE_PERCENT_THRESHOLD ? percent : 0.0f;
        });
        setUsedStatus(j, j2);
        setProgressColor(getContext().getColor(StorageCategory.OTHER.getColorRes()));
    }

    public void setListener(ProgressListener progressListener) {
        this.mListener = progressListener;
    }

    /**
     * Stores j as a percent of j2, or 0 when j2 is 0. For example, 32 of 128 gives 25.0.
     */
    public void setUsedStatus(long j, long j2) {
        float f = 0.0f;
        if (j2 != 0) {
            f = (((float) j) * 100.0f) / ((float) j2);
        }
        this.mUsedPercent = f;
    }

    /**
     * Switches to mode 2 to end the sweep, fades mAlphaValue from 255 to 0 over 170 ms and reports
     * stage 2 before starting. 200 ms after the fade ends, it reports stage 4 and runs
     * startProgressAnim with mUsedPercent, so setUsedStatus or setUsageData has to be called
     * before this.
     */
    public void startFadeOutAnimBar() {
        SemLog.d(TAG, "startFadeOutAnimBar");
        this.mAnimType = 2;
        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{255, 0});
        ofInt.setDuration(170);
        ofInt.setInterpolator(new SineInOut90());
        ofInt.addUpdateListener(animation -> {
            this.mAlphaValue = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        ofInt.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Posting to the main looper makes the progress animation start on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    UsageProgressBar.this.notifyAnimStatus(4);
                    UsageProgressBar.this.startProgressAnim(UsageProgressBar.this.mUsedPercent);
                }, 200);
            }
        });
        notifyAnimStatus(2);
        ofInt.start();
    }

    /**
     * Fills from 0 to f percent over f*2000/100 ms, so a full bar takes 2 s and 25 percent takes
     * 500 ms.
     */
    public void startProgressAnim(float f) {
        SemLog.d(TAG, "startProgressAnim:" + f);
        this.mAnimType = 2;
        this.mAlphaValue = 0;
        setProgress(0.0f);
        // The animator runs over f*10, and each value is rounded and then divided by 10, which
        // gives steps of 0.1 percent. The listener receives the level truncated to an int, so 24.7
        // is reported as 24.
        float f2 = f * 10.0f;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, f2});
        ofFloat.setDuration((long) ((f * 2000.0f) / 100.0f));
        ofFloat.setInterpolator(new SineInOut90());
        ofFloat.addUpdateListener(animation -> {
            float progress = Math.round((Float) animation.getAnimatedValue()) / 10.0f;
            setProgress(progress);
            notifyProgressLevel((int) progress);
        });
        ofFloat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                SemLog.d(UsageProgressBar.TAG, "EndProgressAnim");
                // Returning to idle also turns the per-category debug log in onDraw back on.
                UsageProgressBar.this.mAnimType = 0;
                UsageProgressBar.this.notifyAnimStatus(5);
            }
        });
        ofFloat.start();
    }

    /**
     * A call made while a search is already running is ignored.
     */
    public void startSearchAnimation() {
        if (this.mAnimType == 1) {
            Log.i(TAG, "it is in search. just return");
            return;
        }
        SemLog.d(TAG, "startSearchAnimation");
        // With system animations off, the mode is left unchanged. Otherwise the sweep is deferred
        // to the next onMeasure through requestLayout.
        if (AnimationSettings.isAnimationEnabled(getContext())) {
            this.mAnimType = 1;
            this.mIsWaitSearchAnim = true;
            requestLayout();
            return;
        }
        Log.w(TAG, "Remove animation setting is on. so skip");
    }

    /**
     * Only clears the mode: a sweep already in flight finishes, and then the chain stops.
     */
    public void stopSearchAnimation() {
        this.mAnimType = 0;
    }

    /**
     * Leaves search mode and sets progress directly to mUsedPercent without animating. A running
     * progress fill keeps mode 2.
     */
    public void updateProgress() {
        if (this.mAnimType == 1) {
            this.mAnimType = 0;
        }
        setProgress(this.mUsedPercent);
    }
}
