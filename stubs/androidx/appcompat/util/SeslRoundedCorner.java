/*
 * Stand-in for the vendor AndroidX fork's androidx.appcompat.util.SeslRoundedCorner (not served by
 * any registry): paints rounded corners over a canvas by filling the area outside each chosen
 * corner's quarter circle with the corner colour. Corners are bits: 1 top left, 2 top right,
 * 4 bottom left, 8 bottom right (15 = all).
 */
package androidx.appcompat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

public class SeslRoundedCorner {
    private final float radius;
    private final int[] colors = new int[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path arc = new Path();
    private final RectF oval = new RectF();
    private final Rect bounds = new Rect();
    private int roundedCorners;

    public SeslRoundedCorner(Context context, boolean mutate) {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
    }

    public void setRoundedCorners(int corners) {
        roundedCorners = corners;
    }

    public void setRoundedCornerColor(int corners, int color) {
        for (int i = 0; i < 4; i++) {
            if ((corners & (1 << i)) != 0) {
                colors[i] = color;
            }
        }
    }

    public void drawRoundedCorner(Canvas canvas) {
        canvas.getClipBounds(bounds);
        drawCorners(canvas);
    }

    /** Rounds the corners of one child view, drawn on its parent's canvas. */
    public void drawRoundedCorner(android.view.View view, Canvas canvas) {
        int left = Math.round(view.getX());
        int top = Math.round(view.getY());
        bounds.set(left, top, left + view.getWidth(), top + view.getHeight());
        drawCorners(canvas);
    }

    private void drawCorners(Canvas canvas) {
        float d = radius * 2;
        drawCorner(canvas, 0, bounds.left, bounds.top, bounds.left, bounds.top);
        drawCorner(canvas, 1, bounds.right - radius, bounds.top, bounds.right - d, bounds.top);
        drawCorner(canvas, 2, bounds.left, bounds.bottom - radius, bounds.left, bounds.bottom - d);
        drawCorner(canvas, 3, bounds.right - radius, bounds.bottom - radius, bounds.right - d, bounds.bottom - d);
    }

    /** Fills the square (x, y, radius) minus the arc of the circle whose box starts at (ox, oy). */
    private void drawCorner(Canvas canvas, int corner, float x, float y, float ox, float oy) {
        if ((roundedCorners & (1 << corner)) == 0) {
            return;
        }
        path.reset();
        path.addRect(x, y, x + radius, y + radius, Path.Direction.CW);
        arc.reset();
        oval.set(ox, oy, ox + radius * 2, oy + radius * 2);
        arc.addOval(oval, Path.Direction.CW);
        path.op(arc, Path.Op.DIFFERENCE);
        paint.setColor(colors[corner]);
        canvas.drawPath(path, paint);
    }
}
