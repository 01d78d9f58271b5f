/*
 * Shows one drawable through an image matrix and supports pinch zoom between minScale and
 * maxScale, panning with one or more fingers, and a fling after release. Setting a drawable
 * composes a fit-to-view transform onto the matrix and sets minScale from the view size and
 * maxScale to five times minScale. onTouch feeds both gesture detectors, pans by the change in the
 * pointers' average position, and clamps the image edges. On release, a FlingRunner drives a
 * Scroller every 16 ms. The matrix, the view size and the canScroll flags are shared by the touch,
 * scale and fling paths. The parent is blocked from stealing touches while the image is larger
 * than the view, and is released again when the image's edge is reached.
 */
package com.samsung.android.sm.storage.torredor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import app.context.AppContextHolder;
import com.samsung.android.app.SemMultiWindowManager;

public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    private static final String TAG = PhotoView.class.getSimpleName();
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Overwritten by fitImageToView with five times minScale.
     */
    public float maxScale = 5.0f;
    private float minScale = 1.0f;
    private int position;
    /**
     * Scratch buffer that getScale fills from the matrix.
     */
    private float[] matrixValues = new float[9];
    private int pointerCount = 0;

    // Last focal point of all touch pointers
    private float lastX;
    private float lastY;
    /**
     * Set to false whenever the number of touching pointers changes, so panning resumes only after
     * the slop is exceeded.
     */
    private boolean dragReady = true;
    /**
     * One tenth of the system slop, with integer division; a system slop of 24 px gives 2 px, and
     * anything under 10 px gives 0.
     */
    private int touchSlop;
    private FlingRunner flingRunner;
    private VelocityTracker velocityTracker;
    private final Matrix matrix = new Matrix();
    /**
     * Set on each drag move and read by checkBorder, which also runs during a fling, so a fling
     * reuses the last drag's values.
     */
    private boolean canScrollHorizontal = false;
    private boolean canScrollVertical = false;
    /**
     * Filled by getWidthAndHeight when a drawable is set; they are 0 before that.
     */
    private float viewWidth;
    private float viewHeight;
    private GestureDetectorCompat gestureDetector;
    private SingleTapListener tapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 10;
        // Registering itself means onTouch receives every event, and returning true consumes them
        // all.
        this.setOnTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A listener must be set with setSimplTapUpListener before the first tap.
                    tapListener.onSingleTap();
                    return false;
                }
            });
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    private boolean isBeyondTouchSlop(float dx, float dy) {
        return Math.sqrt(dx * dx  + dy * dy) >= this.touchSlop;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.e(TAG, "onScale: ");
        // Scaling is always uniform here, so the X scale stands for both axes.
        final float scale = getScale();
        final float scaleFactor = detector.getScaleFactor();

        if(this.getDrawable() == null) {
            return true;
        }
        // Scales only toward a bound not yet reached; pinching out at maxScale or in at minScale
        // has no effect.
        if((scale < this.maxScale && scaleFactor > 1.0f) || (scale > this.minScale && scaleFactor < 1.0f)){
            // Clamps the factor so the result lands exactly on the bound; at scale 4.5 with max 5
            // and factor 1.2, 5.4 would overshoot, so the factor becomes 5/4.5 ≈ 1.11.
            float modifiedFactor = (scaleFactor * scale < this.minScale ? this.minScale / scale : scaleFactor);
            modifiedFactor = (scaleFactor * scale > this.maxScale ? this.maxScale / scale : modifiedFactor);
            this.matrix.postScale(modifiedFactor, modifiedFactor, detector.getFocusX(), detector.getFocusY());
            // Scaling about the focus can open gaps at the edges, so the image is clamped, or
            // centred where it is smaller than the view.
            checkBorderAndCenter();
            setImageMatrix(this.matrix);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both detectors see every event before the pan logic below.
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);

        // calculating the position of the image within its boundaries
        RectF rect = getMatrixRectF();


        float x = 0, y = 0;
        // Determine focal point
        final int pointerCount = event.getPointerCount();
        // The focal point is the average of all pointers; fingers at (100,200) and (300,400) give
        // (200,300).
        for(int i = 0; i < pointerCount; i++){
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        // Pointer/touch down was changed
        if (pointerCount != this.pointerCount) {
            this.dragReady = false;
            this.lastX = x;
            this.lastY = y;
        }
        this.pointerCount = pointerCount;


        // getAction is compared without masking, so pointer down and up events match no case; they
        // are handled only by the pointer-count check above.
        switch(event.getAction()){
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "ACTION_MOVE");
                // Claims the gesture only while the image is larger than the view in at least one
                // direction.
                disallowParentIntercept(rect);

                float dx = x - lastX;
                float dy = y - lastY;

                if (!dragReady) {
                    // lastX and lastY are updated on every move, so the slop test measures each
                    // event's movement, not the total since the touch began.
                    dragReady = isBeyondTouchSlop(dx, dy);
                }

                if (dragReady) {

                    addMovement(event);
                    // Runs after the disallow call above, so at an image edge it can hand the
                    // touches back to the parent.
                    updateParentIntercept(rect, dx);
                    canScrollHorizontal = true;
                    canScrollVertical = true;

                    // An axis where the image is smaller than the view is neither panned nor
                    // clamped.
                    if (rect.width() < viewWidth) {
                        dx = 0;
                        canScrollHorizontal = false;
                    }

                    if (rect.height() < viewHeight) {
                        dy = 0;
                        canScrollVertical = false;
                    }

                    matrix.postTranslate(dx, dy);
                    checkBorder();
                    setImageMatrix(matrix);
                }

                lastX = x ;
                lastY =  y;
                break;

            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "ACTION_DOWN");
                addMovement(event);
                // A new touch stops any fling still running.
                cancelFling();
                disallowParentIntercept(rect);
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.e(TAG, "ACTION_CANCEL");
                // Resetting the count makes the next event count as a pointer change.
                this.pointerCount = 0;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP");
                this.pointerCount = 0;
                // A fling starts only if the drag got past the slop.
                if (dragReady) {
                    startFling(event);
                }
                break;
        }

        return true;
    }
    private void addMovement(MotionEvent event) {
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    private void cancelFling() {
        if (flingRunner != null) {
            flingRunner.stop();
            flingRunner = null;
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Scroller positions are scroll offsets, the negative of the image's left and top, so a larger
     * offset means the image has moved further left or up.
     */
    private class FlingRunner implements Runnable {
        private Scroller scroller;
        private int lastX;
        private int lastY;

        public FlingRunner(Context context) {
            scroller = new Scroller(context, new LinearInterpolator());
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getMatrixRectF();
            // With left -100, width 1500 and view width 1080, startX is 100 and the X range is 0
            // to 420; an image no wider than the view is pinned at startX.
            int startX = Math.round(-rect.left);
            int minX, maxX;
            if (rect.width() > viewWidth) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }

            int startY = Math.round(-rect.top);
            int minY, maxY;
            if (rect.height() > viewHeight) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }

            this.lastX = startX;
            this.lastY = startY;
            // A new Scroller starts out finished, so when this fling is skipped, the posted run
            // returns immediately.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX,
                        maxX, minY, maxY);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }

            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();

                // The offset moving from 100 to 130 shifts the image 30 px left, hence lastX minus
                // newX.
                matrix.postTranslate(this.lastX - newX, this.lastY - newY);
                checkBorder();
                PhotoView.this.setImageMatrix(matrix);

                this.lastX = newX;
                this.lastY = newY;

                // Repeats about every 16 ms until the scroller runs out or stop() forces it to
                // finish.
                PhotoView.this.postDelayed(this, 16);
            }
        }

        public void stop() {
            // Forcing the scroller to finish makes the next run return at once.
            scroller.forceFinished(true);
        }
    }

    private void disallowParentIntercept(RectF rect) {
        if (rect.width() > viewWidth || rect.height() > viewHeight) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void checkBorderAndCenter() {
        RectF rect = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;
        float viewWidth = this.viewWidth;
        float viewHeight = this.viewHeight;

        // horizontal scroll
        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        // vertical scroll
        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        // if the width is less than the view width, handle it with a center in horizontal orientation
        if (rect.width() < viewWidth) {
            // Centres a narrow image: with width 600 in a view 1080 wide and right at 700, deltaX
            // is 540 + 300 - 700 = 140, giving left 240 and right 840.
            deltaX = viewWidth * 0.5f +  rect.width() * 0.5f - rect.right;
        }

        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + rect.height() * 0.5f;
        }

        Log.i(TAG, "checkBorderAndCenterWhenScale: " + "deltaX = " + deltaX
                + " , deltaY = " + deltaY + " ;position = " + position);

        matrix.postTranslate(deltaX, deltaY);
    }

    private void updateParentIntercept(RectF rect, float dx) {
        // Uses exact float equality. At the left edge dragging right, or the right edge dragging
        // left, the parent may intercept again.
        if (rect.left == 0 && dx > 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        if (rect.right == viewWidth && dx < 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    private void startFling(MotionEvent event) {
        if (velocityTracker == null) {
            return;
        }

        velocityTracker.addMovement(event);
        // An argument of 1000 gives velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);

        float vX = velocityTracker.getXVelocity();
        float vY = velocityTracker.getYVelocity();

        flingRunner = new FlingRunner(getContext());
        // Velocities are negated because scroller offsets run opposite to the image's movement.
        flingRunner.fling((int) viewWidth, (int) viewHeight, (int) -vX, (int) -vY);
        PhotoView.this.post(flingRunner);
    }

    private void checkBorder() {
        RectF rect = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        float viewWidth = this.viewWidth;
        float viewHeight = this.viewHeight;

        // Clamps only the axes the last drag marked scrollable; if both edges of an axis gap, the
        // later bottom or right check wins.
        if (rect.top > 0 && canScrollVertical) {
            deltaY = -rect.top;
        }

        if (rect.bottom < viewHeight && canScrollVertical) {
            deltaY = viewHeight - rect.bottom;
        }

        if (rect.left > 0 && canScrollHorizontal) {
            deltaX = -rect.left;
        }

        if (rect.right < viewWidth && canScrollHorizontal) {
            deltaX = viewWidth - rect.right;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Returns the drawable's bounds after the matrix is applied, or an empty rect when there is no
     * drawable.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    public final float getScale() {
        this.matrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MSCALE_X] ;
    }

    public void getWidthAndHeight() {
        // When neither of the two low mode bits is set, the full real display size is used;
        // otherwise the view's own size, which is 0 before layout.
        int mode = new SemMultiWindowManager().getMode();
        if ((mode & 1) == 0 && (mode & 2) == 0) {
            WindowManager windowManager = (WindowManager) AppContextHolder.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            viewWidth = metrics.widthPixels;
            viewHeight = metrics.heightPixels;
        } else {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    /**
     * Any exception while recycling is logged and swallowed.
     */
    public void recycleBitmap() {
        try {
            Drawable drawable = this.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable)drawable;
                if (bd.getBitmap() != null) {
                    bd.getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * maxScale is not reset here; it keeps its value until the next drawable is fitted. Passing
     * null through setImageDrawable skips fitting.
     */
    public void reset() {
        this.matrix.reset();
        this.minScale = 1.0f;
        this.matrixValues = new float[9];
        this.pointerCount = 0;
        this.dragReady = true;
        this.canScrollHorizontal = false;
        this.canScrollVertical = false;
        this.setImageDrawable(null);
    }

    public void resetToFit() {
        float scale = this.getScale();
        if(scale != this.minScale) {
            float scaleDiff = this.minScale / scale;
            // Scales back to minScale about the view centre, then re-centres and clamps.
            this.matrix.postScale(scaleDiff, scaleDiff, this.viewWidth / 2.0F, this.viewHeight / 2.0F);
            this.checkBorderAndCenter();
            this.setImageMatrix(this.matrix);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Fitting runs before the drawable is shown, and it adds to the current matrix without
        // resetting it first.
        fitImageToView(drawable);
        super.setImageDrawable(drawable);
    }

    private void fitImageToView(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        getWidthAndHeight();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();

        // Fit to width when the view is narrower than it is tall, otherwise fit to height
        this.minScale = viewWidth < viewHeight ? viewWidth / (float) dw :
                viewHeight / (float) dh;
        // For a view of 1080x2340 and an image of 4000x3000, the view is narrower than it is tall,
        // so minScale is 1080/4000 = 0.27 and maxScale is 1.35.
        maxScale = minScale * 5;

        Log.e(TAG, dw + " , " + dh + " ; " + viewWidth + " , " + viewHeight + " ; position=" + position
                + " ;scale " + this.minScale);

        // Centres the image at intrinsic size, then scales about the view centre; width 4000 in a
        // 1080 view translates by -1460, then scaling by 0.27 puts left at 0 and right at 1080.
        matrix.postTranslate((viewWidth - dw) / 2, (viewHeight - dh) / 2);
        matrix.postScale(minScale, minScale,
                viewWidth / 2, viewHeight / 2);

        setImageMatrix(matrix);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSimplTapUpListener(SingleTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public interface SingleTapListener {
        void onSingleTap();
    }
}
