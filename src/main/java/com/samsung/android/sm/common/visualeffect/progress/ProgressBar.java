/*
 * Draws a progress bar that runs one of two animations, chosen by the integer mAnimType: a search
 * mode (1), where a rounded bar sweeps back and forth across the track until stopped, and a
 * progress mode (2), which fills the track from zero to a given percent. Search starts lazily:
 * startSearchAnimation only sets a pending flag and requests layout, and onMeasure starts the
 * sweep once a height is known. startFadeOutAnimBar fades the alpha, then posts startProgressAnim
 * after a short delay. Each phase reports status codes and whole progress levels to an optional
 * ProgressListener.
 */
package com.samsung.android.sm.common.visualeffect.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut90;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import theme.AnimationSettings;

public class ProgressBar extends BaseProgressBar {
    private static final int ANIM_BAR_MOVE_DURATION = 1000;
    private static final float ANIM_SCALE_VALUE = 10f;
    private static final int FADE_IN_DURATION = 200;
    private static final int FADE_OUT_DURATION = 170;
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 0;
    private static final int PROGRESS_BAR_LOADING_DURATION = 2000;
    private static final String TAG = "ProgressBar_ANIM";
    public static final int TYPE_FADE_IN = 3;
    public static final int TYPE_FADE_OUT = 2;
    public static final int TYPE_PROGRESS_FINISH = 5;
    public static final int TYPE_PROGRESS_START = 4;
    private final Paint mAnimBarPaint;
    /**
     * Leading coordinate of the sweeping bar along the track, set to whole pixels by the search
     * animator and read in onDraw.
     */
    private float mAnimBarPosition;
    private final float mAnimBarRadius;
    private final float mAnimBarWidth;
    /**
     * Alpha applied to the bar paint; it is reset to 255 for each search pass and animated down by
     * the fade-out.
     */
    private int mAlphaValue;
    /**
     * Sweep direction; it is flipped each time a search pass ends, so the next pass runs the other
     * way.
     */
    private boolean mIsReverse;
    /**
     * Set by startSearchAnimation and cleared by onMeasure, which starts the sweep only once
     * mMaxHeight is positive.
     */
    private boolean mIsWaitSearchAnim;
    private ProgressListener mListener;
    private ValueAnimator mSearchAnim;

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        mAlphaValue = MAX_ALPHA;
        mAnimType = 0;
        mIsReverse = false;
        mIsWaitSearchAnim = false;
        mAnimBarWidth = getResources().getDimension(R.dimen.progress_anim_bar_width);
        mAnimBarRadius = getResources().getDimension(R.dimen.progress_anim_bar_radius);
        mAnimBarPosition = 0.0f;
        mAnimBarPaint = new Paint();
        mAnimBarPaint.setStyle(Paint.Style.FILL);
        mAnimBarPaint.setColor(getResources().getColor(R.color.round_corner_progress_bar_anim_color_theme,
                getContext().getTheme()));
    }

    /**
     * Length of the axis the bar can travel: the vertical or horizontal maximum minus one bar
     * width, so the bar's far edge stays inside the track.
     */
    private float getSearchArea() {
        if (mIsVerticalProgress) {
            return mMaxHeight - mAnimBarWidth;
        }
        return mMaxWidth - mAnimBarWidth;
    }

    private void notifyAnimStatus(int status) {
        if (mListener != null) {
            mListener.onAnimStatusChanged(status);
        }
    }

    private void notifyProgressLevel(int level) {
        if (mListener != null) {
            mListener.onProgressLevelUpdated(level);
        }
    }

    /**
     * Runs one sweep pass and chains the next from its end callback, so the loop continues only
     * while mAnimType stays 1. A pass stops three bar widths in from each end. For a 300 px width
     * and a 10 px bar, the area is 290 and the bar moves from 30 to 260 over 1000 ms, or the
     * reverse.
     */
    private void searchAnimation() {
        SemLog.d("ProgressBar_ANIM", "searchAnimation:" + (mAnimType == 1));
        if (mAnimType == 1) {
            mAlphaValue = MAX_ALPHA;
            // Clears any progress left from an earlier run before the sweep starts.
            setProgress(0.0f);
            if (mIsReverse) {
                mSearchAnim = ValueAnimator.ofFloat(new float[]{getSearchArea() - (mAnimBarWidth * 3.0f), mAnimBarWidth * 3.0f});
            } else {
                mSearchAnim = ValueAnimator.ofFloat(new float[]{mAnimBarWidth * 3.0f, getSearchArea() - (mAnimBarWidth * 3.0f)});
            }
            mSearchAnim.setDuration(1000);
            mSearchAnim.setInterpolator(new SineInOut90());
            mSearchAnim.addUpdateListener(animation -> {
                // Rounding keeps the bar on whole pixels.
                mAnimBarPosition = Math.round((Float) animation.getAnimatedValue());
                invalidate();
            });
            mSearchAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Bounce the bar back in the opposite direction
                    ProgressBar.this.mIsReverse = !ProgressBar.this.mIsReverse;
                    ProgressBar.this.searchAnimation();
                }
            });
            mSearchAnim.start();
        }
    }

    public ProgressListener getListener() {
        return this.mListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting the mode means the chained search pass does not restart once the view leaves
        // the window.
        mAnimType = 0;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is drawn only in search mode, on top of whatever the base class has already
        // drawn.
        if (mAnimType == 1) {
            RectF rectF;
            if (mIsVerticalProgress) {
                rectF = new RectF(mMaxWidth - mAnimBarWidth, mAnimBarPosition + mAnimBarWidth, mAnimBarWidth, mAnimBarPosition);
            } else {
                rectF = new RectF(mAnimBarPosition, mAnimBarWidth, mAnimBarPosition + mAnimBarWidth, mMaxHeight - mAnimBarWidth);
            }
            canvas.drawRoundRect(rectF, mAnimBarRadius, mAnimBarRadius, mAnimBarPaint);
            mAnimBarPaint.setAlpha(mAlphaValue);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While no height is known, or nothing is pending, measuring passes straight through.
        if (mMaxHeight <= 0.0f || !mIsWaitSearchAnim) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Start the pending search animation once the view has a size
        mIsWaitSearchAnim = false;
        searchAnimation();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(ProgressListener listener) {
        mListener = listener;
    }

    /**
     * Sets progress mode first, so the search sweep does not restart after its current pass. It
     * then fades mAlphaValue from 255 to 0 over 170 ms and reports status 2 before the fade
     * starts.
     */
    public void startFadeOutAnimBar(final int percent) {
        SemLog.d("ProgressBar_ANIM", "startFadeOutAnimBar");
        mAnimType = 2;
        ValueAnimator alphaAnim = ValueAnimator.ofInt(new int[]{MAX_ALPHA, 0});
        alphaAnim.setDuration((long) FADE_OUT_DURATION);
        alphaAnim.setInterpolator(new SineInOut90());
        alphaAnim.addUpdateListener(animation -> {
            mAlphaValue = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the fade ends, the progress fill is posted to the main looper and starts
                // 200 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> ProgressBar.this.startProgressAnim(percent), 200);
            }
        });
        notifyAnimStatus(2);
        alphaAnim.start();
    }

    /**
     * Fills from zero to percent at a rate of 2000 ms per 100 percent. The animator runs to ten
     * times the percent so that values can be rounded to tenths. For percent 40 it goes from 0 to
     * 400 over 800 ms; a raw 123.4 rounds to 123, sets progress 12.3, and the listener receives
     * level 12.
     */
    public void startProgressAnim(int percent) {
        // Values below the minimum supported percent are raised to it, truncated to an int.
        if (((float) percent) < getMinSupportPercent()) {
            percent = (int) getMinSupportPercent();
        }
        Log.i("ProgressBar_ANIM", "startProgressAnim:" + percent);
        mAnimType = 2;
        mAlphaValue = 0;
        setProgress(0.0f);
        ValueAnimator progressAnim = ValueAnimator.ofFloat(new float[]{0.0f, ANIM_SCALE_VALUE * ((float) percent)});
        progressAnim.setDuration((long) ((PROGRESS_BAR_LOADING_DURATION * ((float) percent)) / 100.0f));
        progressAnim.setInterpolator(new SineInOut90());
        progressAnim.addUpdateListener(animation -> {
            float progress = Math.round((Float) animation.getAnimatedValue()) / ANIM_SCALE_VALUE;
            setProgress(progress);
            notifyProgressLevel((int) progress);
        });
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the fill ends, it reports status 5 and returns to idle mode 0; status 4 was
                // sent when the fill started.
                ProgressBar.this.notifyAnimStatus(5);
                ProgressBar.this.mAnimType = 0;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ProgressBar.this.notifyAnimStatus(4);
            }
        });
        progressAnim.start();
    }

    /**
     * Does nothing when a search is already running or when animations are turned off in the
     * settings. Otherwise it only marks the search as pending and requests layout, and onMeasure
     * starts the first pass.
     */
    public void startSearchAnimation() {
        if (mAnimType == 1) {
            Log.i("ProgressBar_ANIM", "it is in search. just return");
            return;
        }
        SemLog.d("ProgressBar_ANIM", "startSearchAnimation");
        if (!AnimationSettings.isAnimationEnabled(getContext())) {
            Log.w("ProgressBar_ANIM", "Remove animation setting is on. so skip");
        } else {
            mAnimType = 1;
            mIsWaitSearchAnim = true;
            requestLayout();
        }
    }

    /**
     * Setting mode 0 before cancelling matters: cancel also fires onAnimationEnd, whose chained
     * call to searchAnimation then sees mode 0 and does not start another pass.
     */
    public void stopSearchAnimation() {
        mAnimType = 0;
        if (mSearchAnim != null && mSearchAnim.isRunning()) {
            mSearchAnim.cancel();
        }
    }
}
