/*
 * Displays one image through a single Matrix and lets the user pinch-zoom, drag and fling it while
 * keeping its edges against the view borders. onTouch feeds each event to the scale and tap
 * detectors and then handles drags itself. onScale, the drag code and FlingRunnable all mutate
 * drawMatrix, clamp it with one of the two border checks and push it with setImageMatrix.
 * viewWidth and viewHeight come from getWidthAndHeight, which fitImage and initImage call, so one
 * of those must run before gestures have real bounds. When a drag reaches an image edge, parent
 * views may take the gesture back.
 */
package com.samsung.android.sm.storage.common.ui;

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

import com.samsung.android.app.SemMultiWindowManager;

import app.context.AppContextHolder;

public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    public static final String TAG = "PhotoView";
    public GestureDetectorCompat gestureDetector;
    /**
     * Current fling, null when none is running; each touch down cancels it.
     */
    public FlingRunnable flingRunnable;
    public VelocityTracker velocityTracker;
    /**
     * Pointer count of the previous event. A change resets the drag focus, so adding or lifting a
     * finger does not make the image jump.
     */
    public int lastPointerCount;
    /**
     * Zoom limits as absolute matrix scale values; fitImage normally sets minScale to the fitted
     * scale and maxScale to five times that.
     */
    public float maxScale;
    public float minScale;
    public float[] matrixValues;
    public float lastFocusX;
    public float lastFocusY;
    /**
     * Starts true but is cleared on the first event of every gesture, because lastPointerCount 0
     * never equals a real pointer count.
     */
    public boolean isDragging;
    /**
     * One tenth of the system touch slop by integer division; a system slop of 24 px gives 2 px.
     */
    public int touchSlop;
    /**
     * Set on each drag from whether the image overflows the view on that axis, and read by
     * checkBorderWhenTranslate.
     */
    public boolean canScrollHorizontal;
    public boolean canScrollVertical;
    public float viewWidth;
    public float viewHeight;
    public ScaleGestureDetector scaleDetector;
    /**
     * The one matrix every gesture edits in place; changes show only after setImageMatrix.
     */
    public final Matrix drawMatrix;
    /**
     * Used only in log output.
     */
    public int position;
    public TapUpListener tapUpListener;

    public interface TapUpListener {
        void onTapUp();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxScale = 5.0f;
        this.minScale = 1.0f;
        this.matrixValues = new float[9];
        this.lastPointerCount = 0;
        this.isDragging = true;
        this.canScrollHorizontal = false;
        this.canScrollVertical = false;
        this.scaleDetector = null;
        this.drawMatrix = new Matrix();
        // MATRIX scale type makes ImageView draw with the supplied image matrix instead of fitting
        // the drawable itself.
        setScaleType(ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 10;
        setOnTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent event) {
                // The listener is called without a null check, so setSimplTapUpListener must run
                // before the first single tap.
                PhotoView.this.tapUpListener.onTapUp();
                return false;
            }
        });
    }

    /**
     * Maps the drawable's intrinsic bounds through drawMatrix to find where the image currently
     * sits in view coordinates. With no drawable it returns an empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.drawMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rectF.set(0.0f, 0.0f, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * Obtains the tracker lazily on first use; recycleVelocityTracker releases it.
     */
    public final void addMovement(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    public final void cancelFling() {
        if (this.flingRunnable != null) {
            this.flingRunnable.cancel();
            this.flingRunnable = null;
        }
    }

    /**
     * On an axis where the image is at least as large as the view, closes any gap at either edge;
     * on an axis where it is smaller, centres it. Example: viewWidth 1080 and a rect of 100..700
     * (width 600) give deltaX = 540 - 700 + 300 = 140. That moves the rect to 240..840, centred on
     * 540.
     */
    public final void checkBorderAndCenterWhenScale() {
        float deltaX;
        float deltaY;
        RectF rect = getMatrixRectF();
        if (rect.width() >= this.viewWidth) {
            deltaX = 0.0f;
            if (rect.left > 0.0f) {
                deltaX = -rect.left;
            }
            if (rect.right < this.viewWidth) {
                deltaX = this.viewWidth - rect.right;
            }
        } else {
            deltaX = 0.0f;
        }
        if (rect.height() >= this.viewHeight) {
            deltaY = 0.0f;
            if (rect.top > 0.0f) {
                deltaY = -rect.top;
            }
            if (rect.bottom < this.viewHeight) {
                deltaY = this.viewHeight - rect.bottom;
            }
        } else {
            deltaY = 0.0f;
        }
        // These centring cases replace the zero delta set above for an axis smaller than the view.
        if (rect.width() < this.viewWidth) {
            deltaX = (this.viewWidth * 0.5f) - rect.right;
            deltaX += rect.width() * 0.5f;
        }
        if (rect.height() < this.viewHeight) {
            deltaY = (this.viewHeight * 0.5f) - rect.bottom;
            deltaY += rect.height() * 0.5f;
        }
        Log.i(TAG, "checkBorderAndCenterWhenScale: deltaX = " + deltaX + " , deltaY = " + deltaY + " ;position = " + this.position);
        this.drawMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 拖动后修正边界，避免图片边缘离开视图边缘
     */
    public final void checkBorderWhenTranslate() {
        // Only axes flagged scrollable are corrected, so an image narrower than the view keeps the
        // horizontal position that scaling left it in. On a scrollable axis, a rect.top of 30
        // gives deltaY -30 and snaps the top edge to the view top.
        float deltaX;
        RectF rect = getMatrixRectF();
        float width = this.viewWidth;
        float height = this.viewHeight;
        float deltaY2;
        if (rect.top > 0.0f) {
            deltaY2 = this.canScrollVertical ? -rect.top : 0.0f;
        } else {
            deltaY2 = 0.0f;
        }
        if (rect.bottom < height && this.canScrollVertical) {
            deltaY2 = height - rect.bottom;
        }
        if (rect.left > 0.0f) {
            deltaX = this.canScrollHorizontal ? -rect.left : 0.0f;
        } else {
            deltaX = 0.0f;
        }
        if (rect.right < width && this.canScrollHorizontal) {
            deltaX = width - rect.right;
        }
        this.drawMatrix.postTranslate(deltaX, deltaY2);
    }

    /**
     * Reads the X scale entry at index 0. That is enough because this class applies only uniform
     * scales and translations.
     */
    public final float getScale() {
        this.drawMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    /**
     * Compares straight-line distance with touchSlop; dx 3 and dy 4 give 5, which counts as a drag
     * when the slop is 2.
     */
    public final boolean isDragAction(float dx, float dy) {
        return Math.sqrt(dx * dx + dy * dy) >= this.touchSlop;
    }

    public final void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Lets the parent take the gesture when the image's left edge sits at the view's left and the
     * finger moves right, or its right edge sits at the view's right and the finger moves left.
     * The right edge is rounded because it comes from float arithmetic.
     */
    public final void allowParentInterceptAtEdge(RectF rect, float dx) {
        if (rect.left == 0.0f && dx > 0.0f) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (Math.round(rect.right) == Math.round(this.viewWidth) && dx < 0.0f) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * While the image overflows the view on either axis, the parent is asked not to intercept, so
     * drags pan the image.
     */
    public final void disallowParentInterceptIfZoomed(RectF rect) {
        if (rect.width() > this.viewWidth || rect.height() > this.viewHeight) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Velocity is in pixels per second. It is negated because the scroller tracks the scroll
     * offset -rect.left, which grows as the image moves left. Nothing happens if no tracker was
     * obtained during the gesture.
     */
    public final void startFling(MotionEvent event) {
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(event);
            this.velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = this.velocityTracker.getXVelocity();
            float yVelocity = this.velocityTracker.getYVelocity();
            this.flingRunnable = new FlingRunnable(getContext());
            this.flingRunnable.fling((int) this.viewWidth, (int) this.viewHeight, (int) (-xVelocity), (int) (-yVelocity));
            post(this.flingRunnable);
        }
    }


    /**
     * Chooses the width ratio when the view is taller than wide, else the height ratio, then
     * centres the drawable and scales it about the view centre. Example: a 1080x2340 view and a
     * 540x960 drawable give 2.0; a shift of 270, 690 and scaling by 2 about 540, 1170 put the left
     * and right edges at 0 and 1080. When isEntireVisible is true, maxScale is set to the current
     * minScale instead of being derived from the fitted scale.
     */
    public final void fitImage(Drawable drawable, boolean isEntireVisible) {
        if (drawable != null) {
            getWidthAndHeight();
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            float widthScale = this.viewWidth / ((float) dw);
            float heightScale = this.viewHeight / ((float) dh);
            float initScale = this.viewWidth < this.viewHeight ? widthScale : heightScale;
            if (!isEntireVisible) {
                this.minScale = initScale;
                this.maxScale = this.minScale * 5.0f;
            } else {
                this.maxScale = this.minScale;
            }
            this.drawMatrix.reset();
            Log.e(TAG, drawable.getIntrinsicWidth() + " , " + drawable.getIntrinsicHeight() + " ; " + this.viewWidth + " , " + this.viewHeight
                    + " ; position=" + this.position + " ;scale " + this.minScale);
            this.drawMatrix.postTranslate((this.viewWidth - ((float) dw)) / 2.0f, (this.viewHeight - ((float) dh)) / 2.0f);
            this.drawMatrix.postScale(initScale, initScale, this.viewWidth / 2.0f, this.viewHeight / 2.0f);
            setImageMatrix(this.drawMatrix);
        }
    }

    /**
     * Scales by minScale divided by the current scale about the view centre, so scale 4 with
     * minScale 2 gives a factor of 0.5, then recentres and clamps the edges.
     */
    public void resetScale() {
        float scale = getScale();
        if (scale != this.minScale) {
            float f = this.minScale / scale;
            this.drawMatrix.postScale(f, f, this.viewWidth / 2.0f, this.viewHeight / 2.0f);
            checkBorderAndCenterWhenScale();
            setImageMatrix(this.drawMatrix);
        }
    }

    /**
     * 获取屏幕宽高，多窗口模式下取视图宽高
     */
    public void getWidthAndHeight() {
        // If either of the two lowest mode bits is set, the view's own laid-out size is used,
        // which is 0 before layout. Otherwise the full real display size is used, including areas
        // covered by system bars.
        int mode = new SemMultiWindowManager().getMode();
        if ((mode & 1) != 0 || (mode & 2) != 0) {
            this.viewWidth = (float) getWidth();
            this.viewHeight = (float) getHeight();
        }else {
            WindowManager wm = (WindowManager)AppContextHolder.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics=new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            this.viewWidth = displayMetrics.widthPixels;
            this.viewHeight = displayMetrics.heightPixels;
        }
    }

    /**
     * 初始化: 初始位置在中心
     */
    public void initImage() {
        // Order matters: sizes are read first, then state is cleared and the identity matrix is
        // shown, then the current drawable is fitted with zoom up to five times the fitted scale.
        getWidthAndHeight();
        reset(false);
        setImageMatrix(this.drawMatrix);
        fitImage(getDrawable(),false);
    }

    /**
     * 重置
     *
     * @param isNewSource 是否为新图片
     */
    public void reset(boolean isNewSource) {
        // Resets minScale but leaves maxScale unchanged until fitImage recomputes it. Passing true
        // also drops the current drawable.
        this.drawMatrix.reset();
        this.minScale = 1.0f;
        this.matrixValues = new float[9];
        this.lastPointerCount = 0;
        this.isDragging = true;
        this.canScrollHorizontal = false;
        this.canScrollVertical = false;
        if(isNewSource){
            setImageDrawable(null);
        }
    }

    /**
     * 回收Bitmap
     */
    public void recycleBitmap() {
        // A recycled bitmap can no longer be drawn, so the view needs a new drawable before it
        // draws again. Any exception is only logged.
        try {
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void setPhoto(Drawable drawable, boolean isEntireVisible) {
        // The matrix is fitted before the drawable is set, so the first draw already uses it.
        fitImage(drawable, isEntireVisible);
        super.setImageDrawable(drawable);
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale events.
        return true;
    }

    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Log.e(TAG, "onScale: ");
        float scale = getScale();
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Scaling proceeds only when zooming in below maxScale or out above minScale, and the
        // factor is then clamped so the result stays in range. Example: scale 4.5, maxScale 5 and
        // factor 1.2 would give 5.4, so the factor becomes 5 / 4.5, about 1.11.
        if ((scale < this.maxScale && scaleFactor > 1.0f) || (scale > this.minScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < this.minScale) {
                scaleFactor = this.minScale / scale;
            }
            if (scaleFactor * scale > this.maxScale) {
                scaleFactor = this.maxScale / scale;
            }
            this.drawMatrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            checkBorderAndCenterWhenScale();
            setImageMatrix(this.drawMatrix);
        }
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Both detectors see every event before the drag handling below.
        this.scaleDetector.onTouchEvent(motionEvent);
        this.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        RectF rect = getMatrixRectF();
        float x = 0.0f;
        float y = 0.0f;
        int pointerCount = motionEvent.getPointerCount();
        // The drag focus is the average of all pointer positions, so a two-finger gesture pans by
        // its midpoint.
        for (int i = 0; i < pointerCount; i++) {
            x += motionEvent.getX(i);
            y += motionEvent.getY(i);
        }
        x /= (float) pointerCount;
        y /= (float) pointerCount;
        // A change in finger count restarts the focus and requires the slop again before dragging
        // resumes.
        if (pointerCount != this.lastPointerCount) {
            this.isDragging = false;
            this.lastFocusX = x;
            this.lastFocusY = y;
        }
        this.lastPointerCount = pointerCount;
        switch (action) {
            // Action values 0, 1, 2 and 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and
            // ACTION_CANCEL. getAction is not masked, so down and up events for extra fingers
            // match no case.
            case 0:
                Log.d(TAG, "ACTION_DOWN");
                addMovement(motionEvent);
                cancelFling();
                disallowParentInterceptIfZoomed(rect);
                break;
            case 1:
                Log.d(TAG, "ACTION_UP");
                // Clearing lastPointerCount makes the next gesture start non-dragging.
                this.lastPointerCount = 0;
                if (this.isDragging) {
                    startFling(motionEvent);
                }
                break;
            case 2:
                Log.d(TAG, "ACTION_MOVE");
                disallowParentInterceptIfZoomed(rect);
                float dx = x - this.lastFocusX;
                float dy = y - this.lastFocusY;
                float translateY = 0.0f;
                //移动距离超过阈值后开始拖动
                if (!this.isDragging) {
                    // lastFocus is updated on every move, so the slop test sees only the movement
                    // since the previous event.
                    this.isDragging = isDragAction(dx, dy);
                }
                if (this.isDragging) {
                    addMovement(motionEvent);
                    allowParentInterceptAtEdge(rect, dx);
                    this.canScrollVertical = true;
                    this.canScrollHorizontal = true;
                    // Horizontal motion is dropped when the image is narrower than the view, and
                    // vertical motion is applied only when the image is at least as tall as the
                    // view.
                    if (rect.width() < this.viewWidth) {
                        this.canScrollHorizontal = false;
                        dx = 0.0f;
                    }
                    if (rect.height() < this.viewHeight) {
                        this.canScrollVertical = false;
                    } else {
                        translateY = dy;
                    }
                    this.drawMatrix.postTranslate(dx, translateY);
                    checkBorderWhenTranslate();
                    this.setImageMatrix(this.drawMatrix);
                }
                this.lastFocusX = x;
                this.lastFocusY = y;
                break;
            case 3:
                Log.e(TAG, "ACTION_CANCEL");
                this.lastPointerCount = 0;
                recycleVelocityTracker();
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setSimplTapUpListener(TapUpListener tapUpListener) {
        this.tapUpListener = tapUpListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Animates a fling by reading positions from a Scroller and translating drawMatrix by the
     * difference at each step.
     */
    public class FlingRunnable implements Runnable {
        public Scroller scroller;
        public int lastX;
        public int lastY;

        public FlingRunnable(Context context) {
            this.scroller = new Scroller(context, new LinearInterpolator());
        }

        public void cancel() {
            // Forcing the scroller to finish makes the next run return without reposting.
            this.scroller.forceFinished(true);
        }

        /**
         * Positions are scroll offsets: startX is -rect.left. The range runs from 0 to the
         * overflow when the image is wider than the view, and is otherwise pinned to startX.
         * Example: width 2160 in a 1080 view with left -500 gives startX 500 and a range of
         * 0..1080. No fling starts when both start values already equal their maxima.
         */
        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            int maxX;
            int minX;
            int maxY;
            int minY;
            RectF rect = getMatrixRectF();
            int startX = Math.round(-rect.left);

            if (rect.width() > ((float) viewWidth)) {
                minX = 0;
                maxX = Math.round(rect.width() - ((float) viewWidth));
            } else {
                minX = startX;
                maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (rect.height() > ((float) viewHeight)) {
                minY = 0;
                maxY = Math.round(rect.height() - ((float) viewHeight));
            } else {
                minY = startY;
                maxY = startY;
            }
            this.lastX = startX;
            this.lastY = startY;
            if (startX != maxX || startY != maxY) {
                this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            }
        }

        public void run() {
            if (!scroller.isFinished()) {
                if (scroller.computeScrollOffset()) {
                    int newX = this.scroller.getCurrX();
                    int newY = this.scroller.getCurrY();
                    // Subtracting the new offset from the last one moves the image opposite to the
                    // growing scroll offset; the edge check then keeps it inside the view.
                    drawMatrix.postTranslate((float) (this.lastX - newX), (float) (this.lastY - newY));
                    checkBorderWhenTranslate();
                    setImageMatrix(drawMatrix);
                    this.lastX = newX;
                    this.lastY = newY;

                    // Reposts about every 16 ms until the scroller finishes or is cancelled.
                    PhotoView.this.postDelayed(this, 16);
                }
            }
        }
    }
}
