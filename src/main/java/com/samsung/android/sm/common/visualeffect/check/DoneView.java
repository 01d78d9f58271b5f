/*
 * Draws a stroked line of two segments through three points given as percentages of the view's
 * size, tick-shaped with the default points, and can grow it from the first point over 333 ms. The
 * constructor stores point 2 and point 3 as offsets from the point before each. onDraw rescales
 * these to pixels on every frame and builds the path from the current deltas. The initialDraw flag
 * chooses between the full shape and the animated deltas: playAnimation clears it, the animator
 * sets it back on end or cancel, and the update listener grows the deltas and invalidates.
 */
package com.samsung.android.sm.common.visualeffect.check;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut70;

import styleable.StyleableAttrs;

public class DoneView extends View {
    private static final float DEFAULT_X1 = 14.0f;
    private static final float DEFAULT_X2 = 43.0f;
    private static final float DEFAULT_X3 = 86.0f;
    private static final float DEFAULT_Y1 = 43.0f;
    private static final float DEFAULT_Y2 = 71.0f;
    private static final float DEFAULT_Y3 = 29.0f;
    ValueAnimator mAnimator;
    int COLOR;
    float RELATIVE_X1;
    float RELATIVE_X2;
    float RELATIVE_X3;
    float RELATIVE_Y1;
    float RELATIVE_Y2;
    float RELATIVE_Y3;
    /**
     * Negated y offset of the second segment, so the animator can add it to Y2 as a positive
     * distance when that segment rises.
     */
    float RELATIVE_Y3_ABSOLUTE;
    float STROKE;
    float X1;
    float X2;
    float X3;
    float Y1;
    float Y2;
    float Y3_ABSOLUTE;
    float posX;
    float posY;
    boolean initialDraw;
    Paint mPaint;
    Path mPath;
    boolean needRoundCap;
    /**
     * Current extents of the two segments as relative offsets; onDraw draws exactly these.
     */
    float x2delta;
    float x3delta;
    float y2delta;
    float y3delta;

    public DoneView(Context context) {
        this(context, null);
    }

