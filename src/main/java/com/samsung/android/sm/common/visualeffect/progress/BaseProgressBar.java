package com.samsung.android.sm.common.visualeffect.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded progress track: a pill-shaped background with a fill for the current percentage (0 to
 * 100), horizontal unless mIsVerticalProgress is set. Subclasses draw animations on top after
 * calling onDraw, and may clip to mBgPath and mRadiusSubPath (both the track's outline).
 */
public class BaseProgressBar extends View {
    private static final float MIN_SUPPORT_PERCENT = 1.0f;

    protected int mAnimType;
    protected boolean mIsVerticalProgress;
    protected float mMaxWidth;
    protected float mMaxHeight;
    /** Length of the track along its main axis. */
    protected float mProgressSize;
    protected final Path mBgPath = new Path();
    protected final Path mRadiusSubPath = new Path();
    protected boolean mGradientTopCoat;
    protected final Paint mTopGradientPaint = new Paint();
    protected int[] mGradientColorArray = {0x33FFFFFF, 0x00FFFFFF};
    protected final Paint mBgPaint = new Paint();
    protected final Paint mProgressPaint = new Paint();
    /** Outline of the track; drawn only once a width is set. */
    protected final Paint mStrokePaint = new Paint();
    protected float mProgress;
    /** Corner radius of the track; negative means half the track's thickness. */
    protected float mRadius = -1.0f;

    public BaseProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.argb(0x33, 0x80, 0x80, 0x80));
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(Color.rgb(0x38, 0x7A, 0xF6));
        mTopGradientPaint.setStyle(Paint.Style.FILL);
    }

    public float getMinSupportPercent() {
        return MIN_SUPPORT_PERCENT;
    }

    public float getProgress() {
        return mProgress;
    }

    /** Sets the filled percentage, clamped to 0..100. */
    public void setProgress(float percent) {
        mProgress = Math.max(0.0f, Math.min(100.0f, percent));
        invalidate();
    }

    /** Like setProgress, but a positive value below the minimum shows as the minimum. */
    public void setProgressWithMinCheck(float percent) {
        if (percent > 0.0f && percent < getMinSupportPercent()) {
            percent = getMinSupportPercent();
        }
        setProgress(percent);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        buildPaths();
        invalidate();
    }

    public void setOutlineStroke(float width) {
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Track colour and its outline colour. */
    public void setBackgroundColor(int color, int strokeColor) {
        mBgPaint.setColor(color);
        mStrokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMaxWidth = getMeasuredWidth();
        mMaxHeight = getMeasuredHeight();
        mProgressSize = mIsVerticalProgress ? mMaxHeight : mMaxWidth;
        buildPaths();
    }

    private void buildPaths() {
        float radius = mRadius >= 0.0f ? mRadius : Math.min(mMaxWidth, mMaxHeight) / 2.0f;
        RectF bounds = new RectF(0.0f, 0.0f, mMaxWidth, mMaxHeight);
        mBgPath.reset();
        mBgPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        mRadiusSubPath.reset();
        mRadiusSubPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mBgPath, mBgPaint);
        if (mStrokePaint.getStrokeWidth() > 0.0f) {
            canvas.drawPath(mBgPath, mStrokePaint);
        }
        float length = mProgressSize * mProgress / 100.0f;
        if (length <= 0.0f) {
            return;
        }
        canvas.save();
        canvas.clipPath(mBgPath);
        if (mIsVerticalProgress) {
            canvas.drawRect(0.0f, mMaxHeight - length, mMaxWidth, mMaxHeight, mProgressPaint);
        } else {
            canvas.drawRect(0.0f, 0.0f, length, mMaxHeight, mProgressPaint);
        }
        canvas.restore();
    }
}