    public DoneView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DoneView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.DoneView);
        // Indices follow StyleableAttrs.DoneView: 0 to 5 are the three points in percent, 6 is the
        // color (default opaque black), 7 is initialDraw, 8 is round caps and 9 is the stroke
        // width.
        this.STROKE = attributes.getDimension(9, 1.0f);
        this.initialDraw = attributes.getBoolean(7, true);
        this.needRoundCap = attributes.getBoolean(8, false);
        this.COLOR = attributes.getColor(6, -16777216);
        float relative_x1 = attributes.getFloat(0, 14.0f);
        this.X1 = relative_x1;
        this.RELATIVE_X1 = relative_x1;
        float relative_y1 = attributes.getFloat(1, DEFAULT_Y1);
        this.Y1 = relative_y1;
        this.RELATIVE_Y1 = relative_y1;
        float pointX2 = attributes.getFloat(2, DEFAULT_X2);
        float pointY2 = attributes.getFloat(3, 71.0f);
        float pointX3 = attributes.getFloat(4, 86.0f);
        float pointY3 = attributes.getFloat(5, DEFAULT_Y3);
        // With the defaults, point 2 becomes offset (29, 28) from point 1 and point 3 becomes
        // offset (43, -42) from point 2, which makes Y3_ABSOLUTE 42.
        this.X2 = pointX2 - this.X1;
        this.RELATIVE_X2 = this.X2;
        this.Y2 = pointY2 - this.Y1;
        this.RELATIVE_Y2 = this.Y2;
        this.X3 = pointX3 - pointX2;
        this.RELATIVE_X3 = this.X3;
        this.RELATIVE_Y3 = pointY3 - pointY2;
        float negatedY3 = -this.RELATIVE_Y3;
        this.Y3_ABSOLUTE = negatedY3;
        this.RELATIVE_Y3_ABSOLUTE = negatedY3;
        // Every constructor reaches init() through this one.
        init();
        attributes.recycle();
    }

    private void init() {
        this.mPaint = new Paint();
        this.mPaint.setColor(this.COLOR);
        this.mPaint.setStrokeWidth(this.STROKE);
        this.mPaint.setStyle(Paint.Style.STROKE);
        if (this.needRoundCap) {
            this.mPaint.setStrokeCap(Paint.Cap.ROUND);
            this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        }
        this.mPaint.setAntiAlias(true);
        this.mPath = new Path();
        this.mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.mAnimator.setInterpolator(new SineInOut70());
        this.mAnimator.setDuration(333L);
        // Spreads progress over the combined horizontal length X2+X3 and vertical length
        // Y2+Y3_ABSOLUTE, filling the first segment before the second. On a 100×100 view with
        // defaults, progress 0.5 gives posX 36 and posY 35, so the first segment is complete at
        // (29, 28) and the second is (7, -7). These fields are in pixels only after onDraw has run
        // transformToAbsoluteCoordinate.
        this.mAnimator.addUpdateListener(valueAnimator -> {
            float progress = (Float) valueAnimator.getAnimatedValue();
            this.posX = (this.X2 + this.X3) * progress;
            this.posY = (this.Y2 + this.Y3_ABSOLUTE) * progress;
            if (this.posX < this.X2) {
                this.x2delta = this.posX;
            } else {
                this.x2delta = this.X2;
                this.x3delta = this.posX - this.X2;
            }
            if (this.posY < this.Y2) {
                this.y2delta = this.posY;
            } else {
                this.y2delta = this.Y2;
                // The minus sign restores the sign of RELATIVE_Y3 that the constructor flipped.
                this.y3delta = -(this.posY - this.Y2);
            }
            invalidate();
        });
        this.mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationStart(Animator animator) {
                // While this is false, onDraw keeps the animated deltas instead of drawing the
                // full shape.
                initialDraw = false;
            }

            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animator) {
                // Ending or cancelling goes back to drawing the full shape on the next frame.
                initialDraw = true;
            }

            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationCancel(Animator animator) {
                initialDraw = true;
            }
        });
    }

    /**
     * Rescales the percentage fields to pixels for a w×h view. It overwrites X1 through
     * Y3_ABSOLUTE each time, so the animator works in the pixels of the latest size.
     */
    private void transformToAbsoluteCoordinate(int w, int h) {
        this.X1 = (((float) w) * this.RELATIVE_X1) / 100.0f;
        this.Y1 = (((float) h) * this.RELATIVE_Y1) / 100.0f;
        this.X2 = (((float) w) * this.RELATIVE_X2) / 100.0f;
        this.Y2 = (((float) h) * this.RELATIVE_Y2) / 100.0f;
        this.X3 = (((float) w) * this.RELATIVE_X3) / 100.0f;
        this.Y3_ABSOLUTE = (((float) h) * this.RELATIVE_Y3_ABSOLUTE) / 100.0f;
    }

    /**
     * Setting initialDraw makes both the layout pass and the redraw recompute the full deltas from
     * the percentages.
     */
    public void drawImmediately() {
        this.initialDraw = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        transformToAbsoluteCoordinate(w, h);
        // For the full shape the deltas are the whole segment offsets, and any animation progress
        // is ignored.
        if (this.initialDraw) {
            this.x2delta = (((float) w) * this.RELATIVE_X2) / 100.0f;
            this.y2delta = (((float) h) * this.RELATIVE_Y2) / 100.0f;
            this.x3delta = (((float) w) * this.RELATIVE_X3) / 100.0f;
            this.y3delta = (((float) h) * this.RELATIVE_Y3) / 100.0f;
        }
        this.mPath.reset();
        this.mPath.moveTo(this.X1, this.Y1);
        this.mPath.rLineTo(this.x2delta, this.y2delta);
        // The second segment is held back until x3delta turns positive, which happens once the
        // animation passes point 2 horizontally.
        if (this.x3delta > 0.0f) {
            this.mPath.rLineTo(this.x3delta, this.y3delta);
        }
        this.mPaint.setStrokeWidth(this.STROKE);
        canvas.drawPath(this.mPath, this.mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the measured size, since getWidth and getHeight may not be set yet. Otherwise the
        // deltas are zeroed, and the next animator update refills them.
        if (this.initialDraw) {
            this.x2delta = (((float) getMeasuredWidth()) * this.RELATIVE_X2) / 100.0f;
            this.y2delta = (((float) getMeasuredHeight()) * this.RELATIVE_Y2) / 100.0f;
            this.x3delta = (((float) getMeasuredWidth()) * this.RELATIVE_X3) / 100.0f;
            this.y3delta = (((float) getMeasuredHeight()) * this.RELATIVE_Y3) / 100.0f;
            return;
        }
        this.x2delta = 0.0f;
        this.y2delta = 0.0f;
        this.x3delta = 0.0f;
        this.y3delta = 0.0f;
    }

    /**
     * Does nothing while the animation runs. All four deltas are zeroed because the update
     * listener writes x3delta and y3delta only after point 2 is passed, so stale values would
     * otherwise be drawn early.
     */
    public void playAnimation() {
        if (!this.mAnimator.isRunning()) {
            this.initialDraw = false;
            this.x2delta = 0.0f;
            this.y2delta = 0.0f;
            this.x3delta = 0.0f;
            this.y3delta = 0.0f;
            this.mAnimator.start();
        }
    }

    public void setColor(int color) {
        this.COLOR = color;
        this.mPaint.setColor(color);
    }
}
